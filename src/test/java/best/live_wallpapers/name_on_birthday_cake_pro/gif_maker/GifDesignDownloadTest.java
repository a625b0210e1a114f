/*
 * Tests design downloads in GifSelect and GifEdit against a GifDesignServer that serves from a
 * temporary folder. The server is started on a free port before each test, and
 * GifSelect.URL_GIF_SERVER points at it until the test ends. Downloads land under
 * filesDir/PhotoOnBirthdayCake/Gif, with design icons in ics/icN.gif and unzipped frames in
 * layers/N. Tests tap grid cells with tap and poll with waitFor, because downloads finish
 * asynchronously. Stopping the server partway through lets a test reach the failure paths, where
 * the loading dialog must close.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.gif_maker;

import static best.live_wallpapers.name_on_birthday_cake_pro.gif_maker.GifTestSupport.editIntent;
import static best.live_wallpapers.name_on_birthday_cake_pro.gif_maker.GifTestSupport.tap;
import static best.live_wallpapers.name_on_birthday_cake_pro.gif_maker.GifTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import androidx.recyclerview.widget.RecyclerView;

import best.live_wallpapers.name_on_birthday_cake_pro.R;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GifDesignDownloadTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private GifDesignServer server;
    /**
     * The static URL is captured before startServer changes it, so stopServer can restore it for
     * later tests.
     */
    private final String defaultServer = GifSelect.URL_GIF_SERVER;

    @Before
    public void startServer() throws Exception {
        // Port 0 picks a free port. The designs folder lives under the TemporaryFolder rule and is
        // deleted after each test.
        server = GifDesignServer.start(0, tmp.newFolder("designs"));
        GifSelect.URL_GIF_SERVER = server.baseUrl();
    }

    @After
    public void stopServer() {
        server.stop();
        GifSelect.URL_GIF_SERVER = defaultServer;
    }

    /**
     * A remote design is fetched from the stand-in, its zip unpacked into frame layers, then the
     * photo picker opens; the design is listed as downloaded from then on. When the server is
     * gone, the loading dialog goes away with a toast.
     */
    @Test
    public void standInDesignBecomesFrameLayersAndFailureClosesDialog() throws Exception {
        ActivityController<GifSelect> controller = Robolectric.buildActivity(GifSelect.class).setup();
        GifSelect activity = controller.get();
        ShadowActivity shadow = shadowOf(activity);
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        // The grid lists 15 designs.
        assertEquals(15, grid.getAdapter().getItemCount());

        tap(grid, 0);
        // The download runs off the main thread, so this polls until the photo-pick intent is
        // queued.
        assertTrue(waitFor(() -> shadow.peekNextStartedActivityForResult() != null));
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());

        // After the first tap, the icon is non-empty and layers/1 holds three frames. The zip is
        // gone once it has been unpacked.
        File gif = new File(activity.getFilesDir(), "PhotoOnBirthdayCake/Gif");
        assertTrue(new File(gif, "ics/ic1.gif").length() > 0);
        assertArrayEquals(new String[]{"frame_01.png", "frame_02.png", "frame_03.png"},
                sorted(new File(gif, "layers/1").list()));
        assertFalse(new File(gif, "layers/1.zip").exists());
        // The first item's flag turns true after its download, and the item count stays at 15.
        assertTrue(activity.gifItems.get(0).getBoolean());
        assertEquals(15, grid.getAdapter().getItemCount());

        // With the server stopped, the download of the second design fails. The test checks that a
        // toast appears, the dialog closes and no picker opens.
        server.stop();
        tap(grid, 1);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(waitFor(() -> "Download Failed Check Connection".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(loading.isShowing());
        assertNull(shadow.peekNextStartedActivityForResult());
        controller.destroy();
    }

    /**
     * A design whose GIF is here but whose layers are not (their download failed, leaving the GIF
     * listed as downloaded) has them fetched when tapped, in the design grid and in the editor.
     * When the editor's download fails, its loading dialog goes away.
     */
    @Test
    public void downloadedGifWithoutLayersFetchesThemAndFailureClosesEditorDialog() throws Exception {
        File gif = new File(RuntimeEnvironment.getApplication().getFilesDir(), "PhotoOnBirthdayCake/Gif");
        // Empty ic1.gif and ic2.gif files make designs 1 and 2 look downloaded while layers/1 and
        // layers/2 do not exist.
        assertTrue(new File(gif, "ics").mkdirs() && new File(gif, "ics/ic1.gif").createNewFile());
        assertTrue(new File(gif, "ics/ic2.gif").createNewFile());
        ActivityController<GifSelect> controller = Robolectric.buildActivity(GifSelect.class).setup();
        GifSelect select = controller.get();
        // The position of design 1 in gifItems is not fixed, so it is found by path.
        int first = select.gifItems.get(0).getPath().endsWith("ic1.gif") ? 0 : 1;
        tap(select.findViewById(R.id.recyclerView), first);
        assertTrue(waitFor(() -> shadowOf(select).peekNextStartedActivityForResult() != null));
        // Tapping design 1 fetches its three missing layers before the picker opens.
        assertEquals(3, new File(gif, "layers/1").list().length);
        controller.destroy();

        ArrayList<String> layers = new ArrayList<>();
        // File.list order is unspecified, so names are sorted to pass the layers in frame order.
        for (String name : sorted(new File(gif, "layers/1").list())) {
            layers.add(new File(gif, "layers/1/" + name).getPath());
        }
        ActivityController<GifEdit> editController = Robolectric.buildActivity(GifEdit.class,
                editIntent(RuntimeEnvironment.getApplication(), layers)).setup();
        GifEdit edit = editController.get();
        // This click opens the editor's own design list.
        edit.findViewById(R.id.gif).performClick();
        RecyclerView designs = edit.findViewById(R.id.recyclerView);
        // Position of design 2 in gifPaths, found the same way as for design 1.
        tap(designs, edit.gifPaths.get(0).getPath().endsWith("ic2.gif") ? 0 : 1);
        Dialog fetching = ShadowDialog.getLatestDialog();
        assertTrue(waitFor(() -> !fetching.isShowing()));
        // Design 2 comes with four layers from the server.
        assertEquals(4, new File(gif, "layers/2").list().length);

        server.stop();
        // With the server gone, the download for position 2 fails, and the wait checks that the
        // editor's loading dialog closes.
        tap(designs, 2);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(waitFor(() -> !loading.isShowing()));
        editController.destroy();
    }

    /**
     * With the network gone after the start, each tap on an online design asks for a connection.
     */
    @Test
    public void onlineDesignTappedTwiceOfflineAsksForConnection() {
        ActivityController<GifSelect> controller = Robolectric.buildActivity(GifSelect.class).setup();
        GifSelect activity = controller.get();
        // The network is removed after setup, so the screen starts online but sees no connection
        // when tapped.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        // The second tap checks that a repeated tap also answers with the toast rather than
        // opening anything.
        tap(grid, 0);
        tap(grid, 0);
        assertEquals("Please Connect internet..", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).peekNextStartedActivityForResult());
        controller.destroy();
    }

    /**
     * Sorts in place and returns the same array, so it can be used inline.
     */
    private static String[] sorted(String[] names) {
        Arrays.sort(names);
        return names;
    }
}
