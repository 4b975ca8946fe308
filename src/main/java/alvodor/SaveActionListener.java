package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards save action events to the ControlPanel class.
 * 
 */
final class SaveActionListener implements ActionListener 
{
	private ControlPanel owner;
			
	SaveActionListener(ControlPanel owner) 
	{
		this.owner = owner;										
	}	
	
	public final void actionPerformed(ActionEvent ev) 
	{				
		this.owner.saveActionPerformed(ev);
	}
}
