/*
 * Builds a clickable, focusable RelativeLayout whose background is a GradientDrawable in the
 * colour a subclass passes in, with a white 16sp TextView centred on it that shows the
 * android:text read from the layout attributes.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.birthday_reminder.vview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A flat rectangular button: a coloured rectangle with the android:text of the layout centred in
 * it. The subclasses pick the colour and the corner radius.
 */
public abstract class Button extends RelativeLayout {

    public Button(Context context, AttributeSet attrs, int color, float cornerRadiusDp) {
        super(context, attrs);
        // The layout takes the clicks itself, so click listeners go on the button and not on the
        // inner TextView.
        setClickable(true);
        setFocusable(true);

        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        // The radius arrives in dp and is scaled by screen density to pixels: 4 dp at density 3.0
        // gives 12 px, and 0 gives square corners.
        background.setCornerRadius(cornerRadiusDp * getResources().getDisplayMetrics().density);
        setBackground(background);

        TextView textView = new TextView(context);
        // Only android:text is requested, so it sits at index 0; the TypedArray is recycled once
        // it has been read.
        android.content.res.TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        textView.setText(a.getText(0));
        a.recycle();
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(16);
        textView.setGravity(Gravity.CENTER);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(textView, params);
    }
}
