package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards button action events to the ControlPanel class.
 * 
 */
final class ButtonActionListener implements ActionListener 
{
	private ControlPanel owner;
			
	ButtonActionListener(ControlPanel owner) 
	{
		this.owner = owner;										
	}	
	
	public final void actionPerformed(ActionEvent ev) 
	{				
		ControlPanel.fieldChanged(this.owner, ev);
	}
}
