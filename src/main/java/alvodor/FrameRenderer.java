package alvodor;

import java.awt.Rectangle;
import java.awt.image.WritableRaster;

/**
 * Decodes a frame (encoding 21) into the screen raster. The payload is an
 * 8-byte header, 'R' 'W', width and height (16 bits each), the bits per
 * pixel (24) and 0, followed by the rows of the picture, 3 bytes a pixel:
 * blue, green, red, or red, green, blue once the device has said big-endian.
 */
public final class FrameRenderer {
	public boolean grayScale;
	public boolean bigEndian;

	public final void render(byte[] data, int width, int height, WritableRaster raster, Rectangle dirty) {
		width = Math.min(Math.min(width, CommonUtils.readShort(data, 2)), raster.getWidth());
		height = Math.min(Math.min(height, CommonUtils.readShort(data, 4)), raster.getHeight());
		int[] row = new int[width];
		int pos = 8;
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++, pos += 3) {
				int first = data[pos] & 0xFF;
				int green = data[pos + 1] & 0xFF;
				int last = data[pos + 2] & 0xFF;
				int red = bigEndian ? first : last;
				int blue = bigEndian ? last : first;
				if (grayScale) {
					red = green = blue = (red * 77 + green * 150 + blue * 29) >> 8;
				}
				row[x] = (red << 16) | (green << 8) | blue;
			}
			raster.setDataElements(0, y, width, 1, row);
		}
		dirty.setBounds(0, 0, width, height);
	}
}
