/*
 * Gives the base button a fixed fill colour and a zero corner radius, so its corners are sharp;
 * Button does the rest.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.birthday_reminder.vview;

import android.content.Context;
import android.util.AttributeSet;

/** Square-cornered orange rectangle button. */
public class ButtonRectangle2 extends Button {

    public ButtonRectangle2(Context context, AttributeSet attrs) {
        super(context, attrs, 0xFFEF6C00, 0);
    }
}
