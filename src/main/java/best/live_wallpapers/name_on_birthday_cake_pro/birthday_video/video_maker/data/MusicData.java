/*
 * Holds one audio track's id, title, data string, duration and display name in public fields, with
 * getters for the two names.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.birthday_video.video_maker.data;

public class MusicData {
    public long track_Id;
    public String track_Title;
    public String track_data;
    public long track_duration;
    public String track_displayName;

    public String getTrack_Title() {
        return this.track_Title;
    }

    public String getTrack_displayName() {
        return this.track_displayName;
    }

    public void play() {
    }
}
