package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards actions to the first action handler of the control panel.
 */
final class ControlPanelFirstActionListener2 implements ActionListener 
{
	/**
	 * The object that receives the forwarded actions.
	 */
	private ControlPanel owner;
	
	/**
	 * Creates a new instance of ControlPanelFirstActionListener2 for the given owner.
	 * @param owner Defines reference to which owner the forwarder will lead.
	 */
	ControlPanelFirstActionListener2(ControlPanel owner) { this.owner = owner; }
	
    /**
     * Forwards the action to the owner.
     * @param event The given event object.
     */
    public final void actionPerformed(ActionEvent event) 
    {
        // The owner is passed in because fieldChanged is static and has no other way to know which
        // panel the event belongs to.
        ControlPanel.fieldChanged(owner, event);
    }
}
