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
    int one = 65536;
    int half = one >> 1;
    int index = 0;
    int value;
    for (value = -128; index < 256; value++)
    {
      redTable[index] = (value * scaleToFixed(1.597656D, one) + half >> 16);
      blueTable[index] = (value * scaleToFixed(2.015625D, one) + half >> 16);
      greenVTable[index] = (-value * scaleToFixed(0.8125D, one));
      greenUTable[index] = (-value * scaleToFixed(0.390625D, one) + half);
      index++;
    }
    index = 0;
    for (value = -16; index < 256; value++)
    {
      lumaTable[index] = (value * scaleToFixed(1.164D, one) + half >> 16);
      index++;
    }
    double mid = 128.0D;
    for (value = 0; value < mid; value++)
    {
      lumaTable[value] = ((int)(mid * Math.pow(value / mid, 1.0D)));
      if (lumaTable[value] > 255) {
        lumaTable[value] = 255;
      }
    }
    for (value = 128; value < 256; value++)
    {
      lumaTable[value] = ((int)(mid + (256.0D - mid) * Math.pow((value - mid) / (256.0D - 128.0D), 1.0D)));
      if (lumaTable[value] > 255) {
        lumaTable[value] = 255;
      }
    }
  }
}
