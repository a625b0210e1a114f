package best.live_wallpapers.name_on_birthday_cake_pro.name_on_cake;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * One text layer of a cake template. setTextInfo places it (x, y, size, rotation) and styles it
 * (text, asset font, colour, alpha, shadow) from a template row; the text is sized to fill the
 * layer on one line. Touching it selects it (border and handles) and a tap asks to edit it.
 */
public class AutofitTextRel extends MovableLayer {

    public interface TouchEventListener {
        void onDelete(View view);

        void onEdit(View view);

        void onRotateDown(View view);

        void onRotateMove(View view);

        void onRotateUp(View view);

        void onScaleDown(View view);

        void onScaleMove(View view);

        void onScaleUp(View view);

        void onTouchDown(View view);

        void onTouchMove(View view);

        void onTouchUp(View view);

        void onDoubleTap();
    }

    private final FitTextView textView;
    private TouchEventListener listener;
    private String text;

    public AutofitTextRel(Context context) {
        super(context);
        textView = new FitTextView(context);
        addContent(textView);
    }

    public void setTextInfo(TextInfo textInfo) {
        setLayerSize(textInfo.getWidth(), textInfo.getHeight());
        setX(textInfo.getPosX());
        setY(textInfo.getPosY());
        setRotation(textInfo.getRotation());
        text = textInfo.getText();
        textView.setText(text);
        setTextFont(textInfo.getFontName());
        textView.setTextColor(textInfo.getTextColor());
        textView.setAlpha(textInfo.getTextAlpha() / 255f);
        if (textInfo.getShadowProg() > 0) {
            textView.setShadowLayer(textInfo.getShadowProg(), 0, 0, textInfo.getShadowColor());
        }
        textView.fit();
    }

    public String getText() {
        return text;
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    public int getTextColor() {
        return textView.getCurrentTextColor();
    }

    /**
     * Sets the font from an asset path such as "fonts/nyala.ttf"; a font that cannot be read
     * leaves the current one.
     */
    public void setTextFont(String assetPath) {
        if (assetPath == null) return;
        try {
            textView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), assetPath));
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        textView.fit();
    }

    /**
     * Rescales the layer's place and size from the screen the template was laid out for to the
     * editor's picture: x and width by widthRatio, y and height by heightRatio.
     */
    public void optimize(float widthRatio, float heightRatio) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
        if (lp != null && lp.width > 0 && lp.height >= 0) {
            setLayerSize((int) (lp.width * widthRatio), (int) (lp.height * heightRatio));
        }
        setX(getX() * widthRatio);
        setY(getY() * heightRatio);
    }

    public AutofitTextRel setOnTouchCallbackListener(TouchEventListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    void fire(int event) {
        if (listener == null) return;
        switch (event) {
            case TOUCH_DOWN: listener.onTouchDown(this); break;
            case TOUCH_MOVE: listener.onTouchMove(this); break;
            case TOUCH_UP: listener.onTouchUp(this); break;
            case ROTATE_DOWN: listener.onRotateDown(this); break;
            case ROTATE_MOVE: listener.onRotateMove(this); break;
            case ROTATE_UP: listener.onRotateUp(this); break;
            case SCALE_DOWN: listener.onScaleDown(this); break;
            case SCALE_MOVE: listener.onScaleMove(this); break;
            case SCALE_UP: listener.onScaleUp(this); break;
            case DELETE: listener.onDelete(this); break;
            case TAP: listener.onEdit(this); break;
            case DOUBLE_TAP: listener.onDoubleTap(); break;
            default: break;
        }
    }

    /**
     * A one-line text whose size is the largest that fits its box.
     */
    @SuppressLint("AppCompatCustomView")
    private static class FitTextView extends TextView {
        FitTextView(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            setSingleLine(true);
            setIncludeFontPadding(false);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            if (w != oldw || h != oldh) post(this::fit);
        }

        void fit() {
            int width = getWidth() - getPaddingLeft() - getPaddingRight();
            int height = getHeight() - getPaddingTop() - getPaddingBottom();
            CharSequence content = getText();
            if (width <= 0 || height <= 0 || content == null || content.length() == 0) return;
            TextPaint paint = new TextPaint(getPaint());
            float low = 1f, high = height;
            for (int i = 0; i < 16 && high - low > 0.5f; i++) {
                float mid = (low + high) / 2f;
                paint.setTextSize(mid);
                Paint.FontMetrics fm = paint.getFontMetrics();
                if (paint.measureText(content, 0, content.length()) <= width && fm.descent - fm.ascent <= height) {
                    low = mid;
                } else {
                    high = mid;
                }
            }
            if (Math.abs(getTextSize() - low) > 0.5f) setTextSize(TypedValue.COMPLEX_UNIT_PX, low);
        }
    }
}
