package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards sort action events to the ControlPanel class.
 * 
 */
final class SortActionListener implements ActionListener 
{
	private ControlPanel owner;

	SortActionListener(ControlPanel owner) 
	{
		this.owner = owner;										
	}	

	public final void actionPerformed(ActionEvent ev) 
	{				
		this.owner.sortActionPerformed(ev);
	}
}
