/*
 * Registers for primary clip changes but does nothing when the clip changes.
 */
package best.live_wallpapers.name_on_birthday_cake_pro;

import android.content.ClipboardManager;

class ClipboardListener implements ClipboardManager.OnPrimaryClipChangedListener {
    @Override
    public void onPrimaryClipChanged() {
    }
}
