package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards refresh action events to the ControlPanel class.
 * 
 */
final class RefreshActionListener implements ActionListener 
{
	private ControlPanel owner;
			
	RefreshActionListener(ControlPanel owner) 
	{
		this.owner = owner;										
	}	
	
	public final void actionPerformed(ActionEvent ev) 
	{				
		this.owner.refreshActionPerformed(ev);
	}
}
