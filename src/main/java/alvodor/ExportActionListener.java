package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards export action events to the ControlPanel class.
 * 
 */
final class ExportActionListener implements ActionListener 
{
	private ControlPanel owner;
			
	ExportActionListener(ControlPanel owner) 
	{
		this.owner = owner;										
	}	
	
	public final void actionPerformed(ActionEvent ev) 
	{				
		this.owner.exportActionPerformed(ev);
	}
}
