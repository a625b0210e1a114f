/*
 * Resizes and composites bitmaps through static methods that share no state. ConvetrSameSize makes
 * a mutable copy of a background, blurs it in place with fastblur, then draws onto it the
 * foreground that newscaleBitmap fits to a given size. decodeResource decodes a resource twice:
 * first for its bounds, then subsampled by the factor calculateSampleSize derives from a
 * ScalingLogic. scaleCenterCrop scales a bitmap to cover a target size, centred.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.birthday_video.video_maker.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.util.Log;

import androidx.annotation.RequiresApi;


public class ScalingUtilities {
    public static boolean exception = false;

    /**
     * Decides which axis calculateSampleSize divides on: the axis that limits fitting (FIT) or the
     * axis that must still cover (CROP).
     */
    public enum ScalingLogic {
        CROP,
        FIT
    }

    /**
     * Returns the blurred background, with the size and config of the background, carrying the
     * foreground fitted into a width by height area at its top-left corner; xFactor and yOffset
     * position the foreground inside that area.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static Bitmap ConvetrSameSize(Bitmap bitmap, Bitmap background, int width, int height, float xFactor, float yOffset) {
        Bitmap.Config config = background.getConfig();
        // true makes the copy mutable, which fastblur's setPixels and the Canvas both need; the
        // caller's background is not written to.
        Bitmap copy = background.copy(config, true);
        // fastblur changes its argument in place and returns it, so fastblur and copy are one
        // bitmap and returning copy returns the drawn result.
        Bitmap fastblur = fastblur(copy);
        Canvas canvas = new Canvas(fastblur);
        Paint paint = new Paint();
        canvas.drawBitmap(newscaleBitmap(bitmap, width, height, xFactor, yOffset), 0.0f, 0.0f, paint);
        paint.setColor(-1996488705);
        paint.setStrokeWidth(120.0f);
        paint.setTextSize(120.0f);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        return copy;
    }

    /**
     * Integer division along one axis. Example: source 4000x2000, target 1000x1000; source aspect
     * 2.0 exceeds 1.0, so FIT gives 4000/1000 = 4 and CROP gives 2000/1000 = 2. A source smaller
     * than the target gives 0, which the decoder treats like 1, and a zero target dimension can
     * make the division throw.
     */
    private static int calculateSampleSize(int srcWidth, int srcHeight, int dstWidth, int dstHeight, ScalingLogic scalingLogic) {
        if (scalingLogic == ScalingLogic.FIT) {
            float srcWidthF = (float) srcWidth;
            float srcHeightF = (float) srcHeight;
            float srcAspect = srcWidthF / srcHeightF;
            float dstWidthF = (float) dstWidth;
            float dstHeightF = (float) dstHeight;
            if (srcAspect > dstWidthF / dstHeightF) {
                return srcWidth / dstWidth;
            }
            return srcHeight / dstHeight;
        }
        float srcWidthF = (float) srcWidth;
        float srcHeightF = (float) srcHeight;
        float srcAspect = srcWidthF / srcHeightF;
        float dstWidthF = (float) dstWidth;
        float dstHeightF = (float) dstHeight;
        if (srcAspect > dstWidthF / dstHeightF) {
            return srcHeight / dstHeight;
        }
        return srcWidth / dstWidth;
    }

    /**
     * The result is reduced only by a whole-number factor, so its size generally differs from
     * dstWidth by dstHeight.
     */
    public static Bitmap decodeResource(Resources resources, int resId, int dstWidth, int dstHeight, ScalingLogic scalingLogic) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This decode only fills outWidth and outHeight, and it returns no pixels; the flag must
        // be cleared before the second decode or that decode would also return no bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, resId, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = calculateSampleSize(options.outWidth, options.outHeight, dstWidth, dstHeight, scalingLogic);
        return BitmapFactory.decodeResource(resources, resId, options);
    }

    // Stack blur with a radius of 25, applied to the RGB channels of the bitmap in place
    private static Bitmap fastblur(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int pixelCount = width * height;
        int[] pixels = new int[pixelCount];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int widthMax = width - 1;
        int heightMax = height - 1;
        int[] reds = new int[pixelCount];
        int[] greens = new int[pixelCount];
        int[] blues = new int[pixelCount];
        int[] minIndices = new int[Math.max(width, height)];
        // The weights 26-|i| for i from -25 to 25 add up to 676, so divTable[sum] is the weighted
        // average; the size 256*676 covers the largest sum, 255*676 = 172380.
        int[] divTable = new int[173056];
        for (int i = 0; i < 173056; i++) {
            divTable[i] = i / 676;
        }
        // Ring buffer of the 51 (2*25+1) window entries, one RGB triple each, reused by both
        // passes; stackPointer marks the centre.
        int[][] stack = new int[51][3];
        int index = 0;
        int rowOffset = 0;
        for (int y = 0; y < height; y++) {
            int redSum = 0;
            int greenSum = 0;
            int blueSum = 0;
            int redOutSum = 0;
            int greenOutSum = 0;
            int blueOutSum = 0;
            int redInSum = 0;
            int greenInSum = 0;
            int blueInSum = 0;
            // Positions left of 0 repeat the first pixel and those past widthMax repeat the last,
            // so the edges are extended.
            for (int i = -25; i <= 25; i++) {
                int pixel = pixels[Math.min(widthMax, Math.max(i, 0)) + index];
                int[] entry = stack[i + 25];
                entry[0] = (pixel & 0xff0000) >> 16;
                entry[1] = (pixel & 0xff00) >> 8;
                entry[2] = pixel & 0xff;
                int weight = 26 - Math.abs(i);
                redSum += entry[0] * weight;
                greenSum += entry[1] * weight;
                blueSum += entry[2] * weight;
                // outSum holds the centre and left half, inSum the right half; the slide below
                // uses them to shift every weight by one without summing the window again.
                if (i > 0) {
                    redInSum += entry[0];
                    greenInSum += entry[1];
                    blueInSum += entry[2];
                } else {
                    redOutSum += entry[0];
                    greenOutSum += entry[1];
                    blueOutSum += entry[2];
                }
            }
            int stackPointer = 25;
            for (int x = 0; x < width; x++) {
                // Each step writes the average and subtracts outSum. It then replaces the oldest
                // entry with the pixel 26 to the right (clamped), adds inSum, and moves the new
                // centre from inSum to outSum.
                reds[index] = divTable[redSum];
                greens[index] = divTable[greenSum];
                blues[index] = divTable[blueSum];
                redSum -= redOutSum;
                greenSum -= greenOutSum;
                blueSum -= blueOutSum;
                int[] entry = stack[(stackPointer - 25 + 51) % 51];
                redOutSum -= entry[0];
                greenOutSum -= entry[1];
                blueOutSum -= entry[2];
                // The clamped column depends only on x, so it is computed on the first row and
                // reused for every row.
                if (y == 0) {
                    minIndices[x] = Math.min(x + 25 + 1, widthMax);
                }
                int pixel = pixels[minIndices[x] + rowOffset];
                entry[0] = (pixel & 0xff0000) >> 16;
                entry[1] = (pixel & 0xff00) >> 8;
                entry[2] = pixel & 0xff;
                redInSum += entry[0];
                greenInSum += entry[1];
                blueInSum += entry[2];
                redSum += redInSum;
                greenSum += greenInSum;
                blueSum += blueInSum;
                stackPointer++;
                stackPointer %= 51;
                entry = stack[stackPointer % 51];
                redOutSum += entry[0];
                greenOutSum += entry[1];
                blueOutSum += entry[2];
                redInSum -= entry[0];
                greenInSum -= entry[1];
                blueInSum -= entry[2];
                index++;
            }
            rowOffset += width;
        }
        // This pass reads the horizontal results from reds, greens and blues and writes only to
        // pixels, so writing never alters values still to be read.
        for (int x = 0; x < width; x++) {
            int offset = width * -25;
            int redSum = 0;
            int greenSum = 0;
            int blueSum = 0;
            int redOutSum = 0;
            int greenOutSum = 0;
            int blueOutSum = 0;
            int redInSum = 0;
            int greenInSum = 0;
            int blueInSum = 0;
            for (int i = -25; i <= 25; i++) {
                int sourceIndex = Math.max(0, offset) + x;
                int[] entry = stack[i + 25];
                entry[0] = reds[sourceIndex];
                entry[1] = greens[sourceIndex];
                entry[2] = blues[sourceIndex];
                int weight = 26 - Math.abs(i);
                redSum += reds[sourceIndex] * weight;
                greenSum += greens[sourceIndex] * weight;
                blueSum += blues[sourceIndex] * weight;
                if (i > 0) {
                    redInSum += entry[0];
                    greenInSum += entry[1];
                    blueInSum += entry[2];
                } else {
                    redOutSum += entry[0];
                    greenOutSum += entry[1];
                    blueOutSum += entry[2];
                }
                // offset stops advancing at row heightMax, so positions below the image repeat the
                // last row, while Math.max repeats the first row above it.
                if (i < heightMax) {
                    offset += width;
                }
            }
            int pixelIndex = x;
            int stackPointer = 25;
            for (int y = 0; y < height; y++) {
                // The alpha byte is kept; only the colour bytes get the averages.
                pixels[pixelIndex] = pixels[pixelIndex] & ~0xffffff | divTable[redSum] << 16 | divTable[greenSum] << 8 | divTable[blueSum];
                redSum -= redOutSum;
                greenSum -= greenOutSum;
                blueSum -= blueOutSum;
                int[] entry = stack[(stackPointer - 25 + 51) % 51];
                redOutSum -= entry[0];
                greenOutSum -= entry[1];
                blueOutSum -= entry[2];
                if (x == 0) {
                    minIndices[y] = Math.min(y + 26, heightMax) * width;
                }
                int sourceIndex = minIndices[y] + x;
                entry[0] = reds[sourceIndex];
                entry[1] = greens[sourceIndex];
                entry[2] = blues[sourceIndex];
                redInSum += entry[0];
                greenInSum += entry[1];
                blueInSum += entry[2];
                redSum += redInSum;
                greenSum += greenInSum;
                blueSum += blueInSum;
                stackPointer++;
                stackPointer %= 51;
                entry = stack[stackPointer];
                redOutSum += entry[0];
                greenOutSum += entry[1];
                blueOutSum += entry[2];
                redInSum -= entry[0];
                greenInSum -= entry[1];
                blueInSum -= entry[2];
                pixelIndex += width;
            }
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Scales uniformly to fit inside a new ARGB_8888 target. Example: 1000x500 into 720x1280 gives
     * scale 0.72, a 720x360 image and yTranslation (1280-360)/2 = 460. For 500x1000 into 720x720,
     * yTranslation would be -360, so the scale becomes 0.72 and xTranslation (720-360)/2 = 180.
     */
    private static Bitmap newscaleBitmap(Bitmap bitmap, int targetWidth, int targetHeight, float xFactor, float yOffset) {
        Bitmap createBitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
        float width = (float) bitmap.getWidth();
        float height = (float) bitmap.getHeight();
        Canvas canvas = new Canvas(createBitmap);
        float targetWidthF = (float) targetWidth;
        float scale = targetWidthF / width;
        float targetHeightF = (float) targetHeight;
        float scaleY = targetHeightF / height;
        float yTranslation = (targetHeightF - height * scale) / 2.0f;
        float xTranslation = 0.0f;
        // Fit to the height instead when fitting to the width would overflow vertically
        if (yTranslation < 0.0f) {
            xTranslation = (targetWidthF - width * scaleY) / 2.0f;
            scale = scaleY;
            yTranslation = 0.0f;
        }
        Matrix matrix = new Matrix();
        // xFactor scales the horizontal centring offset, where 0 keeps the image left and 1
        // centres it. It has an effect only when fitting to the height, because xTranslation is
        // otherwise 0.
        matrix.postTranslate(xFactor * xTranslation, yOffset + yTranslation);
        Log.d("translation", "xTranslation :" + xTranslation + " yTranslation :" + yTranslation);
        // preScale after postTranslate applies the scale first, so the translations stay in
        // unscaled target pixels.
        matrix.preScale(scale, scale);
        Paint paint = new Paint();
        paint.setFilterBitmap(true);
        canvas.drawBitmap(bitmap, matrix, paint);
        return createBitmap;
    }

    /**
     * Scales by the larger ratio so the image covers the target, centres it, and leaves the
     * overflow to be clipped. Example: 1000x500 to 500x500 gives ratios 0.5 and 1.0, so scale 1.0
     * and rect (-250, 0, 750, 500), which loses 250 pixels on each side.
     */
    public static Bitmap scaleCenterCrop(Bitmap bitmap, int newWidth, int newHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // In this case the input instance itself is returned, so it must not be recycled while the
        // result is in use.
        if (width == newWidth && height == newHeight) {
            return bitmap;
        }
        float max = Math.max(((float) newWidth) / ((float) width), ((float) newHeight) / ((float) height));
        float scaledWidth = ((float) width) * max;
        float scaledHeight = max * height;
        float left = (((float) newWidth) - scaledWidth) / 2.0f;
        float top = (((float) newHeight) - scaledHeight) / 2.0f;
        RectF rectF = new RectF(left, top, scaledWidth + left, scaledHeight + top);
        Bitmap createBitmap = Bitmap.createBitmap(newWidth, newHeight, bitmap.getConfig());
        new Canvas(createBitmap).drawBitmap(bitmap, null, rectF, null);
        return createBitmap;
    }
}
