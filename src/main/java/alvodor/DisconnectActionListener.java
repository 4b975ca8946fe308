package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards disconnect action events to the ControlPanel class.
 * 
 */
final class DisconnectActionListener implements ActionListener 
{
	private ControlPanel owner;
			
	DisconnectActionListener(ControlPanel owner) 
	{
		this.owner = owner;										
	}	
	
	public final void actionPerformed(ActionEvent ev) 
	{				
		ControlPanel.fieldChanged(this.owner, ev);
	}
}
