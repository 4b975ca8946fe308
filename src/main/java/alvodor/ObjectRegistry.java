package alvodor;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ObjectRegistry 
{
	Map itemsById = new LinkedHashMap();
	Map itemsByName = new LinkedHashMap();
	
	ObjectRegistry()
	{
		super();
	}
	
	final DiskImageMounter getItem(int id) 
	{
		return (DiskImageMounter)this.itemsById.get(new Integer(id));
	}
}
