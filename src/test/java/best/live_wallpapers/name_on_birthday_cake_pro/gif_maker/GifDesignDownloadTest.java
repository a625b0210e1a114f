package best.live_wallpapers.name_on_birthday_cake_pro.gif_maker;

import static best.live_wallpapers.name_on_birthday_cake_pro.gif_maker.GifTestSupport.tap;
import static best.live_wallpapers.name_on_birthday_cake_pro.gif_maker.GifTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GifDesignDownloadTest {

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
        assertEquals(15, grid.getAdapter().getItemCount());

        tap(grid, 0);
        assertTrue(waitFor(() -> shadow.peekNextStartedActivityForResult() != null));
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());

        File gif = new File(activity.getFilesDir(), "PhotoOnBirthdayCake/Gif");
        assertTrue(new File(gif, "ics/ic1.gif").length() > 0);
        assertArrayEquals(new String[]{"frame_01.png", "frame_02.png", "frame_03.png"},
                sorted(new File(gif, "layers/1").list()));
        assertFalse(new File(gif, "layers/1.zip").exists());
        assertTrue(activity.gifItems.get(0).getBoolean());
        assertEquals(15, grid.getAdapter().getItemCount());

        server.stop();
        tap(grid, 1);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(waitFor(() -> "Download Failed Check Connection".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(loading.isShowing());
        assertNull(shadow.peekNextStartedActivityForResult());
        controller.destroy();
    }

    private static String[] sorted(String[] names) {
        Arrays.sort(names);
        return names;
    }
}
