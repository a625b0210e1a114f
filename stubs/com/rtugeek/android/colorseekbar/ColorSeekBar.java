// A stand-in for ColorSeekBar (com.rtugeek.android:colorseekbar), which is not served: a horizontal
// bar over the colours of an array resource; touching or dragging along it picks the colour under
// the finger and reports it. Written from the app's calls only (setColorSeeds, the 3-argument
// OnColorChangeListener).
package com.rtugeek.android.colorseekbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws a rounded bar filled with a left-to-right gradient of colorSeeds, with a ring thumb at
 * colorBarPosition. Each down, move or up touch becomes a position 0..100 across the padded width,
 * clamped, and the listener gets colorAt of it with alpha fixed at 255. The gradient shader is
 * cached and set to null whenever the seeds or the size change, so the next onDraw rebuilds it.
 * With the eight default seeds, position 50 gives place 3.5, so the colour is halfway between
 * green and cyan.
 */
public class ColorSeekBar extends View {

    /**
     * colorBarPosition is 0..100 along the bar; there is no alpha bar, so alphaBarPosition is
     * always 255 (opaque).
     */
    public interface OnColorChangeListener {
        void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color);
    }

    private static final int MAX_POSITION = 100;

    private int[] colorSeeds = {Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN,
            Color.BLUE, Color.MAGENTA, Color.WHITE};
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF barRect = new RectF();
    private int colorBarPosition;
    private OnColorChangeListener listener;

    public ColorSeekBar(Context context) {
        this(context, null);
    }

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbPaint.setColor(Color.WHITE);
        thumbPaint.setStyle(Paint.Style.STROKE);
        thumbPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        setMinimumHeight(Math.round(24 * getResources().getDisplayMetrics().density));
    }

    /**
     * Takes the bar's colours, in order, from an array resource of colours.
     */
    public void setColorSeeds(int arrayResId) {
        TypedArray array = getResources().obtainTypedArray(arrayResId);
        try {
            int[] seeds = new int[array.length()];
            for (int i = 0; i < seeds.length; i++) {
                seeds[i] = array.getColor(i, Color.BLACK);
            }
            if (seeds.length >= 2) colorSeeds = seeds;
        } finally {
            array.recycle();
        }
        barPaint.setShader(null);
        invalidate();
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        this.listener = listener;
    }

    /**
     * The colour at a position 0..100 along the bar, blended between its two nearest seeds.
     */
    private int colorAt(int position) {
        float place = (float) position / MAX_POSITION * (colorSeeds.length - 1);
        int index = Math.min((int) place, colorSeeds.length - 2);
        float fraction = place - index;
        int from = colorSeeds[index];
        int to = colorSeeds[index + 1];
        return Color.argb(
                Math.round(Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * fraction),
                Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * fraction),
                Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * fraction),
                Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * fraction));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize(getSuggestedMinimumHeight() + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        barPaint.setShader(null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = thumbPaint.getStrokeWidth() * 2;
        barRect.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        if (barRect.width() <= 0 || barRect.height() <= 0) return;
        if (barPaint.getShader() == null) {
            barPaint.setShader(new LinearGradient(barRect.left, 0, barRect.right, 0, colorSeeds,
                    null, Shader.TileMode.CLAMP));
        }
        float radius = barRect.height() / 2;
        canvas.drawRoundRect(barRect, radius, radius, barPaint);
        float x = barRect.left + barRect.width() * colorBarPosition / MAX_POSITION;
        canvas.drawCircle(x, barRect.centerY(), radius + inset / 2, thumbPaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float left = getPaddingLeft();
                float width = getWidth() - getPaddingLeft() - getPaddingRight();
                if (width <= 0) return true;
                int position = Math.round((event.getX() - left) / width * MAX_POSITION);
                colorBarPosition = Math.max(0, Math.min(MAX_POSITION, position));
                invalidate();
                if (listener != null) {
                    listener.onColorChangeListener(colorBarPosition, 255, colorAt(colorBarPosition));
                }
                return true;
            default:
                return true;
        }
    }
}
