package best.live_wallpapers.name_on_birthday_cake_pro.text;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The colour spectrum SeekBar of the text editor's shadow panel; the same bar as
 * color_picker_and_stickers.ColorPickerSeekBar, under the name text.AddText uses.
 */
public class ColorPickerSeekBar extends best.live_wallpapers.name_on_birthday_cake_pro.color_picker_and_stickers.ColorPickerSeekBar {

    public ColorPickerSeekBar(Context context) {
        super(context);
    }

    public ColorPickerSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorPickerSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
