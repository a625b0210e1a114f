/*
 * Checks the creations gallery, AppGallery, end to end. It writes files where the editors save
 * them, waits until the Photos, Videos and Gifs tabs list them, opens one in GalleryShare, and
 * deletes it. The share screen's result is delivered back by hand with receiveResult, and the
 * gallery's rescan must then empty the affected tab. grid and lists find a tab's RecyclerView
 * through the fragment manager and count its adapter items. waitFor polls them because the scans
 * finish in the background. deleteOnlyFile replaces RxJava's io scheduler, so the rescan runs only
 * when the test triggers it.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.appgallery;

import static best.live_wallpapers.name_on_birthday_cake_pro.gif_maker.GifTestSupport.photo;
import static best.live_wallpapers.name_on_birthday_cake_pro.gif_maker.GifTestSupport.tap;
import static best.live_wallpapers.name_on_birthday_cake_pro.gif_maker.GifTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import best.live_wallpapers.name_on_birthday_cake_pro.Fragments.GifFragment;
import best.live_wallpapers.name_on_birthday_cake_pro.Fragments.PhotoFragment;
import best.live_wallpapers.name_on_birthday_cake_pro.Fragments.VideoFragment;
import best.live_wallpapers.name_on_birthday_cake_pro.GalleryShare;
import best.live_wallpapers.name_on_birthday_cake_pro.R;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MyCreationsJobTest {

    /**
     * Returns the recycle2 grid of the first fragment of the tab's class that already has a view.
     * It returns null while that page has not been created.
     */
    private static RecyclerView grid(AppGallery gallery, Class<? extends Fragment> tab) {
        for (Fragment f : gallery.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f) && f.getView() != null) {
                return f.getView().findViewById(R.id.recycle2);
            }
        }
        return null;
    }

    /**
     * True only once the grid exists, has an adapter, and holds exactly count items. This lets it
     * be polled before anything has loaded.
     */
    private static boolean lists(AppGallery gallery, Class<? extends Fragment> tab, int count) {
        RecyclerView rv = grid(gallery, tab);
        return rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() == count;
    }

    /**
     * My Creations: the Photos, Gifs and Videos tabs list what was saved; one opens in the share
     * screen, whose delete removes the file and the tab no longer lists it.
     */
    @Test
    public void tabsListSavedFilesAndShareScreenDeleteRemovesOne() throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        // Each tab gets one file in the folder it scans: Cakes under Pictures for Photos, Gifs
        // under Pictures, and Videos under Movies.
        photo(new File(pictures, "PhotoOnBirthdayCake/Cakes/Happy Birthday-1.jpg"), 60, 60, 0xE91E63);
        File gif = new File(pictures, "PhotoOnBirthdayCake/Gifs/1700000000000.gif");
        photo(gif, 60, 60, 0xFF9800);
        File video = new File(movies, "PhotoOnBirthdayCake/Videos/video_2024_Jan_01_10_00_00.mp4");
        video.getParentFile().mkdirs();
        // The video is just 64 zero bytes; the test checks only that it is listed, never that it
        // plays.
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[64]);
        }

        AppGallery gallery = Robolectric.buildActivity(AppGallery.class).setup().get();
        ViewPager pager = gallery.findViewById(R.id.viewpager);
        // Three pages: Photos at 0, Videos at 1, Gifs at 2.
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(waitFor(() -> lists(gallery, PhotoFragment.class, 1)));
        assertTrue(waitFor(() -> lists(gallery, VideoFragment.class, 1)));
        // ViewPager by default creates only the current page and its neighbour. The Gifs page at
        // index 2 exists only after switching to it, which is why Photos and Videos are checked
        // first.
        pager.setCurrentItem(2);
        assertTrue(waitFor(() -> lists(gallery, GifFragment.class, 1)));

        ShadowActivity galleryShadow = shadowOf(gallery);
        // Tapping the first row opens the share screen for a result, carrying the file's absolute
        // path as filepath.
        tap(grid(gallery, GifFragment.class), 0);
        Intent open = galleryShadow.getNextStartedActivityForResult().intent;
        assertEquals(GalleryShare.class.getName(), open.getComponent().getClassName());
        assertEquals(gif.getAbsolutePath(), open.getStringExtra("filepath"));

        GalleryShare share = Robolectric.buildActivity(GalleryShare.class, open).setup().get();
        View delete = share.findViewById(R.id.ic_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        // Two seconds of looper time let the delete button's work run before the confirm dialog is
        // looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_yes).performClick();
        assertFalse(gif.exists());
        ShadowActivity shareShadow = shadowOf(share);
        assertTrue(share.isFinishing());

        // Passes back the share screen's own result code and intent, so the gallery reacts to
        // exactly what GalleryShare returned.
        galleryShadow.receiveResult(open, shareShadow.getResultCode(), shareShadow.getResultIntent());
        // The Gifs grid must reach zero items with the no_images view beside it visible, while
        // Photos still lists its one file: only the affected tab was rescanned.
        assertTrue(waitFor(() -> lists(gallery, GifFragment.class, 0)
                && ((View) grid(gallery, GifFragment.class).getParent()).findViewById(R.id.no_images).getVisibility() == View.VISIBLE));
        assertTrue(lists(gallery, PhotoFragment.class, 1));
    }

    /**
     * The tab's only file is reported deleted; its rescan ends on the io scheduler after the
     * grid has been laid out again, and the grid then shows no row.
     */
    private static void deleteOnlyFile(AppGallery gallery, int page, Class<? extends Fragment> tab, File file) throws Exception {
        ((ViewPager) gallery.findViewById(R.id.viewpager)).setCurrentItem(page);
        // The page is switched first, so the tab's view exists before its single row is awaited.
        assertTrue(waitFor(() -> lists(gallery, tab, 1)));
        RecyclerView rv = grid(gallery, tab);
        tap(rv, 0);
        Intent open = shadowOf(gallery).getNextStartedActivityForResult().intent;
        // The file is removed directly; the result below then reports deleted=true just as the
        // share screen would.
        assertTrue(file.delete());
        // Installed before the result is delivered, so the rescan that the result starts is queued
        // on this scheduler and runs only at triggerActions.
        TestScheduler io = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        try {
            shadowOf(gallery).receiveResult(open, Activity.RESULT_OK, new Intent().putExtra("deleted", true));
            // The main looper is drained first, so the grid is laid out again before the queued io
            // work completes.
            shadowOf(Looper.getMainLooper()).idle();
            io.triggerActions();
        } finally {
            RxJavaPlugins.reset();
        }
        assertTrue(waitFor(() -> ((View) rv.getParent()).findViewById(R.id.no_images).getVisibility() == View.VISIBLE));
        // No row views may remain, not merely an empty adapter with stale rows still drawn.
        assertEquals(0, rv.getChildCount());
    }

    @Test
    public void deletingTheLastPhotoOrVideoEmptiesItsGrid() throws Exception {
        // One photo and one video, deleted in turn on the same gallery: the Photos tab at page 0,
        // then the Videos tab at page 1.
        File cake = photo(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "PhotoOnBirthdayCake/Cakes/Happy Birthday-1.jpg"), 60, 60, 0xE91E63);
        File video = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES),
                "PhotoOnBirthdayCake/Videos/video_2024_Jan_01_10_00_00.mp4");
        video.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[64]);
        }
        AppGallery gallery = Robolectric.buildActivity(AppGallery.class).setup().get();
        deleteOnlyFile(gallery, 0, PhotoFragment.class, cake);
        deleteOnlyFile(gallery, 1, VideoFragment.class, video);
    }
}
