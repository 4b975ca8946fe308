package alvodor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;

public final class ImageBuffer implements InputHandler {
	private int blueOffset, greenOffset, redOffset;
	private BufferedImage image, filteredImage;
	private char[] curve;
	private int[] redLut, greenLut, blueLut;
	private int imageWidth;
	private boolean filtered = false, updated = true;
	private boolean drawing;
	private Object lock = new Object();
	private Options settings;

	public ImageBuffer() {
		blueOffset = greenOffset = redOffset = 0;
		redLut = new int[256];
		greenLut = new int[256];
		blueLut = new int[256];
		for (int i = 0; i < 256; i++) {
			blueLut[i] = greenLut[i] = redLut[i] = i;
		}
		curve = new char[256];
		filtered = false;
		imageWidth = 1600;
		filteredImage = null;
		image = null;
	}

	public final void applySettings(Options settings) {
		this.settings = settings;
		image = new BufferedImage(1600, 1200, BufferedImage.TYPE_INT_RGB);
		redOffset = this.settings.getRedGain();
		greenOffset = this.settings.getGreenGain();
		blueOffset = this.settings.getBlueGain();
		int[][][] points = this.settings.getCurvePoints();
		ColorCurve curve = new ColorCurve();
		curve.setCurve(0, points[this.settings.getCurveIndex()]);
		curve.setAlpha(255);
		curve.setCurveSize(256, 256);
		setCurve(curve.controlTable.getLut(0));
		fillBlack(image);
	}

	private static void fillBlack(BufferedImage image) {
		Graphics2D g = image.createGraphics();
		g.setColor(Color.BLACK);
		g.fillRect(0, 0, image.getWidth(), image.getHeight());
		g.dispose();
	}

	public final void reset() {
		filteredImage = null;
		image = null;
		image = new BufferedImage(1600, 1200, BufferedImage.TYPE_INT_RGB);
		fillBlack(image);
		drawing = false;
	}

	final BufferedImage getImage() {
		return image;
	}

	final void releaseImage() {
		drawing = false;
		CommonUtils.releaseLock(lock);
	}

	final BufferedImage acquireImage() {
		if (drawing) {
			CommonUtils.acquireLock(lock);
		}
		drawing = true;
		if (filtered) {
			if (filteredImage == null) {
				filteredImage = new BufferedImage(image.getWidth(),
						image.getHeight(),
						BufferedImage.TYPE_INT_RGB);
				copyImage(image, filteredImage);
			}
			return filteredImage;
		}
		return image;
	}

	private static void copyImage(BufferedImage src, BufferedImage dest) {
		Graphics g = dest.createGraphics();
		g.drawImage(src, 0, 0, null);
		g.dispose();
	}

	public final boolean drawRegion(int x, int y, int width, int height) {
		if (filtered) {
			if (filteredImage == null) {
				filteredImage = new BufferedImage(image.getWidth(),
						image.getHeight(),
						BufferedImage.TYPE_INT_RGB);
				copyImage(image, filteredImage);
			}
			int[] filteredPixels, imgPixels;
			filteredPixels = ((DataBufferInt) filteredImage.getRaster().getDataBuffer()).getData();
			imgPixels = ((DataBufferInt) image.getRaster().getDataBuffer()).getData();
			for (int j = 0; j < height; j++) {
				int offset = x + (y + j) * imageWidth;
				if (offset + width > imgPixels.length) {
					continue;
				}
				for (int i = 0; i < width; i++) {
					int pixel = filteredPixels[i + offset];
					int sub = 255 & (pixel >> 16);
					int result = redLut[sub] << 16;
					sub = (255 & (pixel >> 8));
					result |= greenLut[sub] << 8;
					sub = 255 & pixel;
					result |= blueLut[sub];
					imgPixels[offset + i] = result;
				}
			}
		} else {
			if (filteredImage != null) {
				copyImage(filteredImage, image);
			}
			filteredImage = null;
		}
		boolean wasUpdated = updated;
		updated = true;
		return wasUpdated;
	}

	public final void setCurve(char[] curve) {
		System.arraycopy(curve, 0, this.curve, 0, this.curve.length);
		buildLuts(redOffset, greenOffset, blueOffset, this.curve);
	}

	public final void setGains(int red, int green, int blue) {
		redOffset = red;
		greenOffset = green;
		blueOffset = blue;
		buildLuts(redOffset, greenOffset, blueOffset, curve);
	}

	private void buildLuts(int red, int green, int blue, char[] curve) {
		if (drawing) {
			CommonUtils.acquireLock(lock);
		}
		drawing = true;
		filtered = false;
		for (int i = 0; i < 256; i++) {
			redLut[i] = curve[i];
			greenLut[i] = curve[i];
			blueLut[i] = curve[i];
			redLut[i] += red;
			if (redLut[i] > 255) {
				redLut[i] = 255;
			}
			if (redLut[i] < 0) {
				redLut[i] = 0;
			}
			greenLut[i] += green;
			if (greenLut[i] > 255) {
				greenLut[i] = 255;
			}
			if (greenLut[i] < 0) {
				greenLut[i] = 0;
			}
			blueLut[i] += blue;
			if (blueLut[i] > 255) {
				blueLut[i] = 255;
			}
			if (blueLut[i] < 0) {
				blueLut[i] = 0;
			}

			if (redLut[i] != i || greenLut[i] != i || blueLut[i] != i) {
				filtered = true;
			}
		}
		updated = false;
		drawing = false;
		CommonUtils.releaseLock(lock);
	}
}
