/*
 * Callback that receives the position of a chosen item.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.birthday_video.video_maker.add_audio;

public interface OnItemClickListener {
    void OnItemSelect(int position);
}
