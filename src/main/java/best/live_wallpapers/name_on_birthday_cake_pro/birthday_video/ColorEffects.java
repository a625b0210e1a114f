/*
 * Maps an effect number to an Android ColorMatrix and applies it by drawing the source once,
 * through a ColorMatrixColorFilter, onto a new bitmap of the same size. getMatrix starts from the
 * identity and fills it for each case in one of three ways: from a literal 4x5 matrix, from a
 * ColorMatrix helper, or from a saturation step followed by a second matrix through postConcat.
 * The private helpers build the scale, offset and tint parts.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.birthday_video;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * The 30 colour effects of the photo editor. Each one is a colour matrix drawn into a new
 * ARGB_8888 bitmap; the source is left as it was.
 */
public class ColorEffects {

    /**
     * Matches cases 1 to 30 of getMatrix, so callers can loop from 1 to COUNT inclusive.
     */
    public static final int COUNT = 30;

    /**
     * effect is 1..30; any other value returns an unchanged copy. A null source gives null.
     */
    public static Bitmap colorEffects(int effect, Bitmap src) {
        if (src == null) {
            return null;
        }
        // The output is ARGB_8888 at the source's size whatever the source's config is, so each
        // call allocates a new full-size bitmap that belongs to the caller.
        Bitmap result = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(getMatrix(effect)));
        canvas.drawBitmap(src, 0, 0, paint);
        return result;
    }

    /**
     * Returns a new matrix on each call. Rows are R, G, B, A; each row multiplies the source's R,
     * G, B, A and adds its fifth entry as an offset on the 0..255 scale, and results are clamped
     * to 0..255.
     */
    public static ColorMatrix getMatrix(int effect) {
        ColorMatrix cm = new ColorMatrix();
        switch (effect) {
            case 1: // grey
                cm.setSaturation(0f);
                break;
            case 2: // sepia
                cm.set(new float[]{
                        0.393f, 0.769f, 0.189f, 0, 0,
                        0.349f, 0.686f, 0.168f, 0, 0,
                        0.272f, 0.534f, 0.131f, 0, 0,
                        0, 0, 0, 1, 0});
                break;
            case 3: // negative
                cm.set(new float[]{
                        -1, 0, 0, 0, 255,
                        0, -1, 0, 0, 255,
                        0, 0, -1, 0, 255,
                        0, 0, 0, 1, 0});
                break;
            case 4: // vivid
                cm.setSaturation(1.8f);
                break;
            case 5: // faded
                cm.setSaturation(0.45f);
                // postConcat applies the scale after the desaturation: 255 becomes 0.85*255+30 =
                // 246.75 and 0 becomes 30, which narrows the range.
                cm.postConcat(scaleOffset(0.85f, 30));
                break;
            case 6: // warm
                cm.setScale(1.15f, 1.0f, 0.85f, 1f);
                break;
            case 7: // cool
                cm.setScale(0.85f, 1.0f, 1.2f, 1f);
                break;
            case 8: // red tint
                cm.set(tint(60, 0, 0));
                break;
            case 9: // green tint
                cm.set(tint(0, 60, 0));
                break;
            case 10: // blue tint
                cm.set(tint(0, 0, 60));
                break;
            case 11: // black and white, high contrast
                cm.setSaturation(0f);
                // After greying, values are stretched around the middle: 128 gives 128*1.6-76.5 =
                // 128.3, 200 gives 243.5, and 40 clamps to 0.
                cm.postConcat(scaleOffset(1.6f, -0.3f * 255));
                break;
            case 12: // polaroid
                cm.set(new float[]{
                        1.438f, -0.062f, -0.062f, 0, 0,
                        -0.122f, 1.378f, -0.122f, 0, 0,
                        -0.016f, -0.016f, 1.483f, 0, 0,
                        0, 0, 0, 1, 0});
                break;
            case 13: // vintage
                cm.set(new float[]{
                        0.628f, 0.320f, -0.040f, 0, 9.651f,
                        0.026f, 0.644f, 0.033f, 0, 7.463f,
                        0.047f, -0.085f, 0.524f, 0, 5.159f,
                        0, 0, 0, 1, 0});
                break;
            case 14: // kodachrome
                cm.set(new float[]{
                        1.129f, -0.400f, -0.040f, 0, 63.73f,
                        -0.165f, 1.417f, -0.186f, 0, 24.73f,
                        -0.168f, -0.171f, 1.450f, 0, 35.63f,
                        0, 0, 0, 1, 0});
                break;
            case 15: // technicolor
                cm.set(new float[]{
                        1.913f, -0.855f, -0.092f, 0, 11.79f,
                        -0.309f, 1.777f, -0.468f, 0, -70.35f,
                        -0.231f, -0.751f, 1.847f, 0, 30.95f,
                        0, 0, 0, 1, 0});
                break;
            case 16: // bright
                // A scale of 1 keeps each channel and adds 40: 100 becomes 140, and anything above
                // 215 clamps to 255.
                cm.set(scaleOffset(1f, 40));
                break;
            case 17: // dark
                cm.set(scaleOffset(0.7f, 0));
                break;
            case 18: // high contrast
                // 1.5x minus 63.75: 200 becomes 236.25, and 40 clamps to 0.
                cm.set(scaleOffset(1.5f, -0.25f * 255));
                break;
            case 19: // low contrast
                // 0.6x plus 51 squeezes the range 0..255 into 51..204.
                cm.set(scaleOffset(0.6f, 0.2f * 255));
                break;
            case 20: // swap red and blue
                cm.set(new float[]{
                        0, 0, 1, 0, 0,
                        0, 1, 0, 0, 0,
                        1, 0, 0, 0, 0,
                        0, 0, 0, 1, 0});
                break;
            case 21: // rotate channels
                cm.set(new float[]{
                        0, 1, 0, 0, 0,
                        0, 0, 1, 0, 0,
                        1, 0, 0, 0, 0,
                        0, 0, 0, 1, 0});
                break;
            case 22: // hue shift 60 degrees
                cm.setRotate(0, 60);
                cm.postConcat(rotate(1, 60));
                break;
            case 23: // hue shift 180 degrees
                cm.setRotate(2, 180);
                break;
            case 24: // gold
                cm.setSaturation(0f);
                // Desaturation makes all three channels the same grey L, and setScale then weights
                // that grey per channel: L = 200 gives 240, 200, 110. Cases 25 to 28 use the same
                // pattern with other weights.
                cm.postConcat(tintMatrix(1.2f, 1.0f, 0.55f));
                break;
            case 25: // cyanotype
                cm.setSaturation(0f);
                cm.postConcat(tintMatrix(0.55f, 0.85f, 1.25f));
                break;
            case 26: // rose
                cm.setSaturation(0f);
                cm.postConcat(tintMatrix(1.25f, 0.75f, 0.85f));
                break;
            case 27: // lime
                cm.setSaturation(0f);
                cm.postConcat(tintMatrix(0.8f, 1.25f, 0.6f));
                break;
            case 28: // purple
                cm.setSaturation(0f);
                cm.postConcat(tintMatrix(1.05f, 0.6f, 1.25f));
                break;
            case 29: // night
                cm.setSaturation(0.3f);
                // After the partial desaturation, red and green are scaled down, blue is scaled up
                // and 20 is added to it: a grey of 100 becomes 60, 70, 130.
                cm.postConcat(new ColorMatrix(new float[]{
                        0.6f, 0, 0, 0, 0,
                        0, 0.7f, 0, 0, 0,
                        0, 0, 1.1f, 0, 20,
                        0, 0, 0, 1, 0}));
                break;
            case 30: // sunset
                cm.setSaturation(1.2f);
                // The offsets are added after the saturation boost, and the negative blue offset
                // clamps a blue of 20 to 0.
                cm.postConcat(new ColorMatrix(tint(50, 10, -30)));
                break;
            // Any other number, 0 included, keeps the identity matrix, so the result is a plain
            // copy.
            default:
                break;
        }
        return cm;
    }

    /**
     * Applies the same scale and offset to R, G and B and leaves alpha alone. Cases 11, 18 and 19
     * pair scale s with offset (1 - s) * 127.5, which keeps 127.5 fixed.
     */
    private static ColorMatrix scaleOffset(float scale, float offset) {
        return new ColorMatrix(new float[]{
                scale, 0, 0, 0, offset,
                0, scale, 0, 0, offset,
                0, 0, scale, 0, offset,
                0, 0, 0, 1, 0});
    }

    /**
     * Returns an identity matrix with an additive offset per channel, as a raw array for set() or
     * for the ColorMatrix constructor.
     */
    private static float[] tint(float r, float g, float b) {
        return new float[]{
                1, 0, 0, 0, r,
                0, 1, 0, 0, g,
                0, 0, 1, 0, b,
                0, 0, 0, 1, 0};
    }

    /**
     * Per-channel multipliers, with alpha kept and no offsets.
     */
    private static ColorMatrix tintMatrix(float r, float g, float b) {
        ColorMatrix cm = new ColorMatrix();
        cm.setScale(r, g, b, 1f);
        return cm;
    }

    private static ColorMatrix rotate(int axis, float degrees) {
        ColorMatrix cm = new ColorMatrix();
        cm.setRotate(axis, degrees);
        return cm;
    }
}
