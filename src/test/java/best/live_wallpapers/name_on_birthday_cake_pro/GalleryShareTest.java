package best.live_wallpapers.name_on_birthday_cake_pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.content.FileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * The share screen of a saved picture: sharing, setting it as wallpaper, going home, and the
 * question before a delete (the delete itself runs in the creations gallery's job test).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = GalleryShareTest.RecordingWallpaperManager.class)
public class GalleryShareTest {

    /**
     * Records the wallpaper. Robolectric 4.18.1's own wallpaper shadow needs a class of API 36 and
     * fails to load on SDK 35.
     */
    @Implements(WallpaperManager.class)
    public static class RecordingWallpaperManager {
        static Bitmap wallpaper;

        @Implementation
        protected int setBitmap(Bitmap fullImage, Rect visibleCropHint, boolean allowBackup, int which) {
            wallpaper = fullImage;
            return 1;
        }
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A saved picture as the editors leave it, and the intent the creations gallery opens it with. */
    private static Intent savedPicture(String name, boolean fromGallery) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "PhotoOnBirthdayCake/Cakes");
        folder.mkdirs();
        File file = new File(folder, name);
        Bitmap picture = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Uri uri = FileProvider.getUriForFile(context, "best.live_wallpapers.name_on_birthday_cake_pro.fileprovider", file);
        Intent intent = new Intent(context, GalleryShare.class).putExtra("uripath", uri.toString());
        if (fromGallery) {
            intent.putExtra("delete", true).putExtra("filepath", file.getAbsolutePath());
        }
        return intent;
    }

    @Test
    public void sharesSetsWallpaperGoesHomeAndAsksBeforeDeleting() throws Exception {
        Intent open = savedPicture("Happy Birthday-1.jpg", true);
        Uri uri = Uri.parse(open.getStringExtra("uripath"));
        GalleryShare share = Robolectric.buildActivity(GalleryShare.class, open).setup().visible().get();

        // "More": the system chooser with the picture.
        share.findViewById(R.id.more_layout).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));

        // WhatsApp: a toast while it is missing, a direct send once it is installed.
        share.findViewById(R.id.whatsapp_layout).performClick();
        assertEquals("WhatsApp is not currently installed on your phone", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(share).getNextStartedActivity());
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(share.getPackageManager()).installPackage(whatsapp);
        share.findViewById(R.id.whatsapp_layout).performClick();
        Intent toWhatsapp = shadowOf(share).getNextStartedActivity();
        assertEquals("com.whatsapp", toWhatsapp.getPackage());
        assertEquals(uri, toWhatsapp.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue((toWhatsapp.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // Wallpaper: the picture itself becomes the wallpaper.
        share.findViewById(R.id.setwall_layout).performClick();
        assertEquals("Wallpaper has changed successfully", ShadowToast.getTextOfLatestToast());
        assertNotNull(RecordingWallpaperManager.wallpaper);

        // Home: back to the home screen, above which everything is closed.
        share.findViewById(R.id.home_button).performClick();
        idle(1000);
        Intent home = shadowOf(share).getNextStartedActivity();
        assertEquals(PhotoOnBirthdayCakeMain.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // Delete asks first: "No" keeps the file and the screen.
        File file = new File(open.getStringExtra("filepath"));
        View delete = share.findViewById(R.id.ic_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        idle(1000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_no).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(file.exists());
        assertFalse(share.isFinishing());
    }

    /** A picture whose decoding fails, where Robolectric's own MediaStore would hand out a stand-in. */
    @Implements(MediaStore.Images.Media.class)
    public static class UnreadableMedia {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            throw new FileNotFoundException(uri.toString());
        }
    }

    /** A picture that cannot be read is not set as wallpaper, and one that cannot be written gives no path. */
    @Test
    @Config(shadows = UnreadableMedia.class)
    public void unreadableOrUnwritablePictureIsReported() throws Exception {
        Intent open = savedPicture("Happy Birthday-2.jpg", false);
        GalleryShare share = Robolectric.buildActivity(GalleryShare.class, open).setup().get();
        share.findViewById(R.id.setwall_layout).performClick();
        assertEquals("Image could not be loaded", ShadowToast.getTextOfLatestToast());

        Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        assertNull(GalaxyBitmapUtils.getInstance().saveImageToExternalStorage(picture, "NoSuchFolder/Cakes"));
    }
}
