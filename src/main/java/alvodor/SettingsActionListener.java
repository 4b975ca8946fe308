package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards settings action events to the ControlPanel class.
 *
 */
final class SettingsActionListener implements ActionListener
{
	private ControlPanel owner;

	SettingsActionListener(ControlPanel owner)
	{
		this.owner = owner;											
	}	

	public final void actionPerformed(ActionEvent ev)
	{				
		ControlPanel.fieldChanged(this.owner, ev);
	}
}
