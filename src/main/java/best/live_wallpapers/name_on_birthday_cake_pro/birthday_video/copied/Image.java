package best.live_wallpapers.name_on_birthday_cake_pro.birthday_video.copied;

/**
 * One picked photo in the arrange grid. Equality is identity, so two picks of the same file stay
 * two items.
 */
public class Image {
    public long id;
    public String name;
    public String path;
    public boolean isSelected;

    public Image() {
    }

    public Image(long id, String name, String path, boolean isSelected) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.isSelected = isSelected;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
