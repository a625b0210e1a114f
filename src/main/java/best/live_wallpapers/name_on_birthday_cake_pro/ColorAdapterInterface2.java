/*
 * Callback through which a tapped shade swatch reports its view and list position.
 */
package best.live_wallpapers.name_on_birthday_cake_pro;

import android.view.View;

public interface ColorAdapterInterface2
{
    void colorChanged(View v, int position);
}
