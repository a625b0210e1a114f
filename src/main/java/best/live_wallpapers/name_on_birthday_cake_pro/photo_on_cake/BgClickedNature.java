/*
 * Callback through which the thumbnail adapters report the tapped item position.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.photo_on_cake;

public interface BgClickedNature {
     void OnBgClicked(int position);
}
