package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards scale action events to the ControlPanel class.
 * 
 */
final class ScaleActionListener implements ActionListener 
{
	private ControlPanel owner;	
	
	ScaleActionListener(ControlPanel owner) 
	{
		this.owner = owner;										
	}	
	
	public final void actionPerformed(ActionEvent ev) 
	{					
		ControlPanel.fieldChanged(this.owner, ev);
	}
}
