/*
 * Links two coordinate spaces with a pair of matrices. toView fits and centres the picture in the
 * view, and toBitmap is its inverse. Touches are mapped into picture pixels, and the frame is
 * stored in those pixels. onDraw maps the frame back to draw shade bands around it, its outline
 * and the corner handle. updateMatrix runs after setBitmap and on every size change. It does
 * nothing until both a picture and a non-zero size exist.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.birthday_reminder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import best.live_wallpapers.name_on_birthday_cake_pro.R;

/**
 * Shows a picture fitted to the view with a crop frame over it. Dragging inside the frame moves it,
 * dragging its lower-right corner resizes it; the frame keeps aspectX:aspectY (free when either is
 * not positive) and stays inside the picture. The frame is kept in the picture's own pixels.
 */
public class CropImageView extends View {

    private Bitmap bitmap;
    private int aspectX, aspectY;
    /**
     * The crop frame, in float picture pixels. getCropRect rounds it.
     */
    private final RectF crop = new RectF();
    private final Matrix toView = new Matrix();
    private final Matrix toBitmap = new Matrix();
    private final Paint shadePaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /**
     * A mode of 0 means no gesture is in progress.
     */
    private static final int MOVE = 1, RESIZE = 2;
    private int mode;
    /**
     * The previous touch point, in picture pixels, so each move applies only the step since the
     * last event.
     */
    private float lastX, lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shadePaint.setColor(getResources().getColor(R.color.reminder_crop_shade));
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /** Sets the picture and a centred frame of the given aspect covering 80% of it. */
    public void setBitmap(Bitmap bitmap, int aspectX, int aspectY) {
        this.bitmap = bitmap;
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        // Example: a 1000x600 picture with a 1:1 aspect starts at w=800, h=480. Because 800 > 480,
        // w becomes 480, giving a 480x480 frame at left 260, top 60.
        float w = bitmap.getWidth() * 0.8f, h = bitmap.getHeight() * 0.8f;
        if (aspectX > 0 && aspectY > 0) {
            // Cross-multiplying compares w/h with aspectX/aspectY without division, then shortens
            // whichever side is too long.
            if (w * aspectY > h * aspectX) {
                w = h * aspectX / aspectY;
            } else {
                h = w * aspectY / aspectX;
            }
        }
        float left = (bitmap.getWidth() - w) / 2f, top = (bitmap.getHeight() - h) / 2f;
        crop.set(left, top, left + w, top + h);
        updateMatrix();
        invalidate();
    }

    /** The frame in the picture's pixels. */
    public Rect getCropRect() {
        Rect r = new Rect(Math.round(crop.left), Math.round(crop.top), Math.round(crop.right), Math.round(crop.bottom));
        // Clips the rounded frame to the picture so that Bitmap.createBitmap gets a rectangle
        // inside it.
        r.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        return r;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    private void updateMatrix() {
        // Before layout the view's size is 0. onSizeChanged calls this method again once the size
        // is known.
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Example: a 2000x1000 picture in a 1000x1000 view gives scale min(0.5, 1) = 0.5. It is
        // drawn 1000x500 and shifted down by (1000-500)/2 = 250.
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        toView.setScale(scale, scale);
        toView.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f, (getHeight() - bitmap.getHeight() * scale) / 2f);
        // The inverse matrix turns touch points back into picture pixels.
        toView.invert(toBitmap);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, toView, bitmapPaint);
        RectF image = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF frame = new RectF();
        // Both the picture bounds and the frame are converted to view pixels for drawing.
        toView.mapRect(image);
        toView.mapRect(frame, crop);
        // The top and bottom bands span the full width. The left and right bands cover only the
        // frame's height, so the shades never overlap.
        canvas.drawRect(image.left, image.top, image.right, frame.top, shadePaint);
        canvas.drawRect(image.left, frame.bottom, image.right, image.bottom, shadePaint);
        canvas.drawRect(image.left, frame.top, frame.left, frame.bottom, shadePaint);
        canvas.drawRect(frame.right, frame.top, image.right, frame.bottom, shadePaint);
        canvas.drawRect(frame, framePaint);
        // The handle is 12dp across, drawn on the lower-right corner that resizes the frame.
        float handle = 12 * getResources().getDisplayMetrics().density;
        canvas.drawCircle(frame.right, frame.bottom, handle / 2f, framePaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float[] p = {event.getX(), event.getY()};
        toBitmap.mapPoints(p);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] corner = {crop.right, crop.bottom};
                toView.mapPoints(corner);
                float reach = 32 * getResources().getDisplayMetrics().density;
                // The corner is tested before the inside, so a touch near the corner resizes
                // rather than moves. The 32dp reach is measured in view pixels.
                if (Math.hypot(event.getX() - corner[0], event.getY() - corner[1]) <= reach) {
                    mode = RESIZE;
                } else if (crop.contains(p[0], p[1])) {
                    mode = MOVE;
                } else {
                    mode = 0;
                    // Returning false here leaves the gesture unclaimed, so this view gets none of
                    // its later events.
                    return false;
                }
                lastX = p[0];
                lastY = p[1];
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    // The step is clamped so the frame stays inside the picture. Example: with
                    // left=10 and a drag of -30, dx = max(-10, -30) = -10.
                    float dx = Math.max(-crop.left, Math.min(p[0] - lastX, bitmap.getWidth() - crop.right));
                    float dy = Math.max(-crop.top, Math.min(p[1] - lastY, bitmap.getHeight() - crop.bottom));
                    crop.offset(dx, dy);
                } else if (mode == RESIZE) {
                    resizeTo(p[0], p[1]);
                }
                lastX = p[0];
                lastY = p[1];
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = 0;
                return true;
        }
        return false;
    }

    private void resizeTo(float x, float y) {
        // The smallest side is a tenth of the picture's shorter side, but at least 16 px. For a
        // 1000x600 picture that is 60.
        float min = Math.max(16f, Math.min(bitmap.getWidth(), bitmap.getHeight()) / 10f);
        // The width follows the finger, is cut at the picture's right edge, and is then raised to
        // the minimum.
        float w = Math.max(min, Math.min(x - crop.left, bitmap.getWidth() - crop.left));
        float h = Math.max(min, Math.min(y - crop.top, bitmap.getHeight() - crop.top));
        if (aspectX > 0 && aspectY > 0) {
            // With a fixed aspect the height follows the width. If that passes the bottom, the
            // height is cut and the width recomputed. Example: 4:3, top 500 in a 600-high picture,
            // w=400 gives h=300, which is cut to 100, so w becomes 133.3.
            h = w * aspectY / aspectX;
            if (crop.top + h > bitmap.getHeight()) {
                h = bitmap.getHeight() - crop.top;
                w = h * aspectX / aspectY;
            }
        }
        crop.right = crop.left + w;
        crop.bottom = crop.top + h;
    }
}
