package alvodor;

import java.io.Serializable;

final class WindowBounds implements Serializable 
{
	int left;
	int top;
	int right;
	int bottom;
	private int flags;
	private int style;

	public WindowBounds() 
	{
		super();
	}
	
	public WindowBounds(WindowBounds source) 
	{
		super();
		this.left = source.left;
		this.top = source.top;
		this.right = source.right;
		this.bottom = source.bottom;
		this.flags = source.flags;
		this.style = source.style;
	}
}
