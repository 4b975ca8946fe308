package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards chat action events to the ControlPanel class.
 * 
 */
final class ChatActionListener implements ActionListener 
{
	private ControlPanel owner;
			
	ChatActionListener(ControlPanel owner) 
	{
		this.owner = owner;										
	}	
	
	public final void actionPerformed(ActionEvent ev) 
	{	
		ControlPanel.fieldChanged(this.owner, ev);
	}
}
