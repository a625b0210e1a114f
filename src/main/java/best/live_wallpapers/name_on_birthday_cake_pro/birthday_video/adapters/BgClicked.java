/*
 * Declares a callback that receives a clicked background's position.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.birthday_video.adapters;

public interface BgClicked {
    void OnBgClicked(int position);
}
