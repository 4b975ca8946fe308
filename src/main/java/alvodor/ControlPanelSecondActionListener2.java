package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards actions to the second action handler of the control panel.
 */
final class ControlPanelSecondActionListener2 implements ActionListener
{
	/**
	 * The object that receives the forwarded actions.
	 */
	private ControlPanel owner;
	
	/**
	 * Creates a new instance of ControlPanelSecondActionListener2 for the given owner.
	 * @param owner Defines reference to which owner the forwarder will lead.
	 */
	ControlPanelSecondActionListener2(ControlPanel owner) { this.owner = owner; }
	
    /**
     * Forwards the action to the owner.
     * @param event The given event object.
     */
    public final void actionPerformed(ActionEvent event) 
    {
        // This calls the same static handler as the first listener, so both listeners lead to
        // fieldChanged with their own owner panel.
        ControlPanel.fieldChanged(owner, event);
    }
}
