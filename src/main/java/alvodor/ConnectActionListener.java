package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards connect action events to the ControlPanel class.
 * 
 */
final class ConnectActionListener implements ActionListener 
{
	private ControlPanel owner;
			
	ConnectActionListener(ControlPanel owner) 
	{
		this.owner = owner;										
	}	
	
	public final void actionPerformed(ActionEvent ev) 
	{				
		ControlPanel.fieldChanged(this.owner, ev);
	}
}
