package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards actions to the second action handler of the exit macro controller.
 */
final class ExitMacroControllerSecondActionListener implements ActionListener
{
	/**
	 * The object that receives the forwarded actions.
	 */
	private ExitMacroController owner;
	
	/**
	 * Creates a new instance of ExitMacroControllerSecondActionListener.
	 * @param owner Defines reference to which owner the forwarder will lead.
	 */
	ExitMacroControllerSecondActionListener(ExitMacroController owner) { this.owner = owner; }
	
    /**
     * Forwards the action to the owner.
     * @param event The given event object.
     */
    public final void actionPerformed(ActionEvent event) 
    {
        ExitMacroController.access$100(owner, event);
    }
}
