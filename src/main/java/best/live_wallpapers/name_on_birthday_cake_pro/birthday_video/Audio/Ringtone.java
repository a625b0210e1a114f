package best.live_wallpapers.name_on_birthday_cake_pro.birthday_video.Audio;

/**
 * A tone shipped under assets/ringtones: its display title and its file name in that folder.
 */
public class Ringtone {
    private final String title;
    private final String audioFilename;

    public Ringtone(String title, String audioFilename) {
        this.title = title;
        this.audioFilename = audioFilename;
    }

    public String getTitle() {
        return title;
    }

    public String getAudioFilename() {
        return audioFilename;
    }
}
