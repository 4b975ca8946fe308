package alvodor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

/** Frame decoding: pixel byte order, grayscale, the dirty rectangle. */
class FrameRendererTest {
    private static int[] render(FrameRenderer renderer) {
        byte[] payload = { 'R', 'W', 0, 2, 0, 1, 24, 0, 0x10, 0x20, 0x30, (byte) 0xFF, 0, 0 };
        BufferedImage image = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
        Rectangle dirty = new Rectangle();
        renderer.render(payload, 2, 1, image.getRaster(), dirty);
        assertEquals(new Rectangle(0, 0, 2, 1), dirty);
        return new int[] { image.getRGB(0, 0) & 0xFFFFFF, image.getRGB(1, 0) & 0xFFFFFF };
    }

    @Test
    void pixelsAreBlueGreenRedUnlessBigEndian() {
        FrameRenderer renderer = new FrameRenderer();
        int[] pixels = render(renderer);
        assertEquals(0x302010, pixels[0]);
        assertEquals(0x0000FF, pixels[1]);
        renderer.bigEndian = true;
        pixels = render(renderer);
        assertEquals(0x102030, pixels[0]);
        assertEquals(0xFF0000, pixels[1]);
    }

    @Test
    void grayScaleWeighsTheColours() {
        FrameRenderer renderer = new FrameRenderer();
        renderer.grayScale = true;
        int[] pixels = render(renderer);
        int blue = (255 * 29) >> 8;
        assertEquals((blue << 16) | (blue << 8) | blue, pixels[1]);
    }
}
