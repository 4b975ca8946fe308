package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards actions to the first action handler of the exit macro controller.
 */
final class ExitMacroControllerFirstActionListener implements ActionListener
{
	/**
	 * The object that receives the forwarded actions.
	 */
	private ExitMacroController owner;
	
	/**
	 * Creates a new instance of ExitMacroControllerFirstActionListener.
	 * @param owner Defines reference to which owner the forwarder will lead.
	 */
	ExitMacroControllerFirstActionListener(ExitMacroController owner) { this.owner = owner; }
	
    /**
     * Forwards the action to the owner.
     * @param event The given event object.
     */
    public final void actionPerformed(ActionEvent event) 
    {
        ExitMacroController.access$000(owner, event);
    }
}
