package best.live_wallpapers.name_on_birthday_cake_pro.birthday_video.videorecord;

/**
 * Holds the callback the recorder's screen implements to open the finished video.
 */
public class ScreenRecorder2 {

    public interface VideoPlay {
        void goToPlay();
    }
}
