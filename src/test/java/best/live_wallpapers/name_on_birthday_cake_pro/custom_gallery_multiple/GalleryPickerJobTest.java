/*
 * Robolectric tests that drive the multi-select gallery screen through its photo grid and its
 * counter button. pick taps the image inside one grid cell and then runs the main looper until it
 * is idle. next taps the counter and moves the looper clock ahead one second. The first test puts
 * four photos in the media store, picks them one by one, and checks that two are refused and three
 * reach ArrangeGridBitmaps. The second test makes every media query throw, then checks that
 * loading still ends and Next still refuses.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.custom_gallery_multiple;

import static best.live_wallpapers.name_on_birthday_cake_pro.gif_maker.GifTestSupport.galleryPhoto;
import static best.live_wallpapers.name_on_birthday_cake_pro.gif_maker.GifTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import best.live_wallpapers.name_on_birthday_cake_pro.R;
import best.live_wallpapers.name_on_birthday_cake_pro.birthday_video.activity.ArrangeGridBitmaps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class GalleryPickerJobTest {

    /**
     * findViewHolderForAdapterPosition returns null for a row that is not bound, so a caller must
     * first wait until the position is laid out. The wait before the first pick does this for
     * position 2.
     */
    private static void pick(RecyclerView grid, int position) {
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.imageView1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void next(GalleryActivity activity) {
        activity.findViewById(R.id.textview_photo_counter).performClick();
        // idleFor also moves the clock, so work the click posts with a delay of up to one second
        // runs before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * The multi-photo picker hands three picked photos to the video maker; fewer are refused.
     */
    @Test
    public void threePickedPhotosGoToTheVideoMaker() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        for (int i = 1; i <= 4; i++) {
            // Four photos go into one album, each with its own fill colour, 0x202020 times i.
            galleryPhoto(context, "Party", "77", "p" + i + ".png", 0x202020 * i);
        }

        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class,
                new Intent(context, GalleryActivity.class).putExtra("type", "multi")).setup().get();
        RecyclerView grid = activity.findViewById(R.id.gridGallery);
        // The adapter loads the photos asynchronously, so this polls. It also requires a view
        // holder for position 2, because pick(grid, 2) below uses it directly.
        assertTrue(waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 4
                && grid.findViewHolderForAdapterPosition(2) != null));

        pick(grid, 0);
        pick(grid, 1);
        next(activity);
        // With only two photos picked, Next shows the toast and starts no activity.
        assertEquals("select atLeast three images", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        pick(grid, 2);
        // After the third pick the counter shows the number picked.
        assertEquals("Next(3)", ((TextView) activity.findViewById(R.id.textview_photo_counter)).getText().toString());
        next(activity);
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArrangeGridBitmaps.class.getName(), video.getComponent().getClassName());
        ArrayList<String> values = video.getStringArrayListExtra("values");
        assertEquals(3, values.size());
        // The list holds file paths, and the first one names a file that exists on disk.
        assertTrue(new File(values.get(0)).exists());
    }

    /** Media that may not be read, as without the storage permission. */
    public static class DeniedMedia extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            throw new SecurityException("Permission denied");
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** When the pictures cannot be read, loading ends and Next still answers. */
    @Test
    public void unreadablePicturesEndLoadingAndNextStillAnswers() throws Exception {
        // Registering under MediaStore.AUTHORITY sends the activity's media queries to
        // DeniedMedia.
        Robolectric.setupContentProvider(DeniedMedia.class, MediaStore.AUTHORITY);
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class).putExtra("type", "multi")).setup().get();
        // The latest dialog is the loading dialog shown during setup. The wait passes only once it
        // has been dismissed even though the query failed.
        assertTrue(waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
        next(activity);
        assertEquals("select atLeast three images", ShadowToast.getTextOfLatestToast());
    }
}
