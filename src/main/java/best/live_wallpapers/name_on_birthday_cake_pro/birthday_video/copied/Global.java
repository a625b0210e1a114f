/*
 * Static state shared app-wide: a rearrange flag and a filtered image's path, name and position.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.birthday_video.copied;

public class Global {
    public static boolean isFromRearrange = false;
    public static String newFilterImagePath = "";
    public static String newFilterImageName = "";
    public static int imageFilterPosition;
}
