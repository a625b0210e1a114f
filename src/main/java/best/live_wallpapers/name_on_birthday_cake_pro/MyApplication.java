/*
 * Holds app-wide state for the other screens. The video and image workflow lives in public static
 * fields, and settings such as frame, music and seconds per image live in instance fields.
 * onCreate registers the singleton, overrides the serif font and creates the consent preference
 * and the ad utility. Activities reach the ad utility through getInstance, for example in field
 * initializers. That relies on onCreate having already run.
 */
package best.live_wallpapers.name_on_birthday_cake_pro;

import android.content.SharedPreferences;
import android.graphics.Bitmap;

import androidx.multidex.MultiDexApplication;

import best.live_wallpapers.name_on_birthday_cake_pro.birthday_video.THEME_EFFECTS;
import best.live_wallpapers.name_on_birthday_cake_pro.birthday_video.video_maker.data.ImageData;
import best.live_wallpapers.name_on_birthday_cake_pro.birthday_video.video_maker.data.MusicData;
import best.live_wallpapers.name_on_birthday_cake_pro.unified.ConsentPreference;
import best.live_wallpapers.name_on_birthday_cake_pro.unified.GalaxyAdsUtils;

import java.util.ArrayList;

public class MyApplication extends MultiDexApplication {

    /**
     * These statics are shared by every caller. Nothing here synchronizes them, so writes are
     * plain assignments.
     */
    public static int progress;
    public static boolean isBreak;
    public static boolean video_created;
    public static boolean GO_HOME;
    public static Bitmap Background;
    public static Bitmap frame_sticker_pic;
    public static THEME_EFFECTS selectedTheme = THEME_EFFECTS.Whole3D_BT;
    public static int background = 0;
    public static ArrayList<ImageData> selectedImages = new ArrayList<>();
    ConsentPreference consentPreference;
    /**
     * Default output size for generated videos: 600 by 600.
     */
    public static int VIDEO_HEIGHT = 600;
    public static int VIDEO_WIDTH = 600;
    public static boolean openadDisplayed;
    /**
     * -1 means no frame has been chosen yet.
     */
    int frame = -1;
    public boolean isFromSdCardAudio = false;
    /**
     * Defaults to 4 until setSecond changes it.
     */
    private float second = 4;
    private MusicData musicData;
    public ArrayList<String> videoImages = new ArrayList<>();
    private static MyApplication instance;
    private GalaxyAdsUtils galaxyAdsUtils;

    /**
     * Returns the instance that onCreate stored. The null branch only matters if this is called
     * before onCreate.
     */
    public static MyApplication getInstance() {
        if (instance == null) {
            instance = new MyApplication();
        }
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        //Samsung Emergency Manager leak fix
        SemEmergencyManagerLeakingActivity.applyFix(this);
        //Samsung Clipboard Manager leak fix
        SemClipBoardManagerLeakingActivity.applyFix(this);
        TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", "fonts/raleway.ttf");

        // Registered before the consent and ad objects are built, so getInstance already returns
        // this object while they are created.
        instance = this;
        consentPreference = ConsentPreference.getInstance(this);
        galaxyAdsUtils = new GalaxyAdsUtils(this);
    }

    /**
     * Appends the image and increments its own counter. Adding the same ImageData twice lists it
     * twice and leaves imageCount at 2.
     */
    public void addSelectedImage(ImageData imageData) {
        selectedImages.add(imageData);
        imageData.imageCount++;
    }

    public boolean getConsentStatus() {
        return consentPreference.isConsentGiven();
    }

    public int getFrame() {
        return frame;
    }

    public GalaxyAdsUtils getGalaxyAdsUtils() {
        return galaxyAdsUtils;
    }

    public MusicData getMusicData() {
        return musicData;
    }

    public float getSecond() {
        return second;
    }

    /**
     * Returns the live static list, not a copy, so changes made by callers affect everyone.
     */
    public ArrayList<ImageData> getSelectedImages() {
        return selectedImages;
    }

    public void removeAllSelectedImages() {
        if (selectedImages.size() > 0) {
            selectedImages.clear();
        }
    }

    public void setBackground(Bitmap bitmap) {
        Background = bitmap;
    }

    public void setCurrentTheme(String currentTheme) {
        // apply() writes asynchronously, so a read right after sees the new value in memory before
        // it reaches disk.
        SharedPreferences settings = getSharedPreferences("theme", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("current_theme", currentTheme);
        editor.apply();
    }

    public void setFrame(int frame) {
        this.frame = frame;
    }

    /**
     * Choosing music this way always clears the SD-card audio flag.
     */
    public void setMusicData(MusicData musicData) {
        this.isFromSdCardAudio = false;
        this.musicData = musicData;
    }

    public void setSecond(float second) {
        this.second = second;
    }
}
