package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards keyboard action events to the ControlPanel class.
 * 
 */
final class KeyboardActionListener implements ActionListener 
{
	private ControlPanel owner;	
	
	KeyboardActionListener(ControlPanel owner) 
	{
		this.owner = owner;										
	}	
	
	public final void actionPerformed(ActionEvent ev) 
	{					
		ControlPanel.fieldChanged(this.owner, ev);
	}
}
