/*
 * Turns Android bitmaps into a GIF byte stream one frame at a time. addFrame converts each bitmap
 * to opaque RGB at the picture size, builds a palette from its exact colours or by median cut,
 * maps pixels to palette indexes and writes a graphic control block, an image descriptor and
 * LZW-compressed data through the nested Lzw class. The first frame also writes the logical screen
 * descriptor, the global table and the loop extension; later frames carry local tables. The
 * started, firstFrame, width and height fields link the calls, so start must come before addFrame,
 * and finish writes the trailer and flushes but leaves the stream open for its owner.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.gif_maker;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Writes an animated, looping GIF89a. Call order (as in GifEdit.createGIF): setDelay,
 * configureDefaults, configureOutput, start(stream), addFrame once per frame, finish. The first
 * frame sets the picture size; later frames of another size are cropped or padded with white.
 * Each frame gets its own palette of at most 256 colours (the first frame's is the global table).
 */
public class GifEncoder {

    private OutputStream out;
    private boolean started;
    /**
     * Stays true until a frame has been written; finish also reads it to know whether a screen
     * descriptor is still owed.
     */
    private boolean firstFrame = true;
    /**
     * Zero until the first frame sets them; every later frame is fitted to these.
     */
    private int width, height;
    /**
     * Frame delay in hundredths of a second, as GIF stores it.
     */
    private int delay;
    /**
     * NETSCAPE2.0 repeat count: 0 loops forever, -1 writes no loop extension.
     */
    private int repeat = -1;
    /**
     * Packed into bits 2 to 4 of each graphic control block.
     */
    private int dispose;

    public GifEncoder() {
    }

    /**
     * Delay between frames in milliseconds. Kept by configureDefaults and configureOutput.
     */
    public void setDelay(int ms) {
        // Rounds to the nearest hundredth, e.g. 100 ms gives 10 and 45 ms gives 5 (Math.round
        // rounds half up); below 5 ms the delay becomes 0.
        delay = Math.round(ms / 10f);
    }

    /**
     * Loops forever, opaque frames, no disposal. The delay is left as it was set.
     */
    public void configureDefaults() {
        repeat = 0;
        dispose = 0;
    }

    /**
     * The picture size is taken from the first frame added after this call.
     */
    public void configureOutput() {
        width = 0;
        height = 0;
        // Together with the zeroed size, this makes the next added frame set the picture size and
        // write the file's header blocks.
        firstFrame = true;
    }

    public boolean start(OutputStream os) {
        if (os == null) {
            return false;
        }
        out = os;
        // Resetting here means each start begins a fresh file whose next frame writes the screen
        // descriptor again.
        firstFrame = true;
        try {
            writeString("GIF89a");
            // Only a successful header write enables addFrame and finish; both return false until
            // then.
            started = true;
        } catch (IOException e) {
            started = false;
        }
        return started;
    }

