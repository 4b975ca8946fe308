package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards reset action events to the ControlPanel class.
 * 
 */
final class ResetActionListener implements ActionListener 
{
	private ControlPanel owner;
			
	ResetActionListener(ControlPanel owner) 
	{
		this.owner = owner;										
	}	
	
	public final void actionPerformed(ActionEvent ev) 
	{				
		this.owner.resetActionPerformed(ev);
	}
}
