/*
 * Runs the video flow end to end across ArrangeGridBitmaps, EffectsActivity, VideoPreview and
 * VideoPlayActivity. Robolectric records started activities without launching them, so each
 * recorded intent is taken and built by hand, and results are fed back with receiveResult.
 * Decoding and encoding run on background threads, so waitFor alternates short sleeps with
 * main-looper idling until a condition holds. Photos are small solid PNGs written with ImageIO.
 * Static fields in MyApplication, PhotoOnCakeLaunch and Constants carry state between the screens.
 * The recreation test only checks that the theme list gets an adapter again.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.birthday_video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import best.live_wallpapers.name_on_birthday_cake_pro.MyApplication;
import best.live_wallpapers.name_on_birthday_cake_pro.PhotoOnCakeLaunch;
import best.live_wallpapers.name_on_birthday_cake_pro.R;
import best.live_wallpapers.name_on_birthday_cake_pro.birthday_video.Constants;
import best.live_wallpapers.name_on_birthday_cake_pro.birthday_video.VideoTestSupport;
import best.live_wallpapers.name_on_birthday_cake_pro.birthday_video.copied.Image;
import best.live_wallpapers.name_on_birthday_cake_pro.birthday_video.video_maker.data.ImageData;
import best.live_wallpapers.name_on_birthday_cake_pro.birthday_video.video_maker.dynamicgrid.BaseDynamicGridAdapter;
import best.live_wallpapers.name_on_birthday_cake_pro.birthday_video.video_maker.dynamicgrid.DynamicGridView;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class VideoJobTest {

    /**
     * Puts back the static fields both tests change: the 600×600 video size, the selected photos,
     * the overlay and the running flag.
     */
    @After
    public void tearDown() {
        MyApplication.VIDEO_WIDTH = 600;
        MyApplication.VIDEO_HEIGHT = 600;
        MyApplication.selectedImages.clear();
        MyApplication.frame_sticker_pic = null;
        Constants.activity_running = false;
    }

    /**
     * Advances the main looper's clock by ms, running every posted and delayed task that falls
     * due.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Idles the main looper (and lets io threads run) until the condition holds.
     */
    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // Tries at most 600 times, each a 20 ms real sleep plus 50 ms of looper time: about 12 s
        // of waiting and 30 s of simulated time. The final assert fails with the given description
        // if the condition never held.
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle(50);
        }
        assertTrue(what, condition.getAsBoolean());
    }

    /**
     * TYPE_INT_RGB has no alpha, so rgb is given without an alpha byte and the 90×60 image is
     * fully opaque.
     */
    private static String photo(File dir, String name, int rgb) throws Exception {
        BufferedImage image = new BufferedImage(90, 60, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 90; x++) {
            for (int y = 0; y < 60; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        File file = new File(dir, name);
        ImageIO.write(image, "png", file);
        return file.getAbsolutePath();
    }

    /**
     * The grid's adapter items must be Image objects; any other item type throws
     * ClassCastException here.
     */
    private static ArrayList<String> order(DynamicGridView grid) {
        ArrayList<String> paths = new ArrayList<>();
        for (Object item : ((BaseDynamicGridAdapter) grid.getAdapter()).getItems()) {
            paths.add(((Image) item).path);
        }
        return paths;
    }

    /**
     * Turning the device rebuilds the preview screen with its theme and frame strips.
     */
    @Test
    public void previewSurvivesRecreation() throws Exception {
        MyApplication.VIDEO_WIDTH = 48;
        MyApplication.VIDEO_HEIGHT = 32;
        // These static heights are read by the preview's theme and frame strips. They are set here
        // so the test does not depend on what earlier code left in them.
        PhotoOnCakeLaunch.height = 120;
        PhotoOnCakeLaunch.theme_height = 90;
        // Every MediaPlayer source reports a 1500 ms duration and no preparation delay, so the
        // music players prepare under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1500, 0));
        File pictures = RuntimeEnvironment.getApplication().getExternalFilesDir("pics");
        for (int i = 0; i < 3; i++) {
            ImageData data = new ImageData();
            data.setImagePath(photo(pictures, i + ".png", 0x00FF00));
            // The photos are added straight to MyApplication's selection, which VideoPreview
            // reads, without going through the arrange screen.
            MyApplication.getInstance().addSelectedImage(data);
        }
        ActivityController<VideoPreview> controller = Robolectric.buildActivity(VideoPreview.class).setup();
        waitFor("photos decoded", () -> controller.get().findViewById(R.id.loading_layout).getVisibility() == View.GONE);

        // recreate destroys the activity and builds a new one, as turning the device does;
        // controller.get() then returns the new instance.
        controller.recreate();
        RecyclerView themes = controller.get().findViewById(R.id.rvThemes_frag);
        assertNotNull(themes.getAdapter());
    }

    /**
     * Three photos from the gallery are rearranged, one is given a colour effect, the Time tab sets
     * 3 seconds a photo, and Create Video writes Movies/PhotoOnBirthdayCake/Videos/video_*.mp4 of
     * (3 - 1) * 3 = 6 seconds with its music; the player opens it and deletes it.
     */
    @Test
    public void threePhotosBecomeAVideoThatPlaysAndIsDeleted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MyApplication.VIDEO_WIDTH = 48;
        MyApplication.VIDEO_HEIGHT = 32;
        PhotoOnCakeLaunch.height = 120;
        PhotoOnCakeLaunch.theme_height = 90;
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1500, 0));
        File pictures = app.getExternalFilesDir("pics");
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo(pictures, "a.png", 0xFF0000));
        picked.add(photo(pictures, "b.png", 0x00FF00));
        picked.add(photo(pictures, "c.png", 0x0000FF));

        // Arrange: long-press the first photo and drag it onto the last cell.
        Intent fromGallery = new Intent(app, ArrangeGridBitmaps.class).putExtra("values", picked);
        ArrangeGridBitmaps arrange = Robolectric.buildActivity(ArrangeGridBitmaps.class, fromGallery).setup().get();
        idle(100);
        DynamicGridView grid = arrange.findViewById(R.id.dynamic_grid);
        assertEquals(3, grid.getChildCount());
        // The long press puts the grid into edit mode, where the following touch events drag the
        // first cell.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, grid.getAdapter().getItemId(0));
        View last = grid.getChildAt(2);
        float x = last.getLeft() + last.getWidth() / 2f;
        float y = last.getTop() + last.getHeight() / 2f;
        // The move reaches the centre of the last cell and the up event drops the dragged cell
        // there. The times 0 and 10 only need to be in order.
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        assertFalse(grid.isEditMode());
        // Dropping a onto the last cell shifts the others left: [a, b, c] becomes [b, c, a].
        assertEquals(picked.get(1), order(grid).get(0));
        assertEquals(picked.get(0), order(grid).get(2));

        // Edit the photo now first: an effect, then Done.
        idle(100);
        // The edit button on the cell now first opens EffectsActivity for b.
        grid.getChildAt(0).findViewById(R.id.edit_image).performClick();
        idle(300);
        Intent toEffects = shadowOf(arrange).getNextStartedActivity();
        assertEquals(EffectsActivity.class.getName(), toEffects.getComponent().getClassName());
        EffectsActivity effects = Robolectric.buildActivity(EffectsActivity.class, toEffects).setup().get();
        RecyclerView strip = effects.findViewById(R.id.effects_recycle);
        // The 30 effect thumbnails are built in the background, so the strip's item count grows
        // only once that work is done.
        waitFor("30 effects", () -> strip.getAdapter().getItemCount() == 30);
        strip.measure(0, 0);
        strip.layout(0, 0, 480, 100);
        // Position 1 is the second effect in the strip.
        strip.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Waits until a dialog has been shown and then dismissed, which marks the chosen effect as
        // applied.
        waitFor("effect shown", () -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        effects.findViewById(R.id.done).performClick();
        waitFor("edited photo saved", effects::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(effects).getResultCode());
        String edited = shadowOf(effects).getResultIntent().getStringExtra("path");
        assertTrue(new File(edited).length() > 0);
        // The result is handed back to the arrange screen by hand. It is expected to swap the
        // first cell's path for the edited file.
        shadowOf(arrange).receiveResult(toEffects, Activity.RESULT_OK, shadowOf(effects).getResultIntent());
        assertEquals(edited, order(grid).get(0));

        // Next: the selection is the grid's order, and the preview opens.
        arrange.findViewById(R.id.toolbardone).performClick();
        // After the done click, this idle lets the grid's order be copied into the selection and
        // the preview started.
        idle(400);
        assertTrue(arrange.isFinishing());
        ArrayList<ImageData> selected = MyApplication.getInstance().getSelectedImages();
        assertEquals(3, selected.size());
        assertEquals(edited, selected.get(0).getImagePath());
        assertEquals(picked.get(2), selected.get(1).getImagePath());
        // The selection follows the grid's final order: edited b, then c, then a.
        assertEquals(picked.get(0), selected.get(2).getImagePath());
        Intent toPreview = shadowOf(arrange).getNextStartedActivity();
        assertEquals(VideoPreview.class.getName(), toPreview.getComponent().getClassName());

        VideoPreview preview = Robolectric.buildActivity(VideoPreview.class, toPreview).setup().get();
        waitFor("photos decoded", () -> preview.findViewById(R.id.loading_layout).getVisibility() == View.GONE);

        // Time tab: 3 seconds a photo.
        TabLayout tabs = preview.findViewById(R.id.tab_layout);
        // Tab index 3 is the Time tab. Its custom view is clicked because that view receives the
        // touch.
        tabs.getTabAt(3).getCustomView().performClick();
        idle(100);
        SeekBar seconds = preview.findViewById(R.id.seekbarDuration);
        seconds.setProgress(3);
        // As with the other sliders, the listener's stop callback commits the new seconds value.
        shadowOf(seconds).getOnSeekBarChangeListener().onStopTrackingTouch(seconds);
        assertEquals(3f, MyApplication.getInstance().getSecond(), 0f);
        // The play bar spans (3 photos - 1) × 3 s = 6 s, which is 6000 ms.
        assertEquals(6000, ((SeekBar) preview.findViewById(R.id.sbPlayTime)).getMax());

        // Create Video.
        preview.findViewById(R.id.done).performClick();
        // The player is started through the application's shadow. peek leaves the intent in place,
        // so the next line can still take it.
        waitFor("video made", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent toPlayer = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), toPlayer.getComponent().getClassName());
        File video = new File(toPlayer.getStringExtra(Intent.EXTRA_TEXT));
        // The video must be in the public Movies folder under PhotoOnBirthdayCake/Videos.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "PhotoOnBirthdayCake/Videos");
        assertEquals(folder.getAbsolutePath(), video.getParentFile().getAbsolutePath());
        assertTrue(video.getName().matches("video_.*\\.mp4"));
        double[] probe = VideoTestSupport.probe(video);
        // 6 s at 30 fps gives 180 frames. The music track is expected to last the same 6 s.
        assertEquals(180, (int) probe[0]);
        assertEquals(6.0, probe[1], 0.01);
        assertEquals(48, (int) probe[2]);
        assertEquals(32, (int) probe[3]);
        assertEquals(6.0, probe[4], 0.01);
        assertTrue(preview.isFinishing());

        // The player opens it, and deletes it.
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, toPlayer).setup().get();
        // The player must load the exact path it was given.
        assertEquals(video.getAbsolutePath(), shadowOf((android.widget.VideoView) player.findViewById(R.id.videoView)).getVideoPath());
        player.findViewById(R.id.video_delete).performClick();
        idle(300);
        assertNotNull(ShadowDialog.getLatestDialog());
        // The yes button in the confirmation dialog deletes the file and closes the player with a
        // "deleted" result.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertFalse(video.exists());
        assertTrue(player.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(player).getResultCode());
        assertTrue(shadowOf(player).getResultIntent().getBooleanExtra("deleted", false));
    }
}
