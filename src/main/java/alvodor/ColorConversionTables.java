package alvodor;

// Fixed-point (16.16) lookup tables for YUV to RGB conversion.
public final class ColorConversionTables
{
  int[] redTable = new int[256];
  int[] blueTable = new int[256];
  int[] greenVTable = new int[256];
  int[] greenUTable = new int[256];
  int[] lumaTable = new int[256];
  
  public ColorConversionTables()
  {
    initTables();
  }
  
  private static int scaleToFixed(double factor, int scale)
  {
    return (int)(factor * scale + 0.5D);
  }
  
  private void initTables()
  {
    int i = 65536;
    int j = i >> 1;
    int k = 0;
    int m;
    for (m = -128; k < 256; m++)
    {
      redTable[k] = (m * scaleToFixed(1.597656D, i) + j >> 16);
      blueTable[k] = (m * scaleToFixed(2.015625D, i) + j >> 16);
      greenVTable[k] = (-m * scaleToFixed(0.8125D, i));
      greenUTable[k] = (-m * scaleToFixed(0.390625D, i) + j);
      k++;
    }
    k = 0;
    for (m = -16; k < 256; m++)
    {
      lumaTable[k] = (m * scaleToFixed(1.164D, i) + j >> 16);
      k++;
    }
    double d1 = 128.0D;
    for (m = 0; m < d1; m++)
    {
      lumaTable[m] = ((int)(d1 * Math.pow(m / d1, 1.0D)));
      if (lumaTable[m] > 255) {
        lumaTable[m] = 255;
      }
    }
    for (m = 128; m < 256; m++)
    {
      lumaTable[m] = ((int)(d1 + (256.0D - d1) * Math.pow((m - d1) / (256.0D - 128.0D), 1.0D)));
      if (lumaTable[m] > 255) {
        lumaTable[m] = 255;
      }
    }
  }
}
