package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards screen action events to the ControlPanel class.
 *
 */
final class ScreenActionListener implements ActionListener
{
	private ControlPanel owner;

	ScreenActionListener(ControlPanel owner)
	{
		this.owner = owner;
	}
	public final void actionPerformed(ActionEvent ev)
	{
		ControlPanel.fieldChanged(this.owner, ev);
	}
}
