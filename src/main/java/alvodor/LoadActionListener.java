package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards load action events to the ControlPanel class.
 * 
 */
final class LoadActionListener implements ActionListener 
{
	private ControlPanel owner;
			
	LoadActionListener(ControlPanel owner) 
	{
		this.owner = owner;										
	}	
	
	public final void actionPerformed(ActionEvent ev) 
	{				
		this.owner.loadActionPerformed(ev);
	}
}
