package alvodor;

/**
 * A gamma curve: up to 17 control points (x, y; x == -1 marks an unused
 * slot), interpolated into a 256-entry lookup table.
 */
public final class ToneCurve
{
	int[][][] points = new int[1][17][2];
	private char[][] luts = new char[1][256];

	public final void initialize()
	{
		reset(0);
	}

	// The identity curve: the first and the last point only.
	public final void reset(int index)
	{
		for (int i = 0; i < 17; i++)
		{
			points[index][i][0] = -1;
			points[index][i][1] = -1;
		}
		points[index][0][0] = 0;
		points[index][0][1] = 0;
		points[index][16][0] = 255;
		points[index][16][1] = 255;
		buildCurve(index);
	}

	// Straight lines between the used points; flat before the first and after the last.
	public final void buildCurve(int index)
	{
		int lastX = -1;
		int lastY = 0;
		for (int i = 0; i < 17; i++)
		{
			int x = points[index][i][0];
			if (x == -1)
				continue;
			int y = points[index][i][1];
			for (int v = lastX + 1; v <= x && v < 256; v++)
			{
				luts[index][v] = (char) (lastX < 0 ? y : lastY + (y - lastY) * (v - lastX) / (x - lastX));
			}
			lastX = x;
			lastY = y;
		}
		for (int v = lastX + 1; v < 256; v++)
		{
			luts[index][v] = (char) lastY;
		}
	}

	public final char[] getLut(int index)
	{
		return luts[index];
	}

	// The table in the 32 steps of a 5-bit colour channel.
	public final char[] getCoarseLut(int index)
	{
		char[] coarse = new char[256];
		for (int v = 0; v < 256; v++)
		{
			coarse[v] = (char) (luts[index][v] & 0xF8);
		}
		return coarse;
	}

	public final int[][] getPoints(int index)
	{
		return points[index];
	}
}
