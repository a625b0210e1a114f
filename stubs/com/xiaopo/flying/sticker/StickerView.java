/*
 * Stand-in for com.xiaopo.flying.sticker.StickerView (the StickerView library is not served).
 * Written from the app's callers: a FrameLayout that draws its stickers in its own draw pass
 * (so a parent's draw(canvas) and the drawing cache show them), lets the user drag a sticker
 * with one finger and scale/rotate it with two, and passes on a touch that hits no sticker.
 */
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class StickerView extends FrameLayout {

    /** Told when a sticker gets selected (true, sticker) or the selection is cleared (false, null). */
    public interface EditInterface {
        void onEdit(boolean editing, Sticker sticker);
    }

    private final List<Sticker> stickers = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Sticker currentSticker;
    private boolean locked;
    private boolean constrained;
    private EditInterface editInterface;

    private float lastX, lastY;
    private float lastDistance, lastAngle;
    private boolean twoFingers;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setShadowLayer(2, 0, 0, Color.BLACK);
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        if (locked) {
            disable();
        }
    }

    public boolean isLocked() {
        return locked;
    }

    /** When true, a sticker's centre is kept inside this view while it is moved. */
    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    public void setEditInterface(EditInterface editInterface) {
        this.editInterface = editInterface;
    }

    /** Clears the selection, so no border is drawn (called before saves and pickers). */
    public void disable() {
        if (currentSticker != null) {
            currentSticker = null;
            if (editInterface != null) {
                editInterface.onEdit(false, null);
            }
        }
        invalidate();
    }

    public List<Sticker> getStickers() {
        return stickers;
    }

    public Sticker getCurrentSticker() {
        return currentSticker;
    }

    /** Adds the sticker at the given Sticker.Position and selects it. */
    public void addSticker(final Sticker sticker, final int position) {
        if (getWidth() > 0 && getHeight() > 0) {
            place(sticker, position);
        } else {
            post(() -> place(sticker, position));
        }
    }

    /** Adds the sticker centred, with the given hint. */
    public void addSticker(Sticker sticker, String hint) {
        sticker.setHint(hint);
        addSticker(sticker, Sticker.Position.CENTER);
    }

    private void place(Sticker sticker, int position) {
        float w = sticker.getWidth();
        float h = sticker.getHeight();
        // Large images are shrunk to half the view; text keeps its size unless it overflows.
        float limit = sticker instanceof TextSticker ? 1f : 0.5f;
        float scale = Math.min(1f, Math.min(getWidth() * limit / w, getHeight() * limit / h));
        float dx = (getWidth() - w * scale) / 2f;
        float dy = (getHeight() - h * scale) / 2f;
        sticker.getMatrix().reset();
        sticker.getMatrix().postScale(scale, scale);
        sticker.getMatrix().postTranslate(dx, dy);
        stickers.add(sticker);
        select(sticker);
    }

    private void select(Sticker sticker) {
        currentSticker = sticker;
        if (editInterface != null) {
            editInterface.onEdit(true, sticker);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (currentSticker != null && !locked) {
            canvas.save();
            canvas.concat(currentSticker.getMatrix());
            canvas.drawRect(0, 0, currentSticker.getWidth(), currentSticker.getHeight(), borderPaint);
            canvas.restore();
        }
    }

    private Sticker findStickerAt(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Take the gesture from the children only when it starts on a sticker.
        return !locked && ev.getActionMasked() == MotionEvent.ACTION_DOWN
                && findStickerAt(ev.getX(), ev.getY()) != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                Sticker hit = findStickerAt(event.getX(), event.getY());
                if (hit == null) {
                    // Not ours: let the views below get the touch.
                    disable();
                    return false;
                }
                // The touched sticker comes to the front.
                stickers.remove(hit);
                stickers.add(hit);
                select(hit);
                lastX = event.getX();
                lastY = event.getY();
                twoFingers = false;
                return true;
            }
            case MotionEvent.ACTION_POINTER_DOWN:
                if (currentSticker != null && event.getPointerCount() == 2) {
                    lastDistance = distance(event);
                    lastAngle = angle(event);
                    twoFingers = true;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (currentSticker == null) {
                    return true;
                }
                if (twoFingers && event.getPointerCount() >= 2) {
                    float d = distance(event);
                    float a = angle(event);
                    float cx = (event.getX(0) + event.getX(1)) / 2f;
                    float cy = (event.getY(0) + event.getY(1)) / 2f;
                    if (lastDistance > 0 && d > 0) {
                        currentSticker.getMatrix().postScale(d / lastDistance, d / lastDistance, cx, cy);
                    }
                    currentSticker.getMatrix().postRotate(a - lastAngle, cx, cy);
                    lastDistance = d;
                    lastAngle = a;
                } else if (!twoFingers) {
                    float dx = event.getX() - lastX;
                    float dy = event.getY() - lastY;
                    currentSticker.getMatrix().postTranslate(dx, dy);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                if (constrained) {
                    keepInside(currentSticker);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // Stop scaling; a new drag starts when all fingers are lifted and put down again.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                twoFingers = false;
                return true;
            default:
                return true;
        }
    }

    /** Moves the sticker back so its centre lies inside this view. */
    private void keepInside(Sticker sticker) {
        RectF bound = sticker.getMappedBound();
        float dx = 0, dy = 0;
        if (bound.centerX() < 0) {
            dx = -bound.centerX();
        } else if (bound.centerX() > getWidth()) {
            dx = getWidth() - bound.centerX();
        }
        if (bound.centerY() < 0) {
            dy = -bound.centerY();
        } else if (bound.centerY() > getHeight()) {
            dy = getHeight() - bound.centerY();
        }
        sticker.getMatrix().postTranslate(dx, dy);
    }

    private static float distance(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    private static float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(0) - event.getY(1),
                event.getX(0) - event.getX(1)));
    }
}
