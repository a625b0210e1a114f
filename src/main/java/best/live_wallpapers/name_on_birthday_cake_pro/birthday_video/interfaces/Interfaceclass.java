/*
 * Callback overloaded to receive either an int percent or a File.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.birthday_video.interfaces;

import java.io.File;

public interface Interfaceclass {
    void onframecapture(int percent);
    void onframecapture(File videoFile);
}
