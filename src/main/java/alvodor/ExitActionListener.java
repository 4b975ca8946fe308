package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards exit action events to the ControlPanel class.
 * 
 */
final class ExitActionListener implements ActionListener 
{
	private ControlPanel owner;
			
	ExitActionListener(ControlPanel owner) 
	{
		this.owner = owner;										
	}	
	
	public final void actionPerformed(ActionEvent ev) 
	{				
		ControlPanel.fieldChanged(this.owner, ev);
	}
}
