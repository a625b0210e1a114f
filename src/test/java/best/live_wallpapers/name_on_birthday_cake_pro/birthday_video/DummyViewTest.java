/*
 * Renders chosen frame numbers of the shine theme (DummyView) and the cube theme (DummyView2) into
 * a 40×40 bitmap, using solid red, blue and green photos so each sampled pixel shows which photo
 * is drawn there. The first test checks the transitions and the sticker overlay. The second test
 * attaches a view to a window, lets the main looper play its timeline into the Reports context,
 * and saves it through a GLMovieRecorder whose MP4 is probed. Both tests change MyApplication's
 * static fields, which tearDown puts back.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.birthday_video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.widget.FrameLayout;

import best.live_wallpapers.name_on_birthday_cake_pro.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DummyViewTest {
    /**
     * These are fully opaque ARGB colours, so getPixel returns exactly these ints when a photo is
     * drawn unblended.
     */
    private static final int RED = 0xFFFF0000;
    private static final int BLUE = 0xFF0000FF;
    private static final int GREEN = 0xFF00FF00;

    /**
     * MyApplication's fields are static and outlive a test, so the video size goes back to 600×600
     * and the photo list and overlay are cleared for later tests.
     */
    @After
    public void tearDown() {
        MyApplication.selectedImages.clear();
        MyApplication.frame_sticker_pic = null;
        MyApplication.VIDEO_WIDTH = 600;
        MyApplication.VIDEO_HEIGHT = 600;
    }

    /**
     * Samples the top-left corner (2,2), the bottom-right corner (37,37), the top middle (20,2)
     * and the bottom middle (20,37). The corners tell a diagonal reveal apart, and the middles
     * tell a bottom-up one apart.
     */
    private static int[] render(MovieFrameView view, int frame, boolean overlay) {
        Bitmap out = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        view.drawFrame(new Canvas(out), frame, overlay, new Paint());
        return new int[]{out.getPixel(2, 2), out.getPixel(37, 37), out.getPixel(20, 2), out.getPixel(20, 37)};
    }

    /**
     * Shine reveals the next photo from the top-left corner; the 3D cube brings it up from the
     * bottom. Each photo is held for the first 10 of its 30 frames, the last frame shows the next
     * photo whole, and the saved frames carry the frame and sticker overlay.
     */
    @Test
    public void themesDrawTheTransitionOfEachPhotoToTheNext() {
        ArrayList<Bitmap> photos = new ArrayList<>(Arrays.asList(
                VideoTestSupport.solid(40, 40, RED), VideoTestSupport.solid(40, 40, BLUE), VideoTestSupport.solid(40, 40, GREEN)));
        VideoTestSupport.Reports reports = new VideoTestSupport.Reports(Robolectric.setupActivity(Activity.class));
        // With the video size equal to the 40-pixel canvas, each photo fills the whole bitmap, so
        // every sample shows a photo colour.
        MyApplication.VIDEO_WIDTH = 40;
        MyApplication.VIDEO_HEIGHT = 40;
        DummyView shine = new DummyView(reports, photos, 40, 40);
        DummyView2 cube = new DummyView2(reports, photos);
        // Three photos give two transitions of 30 frames each: (3 - 1) × 30 = 60.
        assertEquals(60, shine.getTotalFrames());

        // Frame 9 is still inside the first 10 frames, where red is held, so all four samples are
        // red.
        assertEquals(Arrays.toString(new int[]{RED, RED, RED, RED}), Arrays.toString(render(shine, 9, false)));
        // At frame 19 blue has spread from the top-left corner, but the bottom-right corner is
        // still red.
        int[] middle = render(shine, 19, false);
        assertEquals(BLUE, middle[0]);
        assertEquals(RED, middle[1]);
        assertEquals(Arrays.toString(new int[]{BLUE, BLUE, BLUE, BLUE}), Arrays.toString(render(shine, 29, false)));
        // Frame 30 starts the blue-to-green transition, so blue is held everywhere, including the
        // bottom-right corner.
        assertEquals(BLUE, render(shine, 30, false)[1]);
        assertEquals(GREEN, render(shine, 59, false)[0]);

        // Mid-turn, the cube shows blue coming up at the bottom middle while red remains at the
        // top middle.
        int[] turning = render(cube, 19, false);
        assertEquals(RED, turning[2]);
        assertEquals(BLUE, turning[3]);
        assertEquals(Arrays.toString(new int[]{BLUE, BLUE, BLUE, BLUE}), Arrays.toString(render(cube, 29, false)));

        // The overlay is transparent except for one white pixel at (2,2), so it changes only that
        // sample when drawn.
        Bitmap overlay = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        overlay.setPixel(2, 2, 0xFFFFFFFF);
        MyApplication.frame_sticker_pic = overlay;
        // With overlay true, frame_sticker_pic is drawn over the photo; with false it is left out.
        // The corner at (37,37) stays red either way.
        assertEquals(0xFFFFFFFF, render(cube, 0, true)[0]);
        assertEquals(RED, render(cube, 0, false)[0]);
        assertEquals(RED, render(cube, 0, true)[1]);
    }

    /**
     * Played, the view steps through its 30 frames a photo, one every seconds / 30, and stops at
     * the end. Saved, it records (photos - 1) * seconds * 30 frames: the video lasts (photos - 1)
     * * seconds.
     */
    @Test
    public void playsTheTimelineAndSavesItsDuration() throws Exception {
        ArrayList<Bitmap> photos = new ArrayList<>(Arrays.asList(
                VideoTestSupport.solid(24, 16, RED), VideoTestSupport.solid(24, 16, BLUE), VideoTestSupport.solid(24, 16, GREEN)));
        Activity activity = Robolectric.setupActivity(Activity.class);
        VideoTestSupport.Reports reports = new VideoTestSupport.Reports(activity);
        // At 1.5 seconds a photo, 30 frames play in 1.5 s, one every 50 ms. The 60 frames take
        // 3000 ms, so idling 3500 ms reaches the end with time to spare.
        MyApplication.getInstance().setSecond(1.5f);
        DummyView view = new DummyView(reports, photos, 24, 16);
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        root.addView(view);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals(60, reports.times.size());
        assertEquals(Integer.valueOf(59), reports.times.get(59));
        // Exactly one stop report means the timeline halts at its end rather than looping.
        assertEquals(1, reports.stops);

        File out = new File(activity.getExternalFilesDir(null), "saved.mp4");
        GLMovieRecorder recorder = new GLMovieRecorder(reports);
        // configOutput makes this recorder the one returned by GLMovieRecorder.getRecorder(), as
        // GLMovieRecorderTest checks. The 24×16 size matches the view.
        recorder.configOutput(24, 16, 4000000, 30, 1, out.getAbsolutePath());
        view.save();
        // Saving goes off the main thread, so this polls up to 200 × 50 ms = 10 s. It idles the
        // looper each time so the file report posted to the main thread is delivered.
        for (int i = 0; i < 200 && reports.file == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(reports.file);
        double[] probe = VideoTestSupport.probe(out);
        // 90 frames = (3 - 1) × 1.5 s × 30 fps, which is the 3.0 s below. A value of -1 means the
        // file has no audio track.
        assertEquals(90, (int) probe[0]);
        assertEquals(3.0, probe[1], 0.01);
        assertEquals(-1, probe[4], 0);
        view.destroy();
    }
}
