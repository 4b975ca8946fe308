package alvodor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class PropertyChangeRelay implements PropertyChangeListener 
{
	private ControlPanel owner;

	PropertyChangeRelay(ControlPanel owner) 
	{
		this.owner = owner;										
	}	
	
	public final void propertyChange(PropertyChangeEvent ev) 
	{				
		this.owner.propertyChange(ev);
	}
}
