/*
 * Paints the track as a left-to-right gradient through SPECTRUM, set up by every constructor.
 * getColorAt maps progress onto the same stops by linear interpolation in RGB, so the reported
 * colour follows the painted stops. The colour listener is adapted onto the platform SeekBar
 * listener.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.color_picker_and_stickers;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A SeekBar drawn over a colour spectrum (black, the hues, white). Moving it reports the colour
 * under the thumb through OnColorSeekBarChangeListener.onColorChanged.
 */
public class ColorPickerSeekBar extends SeekBar {

    /** The spectrum from the left end to the right end, in equal steps. */
    private static final int[] SPECTRUM = {Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN,
            Color.CYAN, Color.BLUE, Color.MAGENTA, Color.WHITE};

    public interface OnColorSeekBarChangeListener {
        void onColorChanged(SeekBar seekBar, int color, boolean fromUser);

        void onStartTrackingTouch(SeekBar seekBar);

        void onStopTrackingTouch(SeekBar seekBar);
    }

    public ColorPickerSeekBar(Context context) {
        super(context);
        init();
    }

    public ColorPickerSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ColorPickerSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        GradientDrawable track = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, SPECTRUM);
        // The corner radius is 8 dp, converted to pixels with the display density.
        track.setCornerRadius(8 * getResources().getDisplayMetrics().density);
        setProgressDrawable(track);
    }

    public void setOnColorSeekbarChangeListener(final OnColorSeekBarChangeListener listener) {
        // Each call installs a new platform listener, replacing any earlier one. The given
        // listener is called without a null check, so it must not be null.
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.onColorChanged(seekBar, getColorAt(progress), fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                listener.onStartTrackingTouch(seekBar);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onStopTrackingTouch(seekBar);
            }
        });
    }

    /** The spectrum colour at the given progress: 0 is black, max is white. */
    public int getColorAt(int progress) {
        // A getMax of 0 is raised to 1 so the division below cannot be by zero, and progress is
        // clamped into 0..max first.
        int max = Math.max(getMax(), 1);
        float position = Math.max(0, Math.min(progress, max)) * (SPECTRUM.length - 1) / (float) max;
        // Example: with max 100 and progress 50, position is 50 * 7 / 100 = 3.5, so index 3
        // (GREEN) blends halfway to CYAN, giving rgb(0, 255, 128). At full progress the position
        // is 7; the index is capped at 6 with fraction 1, which yields WHITE without reading past
        // the array.
        int index = Math.min((int) position, SPECTRUM.length - 2);
        float fraction = position - index;
        int from = SPECTRUM[index];
        int to = SPECTRUM[index + 1];
        return Color.rgb(
                Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * fraction),
                Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * fraction),
                Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * fraction));
    }
}
