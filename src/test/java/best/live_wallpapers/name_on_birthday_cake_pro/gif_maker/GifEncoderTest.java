package best.live_wallpapers.name_on_birthday_cake_pro.gif_maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.NodeList;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadataNode;

@RunWith(RobolectricTestRunner.class)
public class GifEncoderTest {

    private static Bitmap solid(int size, int colour) {
        int[] px = new int[size * size];
        Arrays.fill(px, colour);
        return Bitmap.createBitmap(px, size, size, Bitmap.Config.ARGB_8888);
    }

    private static ImageReader read(byte[] gif) throws Exception {
        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        reader.setInput(ImageIO.createImageInputStream(new ByteArrayInputStream(gif)));
        return reader;
    }

    /**
     * As GifEdit calls it: the delay set first survives configureDefaults/configureOutput, every
     * frame is kept at the first frame's size, and the animation loops forever.
     */
    @Test
    public void writesLoopingAnimationWithOneFramePerBitmap() throws Exception {
        int[] colours = {0xFFFF0000, 0xFF00FF00, 0xFF0000FF};
        GifEncoder e = new GifEncoder();
        e.setDelay(200);
        e.configureDefaults();
        e.configureOutput();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        assertTrue(e.start(bos));
        for (int c : colours) {
            e.addFrame(solid(40, c));
        }
        // a frame of another size is cropped to the first one's
        e.addFrame(solid(60, 0xFFFFFF00));
        e.finish();
        byte[] gif = bos.toByteArray();

        assertEquals("GIF89a", new String(gif, 0, 6, StandardCharsets.US_ASCII));
        assertEquals(0x3B, gif[gif.length - 1]);
        String raw = new String(gif, StandardCharsets.ISO_8859_1);
        int loop = raw.indexOf("NETSCAPE2.0");
        assertTrue(loop > 0);
        assertEquals("\u0003\u0001\u0000\u0000", raw.substring(loop + 11, loop + 15));

        ImageReader reader = read(gif);
        assertEquals(4, reader.getNumImages(true));
        int[] expected = {0xFFFF0000, 0xFF00FF00, 0xFF0000FF, 0xFFFFFF00};
        for (int i = 0; i < 4; i++) {
            BufferedImage frame = reader.read(i);
            assertEquals(40, frame.getWidth());
            assertEquals(40, frame.getHeight());
            assertEquals(expected[i], frame.getRGB(20, 20));
            IIOMetadataNode tree = (IIOMetadataNode) reader.getImageMetadata(i).getAsTree("javax_imageio_gif_image_1.0");
            NodeList gce = tree.getElementsByTagName("GraphicControlExtension");
            assertEquals("20", ((IIOMetadataNode) gce.item(0)).getAttribute("delayTime"));
        }
    }

    /**
     * Many colours go through the reduced palette and the LZW table resets; with no frame at all
     * (the user photo failed to decode) the file still parses.
     */
    @Test
    public void quantisesManyColoursAndSurvivesZeroFrames() throws Exception {
        int size = 120;
        int[] px = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                px[y * size + x] = 0xFF000000 | (x * 2 << 16) | (y * 2 << 8) | ((x + y) & 0xff);
            }
        }
        GifEncoder e = new GifEncoder();
        e.setDelay(200);
        e.configureDefaults();
        e.configureOutput();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        e.start(bos);
        e.addFrame(Bitmap.createBitmap(px, size, size, Bitmap.Config.ARGB_8888));
        e.finish();
        BufferedImage frame = read(bos.toByteArray()).read(0);
        int worst = 0;
        for (int i = 0; i < px.length; i += 7) {
            int got = frame.getRGB(i % size, i / size), want = px[i];
            for (int shift = 0; shift <= 16; shift += 8) {
                worst = Math.max(worst, Math.abs(((got >> shift) & 0xff) - ((want >> shift) & 0xff)));
            }
        }
        assertTrue("colour error " + worst, worst <= 24);

        GifEncoder empty = new GifEncoder();
        ByteArrayOutputStream none = new ByteArrayOutputStream();
        empty.start(none);
        empty.finish();
        assertEquals(0, read(none.toByteArray()).getNumImages(true));
    }
}
