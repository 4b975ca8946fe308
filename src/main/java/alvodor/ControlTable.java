package alvodor;

public final class ControlTable 
{
	int[][][] table;
	private int lowerBound;
	private int upperBound;
	// Start out with no point selected.
	private int selectedIndex = -1;
	ToneCurve engine;

	public ControlTable() 
	{
		this.upperBound = -1;
		this.lowerBound = -1;

		this.engine = new ToneCurve();
		this.engine.initialize();
		this.table = this.engine.points;	
	}	
	
	public final char[] getLut(int index) 
	{
		return this.engine.getLut(0);
	}
	
	public final char[] getCoarseLut(int index) 
	{
		return this.engine.getCoarseLut(0);
	}
	
	public final int[][] getPoints(int index) 
	{
		return this.engine.getPoints(0);
	}
	
	public final void handleTouch(int index, int action, int value, int response) 
	{	
		int distance = 1000000;
		int proximityIndex = 0;

		if (response < 0)
			response = 0;

		if (response > 255)
			response = 255;

		if (value < 0)
			value = 0;

		if (value > 255)
			value = 255;		

		/*
		 * Find the curve point closest to the requested value.
		 * Record the proximity index, so we can use it below,
		 * if necessary.
		 */
		for (int i = 0; i < 17; i++)
		{
			if (this.table[0][i][0] == -1)
			{
				// Skip over empty points.
				continue;
			}

			if (Math.abs(value - this.table[0][i][0]) < distance)
			{
				distance = Math.abs(value - this.table[0][i][0]);
				proximityIndex = i;
			}
		}

		// If the closest point is not very close, use the grid slot
		// nearest to the value.
		if (distance > 8)
		{
			proximityIndex = (value + 8) / 16;
		}

		// 1 = Pressed, 2 = Released, 3 = Dragged
		switch(action) 
		{
		case 1:

			this.lowerBound = -1;
			for (int i = proximityIndex - 1; i >= 0; i--)
			{
				if (this.table[0][i][0] != -1)
				{
					this.lowerBound = this.table[0][i][0];
					break;
				}
			}

			this.upperBound = 256;
			for (int i = proximityIndex + 1; i < 17; i++)
			{
				if (this.table[0][i][0] != -1)
				{
					this.upperBound = this.table[0][i][0];					
					break;
				}
			}		

			// Set the selected point to the point most likely
			// to be dragged.
			this.selectedIndex = proximityIndex;

			// Update x, y coordinate of the control table element
			// using the values specified by the event.
			this.table[0][this.selectedIndex][0] = value;				
			this.table[0][this.selectedIndex][1] = 255 - response;

			this.engine.buildCurve(0);

			break;
		case 2:
			this.selectedIndex = -1;
			break;
		case 3:	
			// Bail out if there is no selected point.
			if (this.selectedIndex == -1) 
				return;

			// Remove the point from the table.
			this.table[0][this.selectedIndex][0] = -1;

			// Update the value of the selected point, but only if
			// it fits within the bounds of unselected points.
			if (value > this.lowerBound && value < this.upperBound)				
			{					
				int key = (value + 8) / 16;
				if (this.table[0][key][0] == -1)
				{
					this.selectedIndex = key;
				}

				this.table[0][this.selectedIndex][0] = value;				
				this.table[0][this.selectedIndex][1] = 255 - response;
			} 

			this.engine.buildCurve(0);

			break;
		default:
			break;
		}
	}
}
