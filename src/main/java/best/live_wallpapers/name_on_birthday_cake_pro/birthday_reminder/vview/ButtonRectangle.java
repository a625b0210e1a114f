/*
 * Gives the base button a fixed fill colour and a 4 dp corner radius; Button does all the rest.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.birthday_reminder.vview;

import android.content.Context;
import android.util.AttributeSet;

/** Rounded pink rectangle button. */
public class ButtonRectangle extends Button {

    public ButtonRectangle(Context context, AttributeSet attrs) {
        super(context, attrs, 0xFFE91E63, 4);
    }
}
