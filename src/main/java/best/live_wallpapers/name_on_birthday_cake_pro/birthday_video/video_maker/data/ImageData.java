package best.live_wallpapers.name_on_birthday_cake_pro.birthday_video.video_maker.data;

/**
 * One photo picked for the video, and how often it was picked.
 */
public class ImageData {

    public int imageCount = 0;
    private String imagePath;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
