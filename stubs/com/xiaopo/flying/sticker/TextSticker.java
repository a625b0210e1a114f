/*
 * Stand-in for com.xiaopo.flying.sticker.TextSticker (the StickerView library is not served).
 * A text sticker: the text (spans kept) laid out with a StaticLayout and drawn with its own paint.
 */
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

@SuppressWarnings("deprecation")
public class TextSticker extends Sticker {

    private static final float DEFAULT_TEXT_SIZE_SP = 40f;

    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private CharSequence text = "";
    private StaticLayout layout;
    /** Room around the glyphs so a shadow offset is not cut off. */
    private int padding;

    public TextSticker(Context context) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                DEFAULT_TEXT_SIZE_SP, context.getResources().getDisplayMetrics()));
        paint.setColor(0xFF000000);
        resizeText();
    }

    public TextSticker setText(CharSequence text) {
        this.text = text == null ? "" : text;
        layout = null;
        return this;
    }

    public CharSequence getText() {
        return text;
    }

    public TextSticker setTextColor(int color) {
        paint.setColor(color);
        return this;
    }

    public TextSticker setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        layout = null;
        return this;
    }

    public TextSticker setShadowLayer(float radius, float dx, float dy, int color) {
        paint.setShadowLayer(radius, dx, dy, color);
        padding = (int) Math.ceil(radius + Math.max(Math.abs(dx), Math.abs(dy)));
        layout = null;
        return this;
    }

    public TextSticker setLinearShader(Shader shader) {
        paint.setShader(shader);
        return this;
    }

    /** Lays the text out again after the text, typeface or shadow changed; sets the sticker size. */
    public TextSticker resizeText() {
        int width = (int) Math.ceil(Layout.getDesiredWidth(text, paint));
        // The plain constructor, as StaticLayout.Builder needs API 23 and the app runs from 21.
        layout = new StaticLayout(text, paint, Math.max(width, 1), Layout.Alignment.ALIGN_NORMAL,
                1f, 0f, true);
        return this;
    }

    private StaticLayout layout() {
        if (layout == null) {
            resizeText();
        }
        return layout;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(getMatrix());
        canvas.translate(padding, padding);
        layout().draw(canvas);
        canvas.restore();
    }

    @Override
    public int getWidth() {
        return layout().getWidth() + 2 * padding;
    }

    @Override
    public int getHeight() {
        return layout().getHeight() + 2 * padding;
    }
}
