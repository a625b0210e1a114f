package best.live_wallpapers.name_on_birthday_cake_pro.unified;

/**
 * Runs once the interstitial is closed, or at once when none was shown.
 */
public interface OnAdCloseListener {
    void onAdClosed();
}
