package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards close action events to the ControlPanel class.
 * 
 */
final class CloseActionListener implements ActionListener 
{
	private ControlPanel owner;
			
	CloseActionListener(ControlPanel owner) 
	{
		this.owner = owner;										
	}	
	
	public final void actionPerformed(ActionEvent ev) 
	{				
		this.owner.closeActionPerformed(ev);
	}
}
