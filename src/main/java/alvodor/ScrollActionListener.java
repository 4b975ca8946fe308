package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards scroll action events to the ControlPanel class.
 * 
 */
final class ScrollActionListener implements ActionListener 
{
	private ControlPanel owner;	
	
	ScrollActionListener(ControlPanel owner) 
	{
		this.owner = owner;										
	}	
	
	public final void actionPerformed(ActionEvent ev) 
	{					
		ControlPanel.fieldChanged(this.owner, ev);
	}
}