    public boolean addFrame(Bitmap frame) {
        if (frame == null || !started) {
            return false;
        }
        try {
            if (firstFrame) {
                // Taken only once, so all frames share the first frame's size.
                width = frame.getWidth();
                height = frame.getHeight();
            }
            // Palette building runs before anything is written, because the first frame's palette
            // becomes the global table right after the screen descriptor.
            int[] rgb = framePixels(frame);
            int[] palette = buildPalette(rgb);
            byte[] indexed = mapPixels(rgb, palette);
            if (firstFrame) {
                writeScreenDescriptor(true);
                writePalette(palette);
                // The NETSCAPE2.0 block must follow the global table, so it is written here; with
                // repeat at -1 the GIF plays once.
                if (repeat >= 0) {
                    writeLoopExtension();
                }
            }
            writeGraphicControl();
            // The first frame uses the global table, so only later frames set the local-table flag
            // and write their own palette immediately after the descriptor.
            writeImageDescriptor(!firstFrame);
            if (!firstFrame) {
                writePalette(palette);
            }
            new Lzw(indexed).encode(out);
            // Cleared only after the frame's data is fully written.
            firstFrame = false;
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Writes the trailer. With no frame added, a bare 1 x 1 screen is written first so the file
     * still parses.
     */
    public boolean finish() {
        if (!started) {
            return false;
        }
        // Cleared before writing, so a second finish call returns false instead of writing another
        // trailer.
        started = false;
        try {
            if (firstFrame) {
                // With no frame added and no size set, the screen becomes 1 x 1 so the descriptor
                // is valid.
                width = Math.max(width, 1);
                height = Math.max(height, 1);
                // Passing false leaves out the global-table flag, since no palette was ever built.
                writeScreenDescriptor(false);
            }
            out.write(0x3b);
            // Flushes but does not close; the caller owns the stream.
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Opaque RGB of the frame at the picture size; alpha is blended over white.
     */
    private int[] framePixels(Bitmap frame) {
        int fw = frame.getWidth(), fh = frame.getHeight();
        int[] src = new int[fw * fh];
        frame.getPixels(src, 0, fw, 0, 0, fw, fh);
        int[] rgb = new int[width * height];
        // White fills whatever a smaller frame does not cover.
        Arrays.fill(rgb, 0xFFFFFF);
        // Copies only the overlap, so a larger frame is cropped at its right and bottom.
        int w = Math.min(fw, width), h = Math.min(fh, height);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = src[y * fw + x];
                // The unsigned shift yields alpha as 0 to 255 without sign extension.
                int a = c >>> 24;
                int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
                if (a < 255) {
                    // Blends over white, e.g. r 0 at alpha 128 gives (0 + 255 * 127) / 255 = 127.
                    r = (r * a + 255 * (255 - a)) / 255;
                    g = (g * a + 255 * (255 - a)) / 255;
                    b = (b * a + 255 * (255 - a)) / 255;
                }
                // Alpha is dropped; GIF frames here have no transparency.
                rgb[y * width + x] = (r << 16) | (g << 8) | b;
            }
        }
        return rgb;
    }

    /**
     * The exact colours when there are at most 256 of them, else a median cut over a 5-bit per
     * channel histogram.
     */
    private int[] buildPalette(int[] rgb) {
        HashMap<Integer, Integer> exact = new HashMap<>();
        for (int c : rgb) {
            if (!exact.containsKey(c)) {
                // A 257th distinct colour abandons the exact path and falls through to quantising.
                if (exact.size() == 256) {
                    exact = null;
                    break;
                }
                // Indexes follow first appearance, e.g. pixels red, blue, red give red 0 and blue
                // 1.
                exact.put(c, exact.size());
            }
        }
        if (exact != null) {
            int[] palette = new int[exact.size()];
            for (java.util.Map.Entry<Integer, Integer> e : exact.entrySet()) {
                palette[e.getValue()] = e.getKey();
            }
            return palette;
        }
        // 32768 bins are 32 levels for each of three channels; the sums let each palette entry be
        // the mean of its real pixels.
        int[] count = new int[32768];
        long[] sumR = new long[32768], sumG = new long[32768], sumB = new long[32768];
        for (int c : rgb) {
            int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
            // Keeps the top 5 bits of each channel, e.g. (255, 128, 0) gives (31 << 10) | (16 <<
            // 5) | 0 = 32256.
            int key = ((r >> 3) << 10) | ((g >> 3) << 5) | (b >> 3);
            count[key]++;
            sumR[key] += r;
            sumG[key] += g;
            sumB[key] += b;
        }
        int n = 0;
        int[] bins = new int[32768];
        for (int k = 0; k < 32768; k++) {
            if (count[k] > 0) {
                // Lists occupied bins in ascending key order; a box is then a run of this array.
                bins[n++] = k;
            }
        }
        // boxes are [lo, hi) ranges of bins
        int[] lo = new int[256], hi = new int[256];
        int boxes = 1;
        lo[0] = 0;
        hi[0] = n;
        while (boxes < 256) {
            int best = -1, bestRange = 0, bestChannel = 0;
            for (int i = 0; i < boxes; i++) {
                // A box with a single bin cannot be split.
                if (hi[i] - lo[i] < 2) {
                    continue;
                }
                for (int ch = 0; ch < 3; ch++) {
                    int min = 31, max = 0;
                    for (int j = lo[i]; j < hi[i]; j++) {
                        // Channel 0 is red at shift 10, 1 green at shift 5, 2 blue at shift 0.
                        int v = (bins[j] >> (10 - 5 * ch)) & 31;
                        min = Math.min(min, v);
                        max = Math.max(max, v);
                    }
                    if (max - min > bestRange) {
                        bestRange = max - min;
                        best = i;
                        bestChannel = ch;
                    }
                }
            }
            // No splittable box is left, so the palette can end with fewer than 256 entries.
            if (best < 0) {
                break;
            }
            int shift = 10 - 5 * bestChannel;
            int[] keys = new int[hi[best] - lo[best]];
            long total = 0;
            for (int j = lo[best]; j < hi[best]; j++) {
                // Puts the chosen channel's value above the 15-bit key, so the sort orders bins by
                // that channel and keeps the key recoverable with & 0x7fff.
                keys[j - lo[best]] = (((bins[j] >> shift) & 31) << 15) | bins[j];
                total += count[bins[j]];
            }
            Arrays.sort(keys);
            long acc = 0;
            int split = 1;
            for (int j = 0; j < keys.length; j++) {
                bins[lo[best] + j] = keys[j] & 0x7fff;
                acc += count[keys[j] & 0x7fff];
                // Picks the weighted median: with bin counts 1, 1, 1, 5 (total 8), the running
                // sums 2, 4, 6 stay within half while 16 does not, so split ends at 3.
                if (acc * 2 <= total) {
                    split = j + 1;
                }
            }
            // The clamp keeps both halves non-empty, e.g. counts 5, 1 give split 0 from the loop,
            // raised to 1.
            split = Math.max(1, Math.min(keys.length - 1, split));
            // The new box takes the upper part and the old box shrinks to the lower part.
            lo[boxes] = lo[best] + split;
            hi[boxes] = hi[best];
            hi[best] = lo[best] + split;
            boxes++;
        }
        int[] palette = new int[boxes];
        for (int i = 0; i < boxes; i++) {
            long c = 0, r = 0, g = 0, b = 0;
            for (int j = lo[i]; j < hi[i]; j++) {
                c += count[bins[j]];
                r += sumR[bins[j]];
                g += sumG[bins[j]];
                b += sumB[bins[j]];
            }
            // c is never zero because only occupied bins are listed and every box holds at least
            // one.
            palette[i] = (int) ((r / c) << 16 | (g / c) << 8 | (b / c));
        }
        return palette;
    }

    private byte[] mapPixels(int[] rgb, int[] palette) {
        // Each distinct colour is searched against the palette only once per frame.
        HashMap<Integer, Integer> cache = new HashMap<>();
        byte[] indexed = new byte[rgb.length];
        for (int i = 0; i < rgb.length; i++) {
            Integer idx = cache.get(rgb[i]);
            if (idx == null) {
                idx = nearest(rgb[i], palette);
                cache.put(rgb[i], idx);
            }
            // Indexes up to 255 fit; values above 127 become negative bytes and are read back with
            // & 0xff.
            indexed[i] = (byte) (int) idx;
        }
        return indexed;
    }

    private static int nearest(int c, int[] palette) {
        int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
        int best = 0, bestDist = Integer.MAX_VALUE;
        for (int i = 0; i < palette.length; i++) {
            int dr = r - ((palette[i] >> 16) & 0xff), dg = g - ((palette[i] >> 8) & 0xff), db = b - (palette[i] & 0xff);
            // Squared RGB distance; ties keep the lower index, and an exact match stops the
            // search.
            int d = dr * dr + dg * dg + db * db;
            if (d < bestDist) {
                bestDist = d;
                best = i;
                if (d == 0) {
                    break;
                }
            }
        }
        return best;
    }

    private void writeScreenDescriptor(boolean globalTable) throws IOException {
        writeShort(width);
        writeShort(height);
        // global table of 256 entries, 8 bits per primary colour
        out.write(globalTable ? 0x80 | 0x70 | 7 : 0x70);
        // Background colour index 0, then pixel aspect ratio 0, meaning no aspect information.
        out.write(0);
        out.write(0);
    }

    private void writeLoopExtension() throws IOException {
        out.write(0x21);
        out.write(0xff);
        // An application extension: introducer 0x21, label 0xff, an 11-byte identifier, then a
        // 3-byte sub-block of 1 and the little-endian repeat count, then a terminator.
        out.write(11);
        writeString("NETSCAPE2.0");
        out.write(3);
        out.write(1);
        writeShort(repeat);
        out.write(0);
    }

    private void writeGraphicControl() throws IOException {
        out.write(0x21);
        out.write(0xf9);
        out.write(4);
        // Only disposal bits are set; the transparency flag stays off, and the following two bytes
        // after the delay are an unused transparent index and the block terminator.
        out.write((dispose & 7) << 2);
        writeShort(delay);
        out.write(0);
        out.write(0);
    }

    private void writeImageDescriptor(boolean localTable) throws IOException {
        // Each frame is placed at 0, 0 at the full picture size, not interlaced; 0x80 | 7 declares
        // a local table of 2^(7+1) = 256 entries.
        out.write(0x2c);
        writeShort(0);
        writeShort(0);
        writeShort(width);
        writeShort(height);
        out.write(localTable ? 0x80 | 7 : 0);
    }

    /**
     * Always 256 entries (unused ones black), matching the size written in the descriptors.
     */
    private void writePalette(int[] palette) throws IOException {
        byte[] table = new byte[768];
        for (int i = 0; i < palette.length; i++) {
            // The byte casts keep the low 8 bits of each shifted value, one byte per channel.
            table[i * 3] = (byte) (palette[i] >> 16);
            table[i * 3 + 1] = (byte) (palette[i] >> 8);
            table[i * 3 + 2] = (byte) palette[i];
        }
        out.write(table);
    }

    private void writeShort(int value) throws IOException {
        // Little-endian, e.g. 300 is written as 0x2c then 0x01.
        out.write(value & 0xff);
        out.write((value >> 8) & 0xff);
    }

    private void writeString(String s) throws IOException {
        for (int i = 0; i < s.length(); i++) {
            // Each char is cut to one byte, which suits only ASCII text such as the signature and
            // identifier.
            out.write((byte) s.charAt(i));
        }
    }

    /**
     * GIF LZW with an 8-bit minimum code size, codes of 9 to 12 bits, a clear code whenever the
     * table is full, and data in sub-blocks of at most 255 bytes.
     */
    private static class Lzw {
        /**
         * Codes 0 to 255 stand for pixel values, 256 and 257 are the control codes, so the first
         * table code is 258; 4096 is the 12-bit limit.
         */
        private static final int CLEAR = 256, END = 257, MAX_CODES = 4096;
        private final byte[] pixels;
        /**
         * Collects packed bytes until a 255-byte sub-block is full.
         */
        private final byte[] block = new byte[255];
        private int blockLen;
        /**
         * Codes are packed least significant bit first, as GIF requires.
         */
        private int bitBuffer, bitCount;
        private OutputStream os;

        Lzw(byte[] pixels) {
            this.pixels = pixels;
        }

        void encode(OutputStream os) throws IOException {
            this.os = os;
            // The minimum code size byte; 8 bits matches palettes of up to 256 entries.
            os.write(8);
            HashMap<Integer, Integer> table = new HashMap<>();
            int codeSize = 9;
            int nextCode = END + 1;
            writeCode(CLEAR, codeSize);
            if (pixels.length > 0) {
                int prefix = pixels[0] & 0xff;
                for (int i = 1; i < pixels.length; i++) {
                    int c = pixels[i] & 0xff;
                    // The prefix code (at most 4095, 12 bits) sits above the 8-bit pixel, so each
                    // key is unique.
                    int key = (prefix << 8) | c;
                    Integer code = table.get(key);
                    if (code != null) {
                        prefix = code;
                        continue;
                    }
                    // The current string has no entry with this pixel, so its code is emitted and
                    // the extended string is added.
                    writeCode(prefix, codeSize);
                    table.put(key, nextCode++);
                    // the decoder adds its entries one code later, so it widens its codes after
                    // reading the code that follows; the encoder widens in step with it
                    if (nextCode - 1 == (1 << codeSize) && codeSize < 12) {
                        // The first widening comes when code 511 has been assigned and nextCode
                        // reaches 512, so the following codes take 10 bits.
                        codeSize++;
                    }
                    // At 4096 entries the clear code is written at the current width and both
                    // sides restart at 9-bit codes.
                    if (nextCode == MAX_CODES) {
                        writeCode(CLEAR, codeSize);
                        table.clear();
                        codeSize = 9;
                        nextCode = END + 1;
                    }
                    prefix = c;
                }
                writeCode(prefix, codeSize);
                // E.g. with nextCode at 512 and 9-bit codes, the end code is written with 10 bits.
                if (nextCode == (1 << codeSize) && codeSize < 12) {
                    codeSize++;
                }
            }
            writeCode(END, codeSize);
            // Any leftover bits go out as a final byte padded with zeros.
            if (bitCount > 0) {
                writeByte(bitBuffer & 0xff);
            }
            if (blockLen > 0) {
                os.write(blockLen);
                os.write(block, 0, blockLen);
            }
            // The zero-length sub-block ends the frame's image data.
            os.write(0);
        }

        private void writeCode(int code, int size) throws IOException {
            // bitCount is below 8 on entry and codes are at most 12 bits, so the buffer never
            // overflows an int.
            bitBuffer |= code << bitCount;
            bitCount += size;
            while (bitCount >= 8) {
                writeByte(bitBuffer & 0xff);
                bitBuffer >>>= 8;
                bitCount -= 8;
            }
        }

        private void writeByte(int b) throws IOException {
            block[blockLen++] = (byte) b;
            // A full sub-block is written with its length byte and the buffer restarts.
            if (blockLen == 255) {
                os.write(255);
                os.write(block, 0, 255);
                blockLen = 0;
            }
        }
    }
}
