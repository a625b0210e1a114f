/*
 * End-to-end tests of the GIF flow, from design choice through cropping, editing and adding text
 * to saving and sharing. Results pass between GifSelect, CropImage, GifEdit, AddText and
 * GalleryShare through ShadowActivity.receiveResult and the intents each screen queues, so every
 * step can be checked in order. A GifDesignServer on a free port serves the designs, with
 * GifSelect.URL_GIF_SERVER pointed at it for each test and restored after. The second test counts
 * new GifEdit$MyHandler threads to check that pausing and resuming never leaves more than one
 * preview player.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.gif_maker;

import static best.live_wallpapers.name_on_birthday_cake_pro.gif_maker.GifTestSupport.editIntent;
import static best.live_wallpapers.name_on_birthday_cake_pro.gif_maker.GifTestSupport.galleryPhoto;
import static best.live_wallpapers.name_on_birthday_cake_pro.gif_maker.GifTestSupport.pathOf;
import static best.live_wallpapers.name_on_birthday_cake_pro.gif_maker.GifTestSupport.photo;
import static best.live_wallpapers.name_on_birthday_cake_pro.gif_maker.GifTestSupport.tap;
import static best.live_wallpapers.name_on_birthday_cake_pro.gif_maker.GifTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import best.live_wallpapers.name_on_birthday_cake_pro.GalleryShare;
import best.live_wallpapers.name_on_birthday_cake_pro.R;
import best.live_wallpapers.name_on_birthday_cake_pro.birthday_reminder.CropImage;
import best.live_wallpapers.name_on_birthday_cake_pro.text.AddText;

import example.files.GifDesignServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;

@RunWith(RobolectricTestRunner.class)
public class GifJobTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private GifDesignServer server;
    private final String defaultServer = GifSelect.URL_GIF_SERVER;

    @Before
    public void startServer() throws Exception {
        server = GifDesignServer.start(0, tmp.newFolder("designs"));
        GifSelect.URL_GIF_SERVER = server.baseUrl();
    }

    @After
    public void stopServer() {
        server.stop();
        GifSelect.URL_GIF_SERVER = defaultServer;
    }

    /**
     * GIF: a design from the design server's stand-in, a picked and cropped photo, text added;
     * the saved GIF under Pictures/PhotoOnBirthdayCake/Gifs has one frame per layer and opens in
     * the share screen.
     */
    @Test
    public void gifOfStandInDesignPhotoAndTextIsSavedAndShared() throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // galleryPhoto adds a photo to the media store and returns its Uri. pathOf resolves that
        // Uri to the file the crop intent must carry as "image-path".
        Uri meUri = galleryPhoto(RuntimeEnvironment.getApplication(), "Camera", "1", "me.png", 0x3366CC);
        File me = pathOf(RuntimeEnvironment.getApplication(), meUri);

        GifSelect select = Robolectric.buildActivity(GifSelect.class).setup().get();
        ShadowActivity selectShadow = shadowOf(select);
        tap(select.findViewById(R.id.recyclerView), 0);
        assertTrue(waitFor(() -> selectShadow.peekNextStartedActivityForResult() != null));
        Intent pick = selectShadow.getNextStartedActivityForResult().intent;
        // The pick is answered with the photo's Uri, as a gallery would return it.
        selectShadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(meUri));

        Intent crop = selectShadow.getNextStartedActivityForResult().intent;
        assertEquals(CropImage.class.getName(), crop.getComponent().getClassName());
        assertEquals(me.getAbsolutePath(), crop.getStringExtra("image-path"));
        // The crop screen is built from the queued intent, and Save is clicked. Its result code
        // and intent are then fed back to GifSelect.
        CropImage cropImage = Robolectric.buildActivity(CropImage.class, crop).setup().get();
        cropImage.findViewById(R.id.crop_save).performClick();
        ShadowActivity cropShadow = shadowOf(cropImage);
        selectShadow.receiveResult(crop, cropShadow.getResultCode(), cropShadow.getResultIntent());

        // GifEdit is started as a plain activity, so it is read with getNextStartedActivity.
        Intent editIntent = selectShadow.getNextStartedActivity();
        assertEquals(GifEdit.class.getName(), editIntent.getComponent().getClassName());
        ArrayList<String> layers = editIntent.getStringArrayListExtra("values");
        // One layer path per design frame, three here, with the first frame's path first.
        assertEquals(3, layers.size());
        assertTrue(layers.get(0).endsWith("layers/1/frame_01.png"));

        ActivityController<GifEdit> editController = Robolectric.buildActivity(GifEdit.class, editIntent).setup();
        GifEdit edit = editController.get();
        ShadowActivity editShadow = shadowOf(edit);
        edit.findViewById(R.id.text).performClick();
        Intent text = editShadow.getNextStartedActivityForResult().intent;
        assertEquals(AddText.class.getName(), text.getComponent().getClassName());
        // AddText's answer carries the text and its colour as extras.
        editShadow.receiveResult(text, Activity.RESULT_OK,
                new Intent().putExtra("text", "Happy Birthday").putExtra("color", Color.RED));

        edit.findViewById(R.id.save).performClick();
        // Saving finishes asynchronously, so this polls until GalleryShare is the next activity
        // queued.
        assertTrue(waitFor(() -> GalleryShare.class.getName().equals(
                editShadow.peekNextStartedActivity().getComponent().getClassName())));
        Intent share = editShadow.getNextStartedActivity();
        // The editor closes itself once it hands off to the share screen.
        assertTrue(edit.isFinishing());

        File[] saved = new File(pictures, "PhotoOnBirthdayCake/Gifs").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".gif"));
        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        reader.setInput(ImageIO.createImageInputStream(saved[0]));
        // The saved GIF has one frame for each of the three layers.
        assertEquals(layers.size(), reader.getNumImages(true));
        // The share intent names the saved file through "uripath".
        assertTrue(share.getStringExtra("uripath").endsWith(saved[0].getName()));

        GalleryShare shareScreen = Robolectric.buildActivity(GalleryShare.class, share).setup().get();
        assertNotNull(shareScreen.findViewById(R.id.pager));
        // For a GIF the share screen hides setwall_layout.
        assertEquals(View.GONE, shareScreen.findViewById(R.id.setwall_layout).getVisibility());
        editController.destroy();
    }

    /**
     * However often the editor resumes, one thread plays the frame preview (more would each
     * advance it, speeding it up).
     */
    @Test
    public void editorPlaysPreviewOnOneThreadAcrossResumes() throws Exception {
        // Threads that already exist are recorded so that only threads started by this test are
        // counted.
        Set<Thread> earlier = Thread.getAllStackTraces().keySet();
        // A single 40 by 40 frame file serves as the only layer.
        File frame = photo(new File(RuntimeEnvironment.getApplication().getFilesDir(), "frame.png"), 40, 40, 0xCC3366);
        ActivityController<GifEdit> controller = Robolectric.buildActivity(GifEdit.class,
                editIntent(RuntimeEnvironment.getApplication(), new ArrayList<>(Collections.singletonList(frame.getPath())))).setup();
        // Two pause and resume cycles on top of the resume in setup make three resumes in all.
        controller.pause().resume().pause().resume();
        // Counts live threads, new since the snapshot, whose class name ends in GifEdit$MyHandler.
        // Exactly one must exist.
        assertTrue(waitFor(() -> Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.isAlive() && !earlier.contains(t) && t.getClass().getName().endsWith("GifEdit$MyHandler")).count() == 1));
        controller.destroy();
    }
}
