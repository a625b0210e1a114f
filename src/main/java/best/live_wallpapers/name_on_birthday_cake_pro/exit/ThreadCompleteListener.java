/*
 * Declares two completion callbacks, one for exit work and one for main work.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.exit;

public interface ThreadCompleteListener {
    void notifyOfExitThreadComplete();
    void notifyOfMainThreadComplete();
}
