package best.live_wallpapers.name_on_birthday_cake_pro.name_on_cake;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;

/**
 * Bitmap sizing helpers for the cake editor.
 */
public class ImageUtils {

    /**
     * The power of two by which a width x height image can be sampled down while its longer side
     * stays at least reqSize. Unknown sizes (0) give 1.
     */
    public static int calculateSampleSize(int width, int height, int reqSize) {
        int sampleSize = 1;
        if (width <= 0 || height <= 0 || reqSize <= 0) {
            return sampleSize;
        }
        int longer = Math.max(width, height);
        while (longer / (sampleSize * 2) >= reqSize) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    /**
     * Scales src, keeping its aspect ratio, to the largest size that fits in maxWidth x
     * maxHeight. Returns null when there is no bitmap or no room.
     */
    public static Bitmap fitBitmap(Bitmap src, int maxWidth, int maxHeight) {
        if (src == null || maxWidth <= 0 || maxHeight <= 0) {
            return null;
        }
        float scale = Math.min((float) maxWidth / src.getWidth(), (float) maxHeight / src.getHeight());
        int width = Math.max(1, Math.round(src.getWidth() * scale));
        int height = Math.max(1, Math.round(src.getHeight() * scale));
        if (width == src.getWidth() && height == src.getHeight()) {
            return src;
        }
        return Bitmap.createScaledBitmap(src, width, height, true);
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }
}
