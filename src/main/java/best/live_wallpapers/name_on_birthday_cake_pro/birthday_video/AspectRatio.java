/*
 * Computes the output size for a source of width by height that must fit inside a maxWidth by
 * maxHeight box. The single static method sorts the input by how each side compares with its
 * limit. In each case it pins one side to its limit and scales the other by the source
 * proportions, truncating to int.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.birthday_video;

import android.graphics.Point;

public final class AspectRatio {

    public static Point checkAspectRatio(float width, float height, int maxWidth, int maxHeight) {

        Point maxSize = new Point(maxWidth, maxHeight);
        float ratio = width / height;

        // One side is strictly over its limit and the other strictly under.
        if (((width > maxSize.x) && (height < maxSize.y)) || ((width < maxSize.x) && (height > maxSize.y))) {

            if (width > height && width > maxSize.x) {
                // Example: 2000 by 500 into 1000 by 1000 pins the width and gives 1000 by 250.
                return new Point(maxWidth, (int) (maxSize.x * (height / width)));
            } else if (width > maxSize.x) {
                return new Point(maxWidth, (int) (maxSize.x * (height > width ? height / width : ratio)));
            } else {
                // Only the height overflows, so the height is pinned and the width scaled.
                return new Point((int) (maxSize.y * ratio), maxHeight);
            }
        }

        // Both sides fit, so the side nearer its limit as a fraction is stretched to it. Example:
        // 500 by 250 into 1000 by 1000 gives fractions 0.5 and 0.25, and so 1000 by 500.
        if (((width < maxSize.x) && (height < maxSize.y))) {

            float widthRatio = width / maxSize.x;
            float heightRatio = height / maxSize.y;

            if (widthRatio > heightRatio) {
                return new Point(maxWidth, (int) (maxSize.x * (height / width)));
            } else if (heightRatio > widthRatio) {
                return new Point((int) (maxSize.y * (width / height)), maxHeight);
            } else {
                return new Point(maxWidth, maxHeight);
            }

        }
        if ((width == maxSize.x) && (height == maxSize.y)) {
            return new Point(maxWidth, maxHeight);
        } else if ((width == maxSize.x) || (height == maxSize.y)) {
            if (width == maxSize.x) {
                if (height < maxSize.y) {
                    return new Point(maxWidth, (int) height);
                } else {
                    return new Point((int) (maxSize.y * (width / height)), maxHeight);
                }
            } else if (width < maxSize.x) {
                return new Point((int) width, maxHeight);
            } else {
                return new Point(maxWidth, (int) (maxSize.x * (height / width)));
            }
        } else if ((width > maxSize.x) && (height > maxSize.y)) {

            // Both overflow; the smaller shrink factor picks the pinned side, so 2000 by 1000 into
            // 1000 by 1000 gives 1000 by 500.
            float widthRatio = maxSize.x / width;
            float heightRatio = maxSize.y / height;
            if (widthRatio < heightRatio) {
                return new Point(maxWidth, (int) (maxSize.x * (height / width)));
            } else if (heightRatio < widthRatio) {
                return new Point((int) (maxSize.y * (width / height)), maxHeight);
            } else {
                return new Point(maxWidth, maxHeight);
            }
        } else {
            // Reached only when none of the comparisons above hold, which for floats means a NaN
            // dimension.
            if (width < height) {
                float scale = height / width;
                if (maxWidth < maxHeight) {
                    return new Point(maxWidth, (int) (maxSize.x * scale));
                } else {
                    return new Point((int) (maxSize.y * scale), maxHeight);
                }
            } else if (width > height) {
                float scale = height / width;
                if (maxWidth < maxHeight) {
                    return new Point(maxWidth, (int) (maxSize.x * scale));
                } else {
                    return new Point((int) (maxSize.y * scale), maxHeight);
                }
            } else {
                if (maxWidth < maxHeight) {
                    return new Point(maxWidth, maxWidth);
                } else {
                    return new Point(maxHeight, maxHeight);
                }
            }
        }
    }
}
