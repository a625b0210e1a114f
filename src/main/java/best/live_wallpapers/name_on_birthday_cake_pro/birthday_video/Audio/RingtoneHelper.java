package best.live_wallpapers.name_on_birthday_cake_pro.birthday_video.Audio;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class RingtoneHelper {

    public static final String FOLDER = "ringtones";

    /**
     * Every file under assets/ringtones, sorted by name. The title is the file name without its
     * extension, with underscores as spaces and the first letter upper case.
     */
    public static List<Ringtone> getAllRingtones(Context context) {
        List<Ringtone> ringtones = new ArrayList<>();
        try {
            String[] files = context.getAssets().list(FOLDER);
            if (files != null) {
                Arrays.sort(files);
                for (String file : files) {
                    ringtones.add(new Ringtone(getTitle(file), file));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ringtones;
    }

    private static String getTitle(String fileName) {
        int dot = fileName.lastIndexOf('.');
        String title = (dot > 0 ? fileName.substring(0, dot) : fileName).replace('_', ' ');
        if (title.isEmpty()) {
            return fileName;
        }
        return title.substring(0, 1).toUpperCase(Locale.ENGLISH) + title.substring(1);
    }
}
