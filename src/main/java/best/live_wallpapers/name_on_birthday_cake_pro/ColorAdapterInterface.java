/*
 * Callback that receives a clicked view and its list position.
 */
package best.live_wallpapers.name_on_birthday_cake_pro;

import android.view.View;

public interface ColorAdapterInterface {
    void colorClick(View view ,int pos);
}
