/*
 * Stand-in for com.xiaopo.flying.sticker.Sticker (the StickerView library is not served).
 * Written from the app's callers: one item drawn by StickerView, placed by its own matrix.
 */
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

public abstract class Sticker {

    /** Where StickerView puts a newly added sticker. Only CENTER is used by the app. */
    public interface Position {
        int CENTER = 1;
    }

    private final Matrix matrix = new Matrix();
    private String hint;

    public abstract void draw(Canvas canvas);

    public abstract int getWidth();

    public abstract int getHeight();

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getHint() {
        return hint;
    }

    public Matrix getMatrix() {
        return matrix;
    }

    /** The sticker's bounds in the StickerView's coordinates. */
    public RectF getMappedBound() {
        RectF bound = new RectF(0, 0, getWidth(), getHeight());
        matrix.mapRect(bound);
        return bound;
    }

    /** True when the view point (x, y) falls inside the (possibly rotated) sticker. */
    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[0] <= getWidth() && point[1] >= 0 && point[1] <= getHeight();
    }
}
