package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards filter action events to the ControlPanel class.
 * 
 */
final class FilterActionListener implements ActionListener 
{
	private ControlPanel owner;

	FilterActionListener(ControlPanel owner) 
	{
		this.owner = owner;										
	}	

	public final void actionPerformed(ActionEvent ev) 
	{				
		ControlPanel.fieldChanged(this.owner, ev);
	}
}
