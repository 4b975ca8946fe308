package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that ignores its events.
 * 
 */
final class SpacerActionListener implements ActionListener 
{
	private ControlPanel owner;
			
	SpacerActionListener(ControlPanel owner) 
	{
		this.owner = owner;										
	}	
	
	public final void actionPerformed(ActionEvent ev) 
	{				
		// Does nothing.
	}
}
