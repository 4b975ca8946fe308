package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards sound action events to the ControlPanel class.
 * 
 */
final class SoundActionListener implements ActionListener 
{
	private ControlPanel owner;
			
	SoundActionListener(ControlPanel owner) 
	{
		this.owner = owner;										
	}	
	
	public final void actionPerformed(ActionEvent ev) 
	{				
		ControlPanel.fieldChanged(this.owner, ev);
	}
}
