package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards help action events to the ControlPanel class.
 * 
 */
final class HelpActionListener implements ActionListener 
{
	private ControlPanel owner;
			
	HelpActionListener(ControlPanel owner) 
	{
		this.owner = owner;										
	}	
	
	public final void actionPerformed(ActionEvent ev) 
	{				
		this.owner.helpActionPerformed(ev);
	}
}
