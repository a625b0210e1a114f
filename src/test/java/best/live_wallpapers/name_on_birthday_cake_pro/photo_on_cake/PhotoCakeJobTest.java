package best.live_wallpapers.name_on_birthday_cake_pro.photo_on_cake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import best.live_wallpapers.name_on_birthday_cake_pro.GalleryShare;
import best.live_wallpapers.name_on_birthday_cake_pro.PhotoOnBirthdayCakeMain;
import best.live_wallpapers.name_on_birthday_cake_pro.R;
import best.live_wallpapers.name_on_birthday_cake_pro.text.AddText;

import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.function.Supplier;

/**
 * Photo on cake, as a user does it: from the home screen to the frame grid, a frame and a gallery
 * photo, the photo dragged under the frame, a text added, and the picture saved and shown on the
 * share screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoCakeJobTest {

    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Waits for work on other threads that posts back to the main looper. */
    public static <T> T await(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            idle(10);
            T v = value.get();
            if (v != null) {
                return v;
            }
            Thread.sleep(20);
        }
        return null;
    }

    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Waits for the given screen to be started, skipping any other. The editors' buttons share one
     * animation object and, now and then under the host, the one tapped before (the sticker or
     * text screen) is started a second time before the screen waited for.
     */
    public static Intent awaitStarted(Activity activity, Class<?> screen) throws InterruptedException {
        return await(() -> {
            Intent started = shadowOf(activity).getNextStartedActivity();
            return started != null && screen.getName().equals(started.getComponent().getClassName()) ? started : null;
        });
    }

    public static void tapItem(RecyclerView recyclerView, int position) {
        View item = recyclerView.findViewHolderForAdapterPosition(position).itemView;
        tap(recyclerView, item.getLeft() + item.getWidth() / 2f, item.getTop() + item.getHeight() / 2f);
    }

    /** A solid blue photo on the device. */
    private static File bluePhoto() throws Exception {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "photo.png");
        file.getParentFile().mkdirs();
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** A solid blue photo in the gallery, as the gallery hands it back: a media store uri. */
    public static Uri galleryPhoto() throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "photo.png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        try (OutputStream out = resolver.openOutputStream(uri)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return uri;
    }

    public static void assertColor(int expected, int actual) {
        assertTrue(String.format("expected #%08X, was #%08X", expected, actual),
                Math.abs(Color.red(expected) - Color.red(actual)) < 40
                        && Math.abs(Color.green(expected) - Color.green(actual)) < 40
                        && Math.abs(Color.blue(expected) - Color.blue(actual)) < 40);
    }

    @Test
    public void cakeFrameAndPickedPhotoWithTextAreSavedAndShared() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);

        // Home screen: "Photo on cake".
        PhotoOnBirthdayCakeMain home = Robolectric.buildActivity(PhotoOnBirthdayCakeMain.class).setup().get();
        home.findViewById(R.id.phot_on_cake_button).performClick();
        idle(1000);
        Intent selectIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(PhotoCakeSelection.class.getName(), selectIntent.getComponent().getClassName());
        assertEquals("null", selectIntent.getStringExtra("image_path"));

        // The frame grid: the fourth frame, then a photo from the gallery.
        PhotoCakeSelection select = Robolectric.buildActivity(PhotoCakeSelection.class, selectIntent).setup().visible().get();
        idle(100);
        tapItem(select.findViewById(R.id.recyclerView), 3);
        ShadowActivity.IntentForResult pick = shadowOf(select).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        Uri photoUri = galleryPhoto();
        shadowOf(select).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photoUri));
        Intent editIntent = shadowOf(select).getNextStartedActivity();
        assertEquals(PhotoCake.class.getName(), editIntent.getComponent().getClassName());
        assertEquals(3, editIntent.getIntExtra("imagepos", -1));
        assertEquals(photoUri.toString(), editIntent.getStringExtra("picturePath"));
        assertFalse(editIntent.getBooleanExtra("fromreminder", false));

        // The editor: the photo is dragged 150 px down under the frame.
        ActivityController<PhotoCake> controller = Robolectric.buildActivity(PhotoCake.class, editIntent).setup().visible();
        PhotoCake cake = controller.get();
        idle(100);
        View photo = cake.findViewById(R.id.userphoto1);
        View root = cake.getWindow().getDecorView();
        int[] at = new int[2];
        photo.getLocationInWindow(at);
        float x = at[0] + 40, y = at[1] + 120;
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y + 150, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y + 150, 0));
        assertEquals(150f, photo.getTranslationY(), 0.5f);

        // Text: the text editor opens, "Happy" is typed and done.
        cake.findViewById(R.id.text).performClick();
        idle(1000);
        ShadowActivity.IntentForResult textRequest = shadowOf(cake).getNextStartedActivityForResult();
        assertEquals(AddText.class.getName(), textRequest.intent.getComponent().getClassName());
        AddText addText = Robolectric.buildActivity(AddText.class, textRequest.intent).setup().visible().get();
        ((EditText) addText.findViewById(R.id.changetext)).setText("Happy");
        addText.findViewById(R.id.crop_done).performClick();
        idle(1000);
        assertTrue(addText.isFinishing());
        shadowOf(cake).receiveResult(textRequest.intent, shadowOf(addText).getResultCode(), shadowOf(addText).getResultIntent());
        idle(100);
        StickerView stickerView = cake.findViewById(R.id.sticker_view);
        assertEquals(1, stickerView.getStickers().size());
        assertTrue(stickerView.getStickers().get(0) instanceof TextSticker);

        // Save: the picture is written and the share screen opens with it.
        shadowOf(cake).clearNextStartedActivities();
        cake.findViewById(R.id.save).performClick();
        idle(1000);
        Intent share = awaitStarted(cake, GalleryShare.class);
        assertNotNull("the share screen opens after the save", share);
        assertEquals(GalleryShare.class.getName(), share.getComponent().getClassName());
        assertTrue(share.getStringExtra("uripath").startsWith("content://best.live_wallpapers.name_on_birthday_cake_pro.fileprovider/"));
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "PhotoOnBirthdayCake/Cakes").listFiles();
        assertEquals(1, saved.length);
        assertTrue(share.getStringExtra("uripath").endsWith(Uri.encode(saved[0].getName())));

        // The picture holds the frame around, and the photo inside where it was dragged to: the
        // top of the window is empty (white) now, its lower part blue.
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
        View capture = cake.findViewById(R.id.capturelayout);
        assertEquals(capture.getWidth(), picture.getWidth());
        assertEquals(capture.getHeight(), picture.getHeight());
        Bitmap frame = BitmapFactory.decodeResource(cake.getResources(), R.drawable.cakeframe4);
        int w = picture.getWidth(), h = picture.getHeight();
        assertColor(frame.getPixel(0, 0), picture.getPixel(w / 24, h / 32));
        assertColor(Color.WHITE, picture.getPixel(w / 4, h / 5));
        assertColor(Color.BLUE, picture.getPixel(w / 4, h * 3 / 4));

        // Back after the save leaves at once (no exit question).
        cake.onBackPressed();
        assertTrue(cake.isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void fromAReminderThePhotoIsTheRemindersAndACancelledPickOpensNothing() throws Exception {
        // A reminder's photo: no gallery, PhotoCake gets the file as uri and as "image_path".
        File photo = bluePhoto();
        Intent fromReminder = new Intent(RuntimeEnvironment.getApplication(), PhotoCakeSelection.class)
                .putExtra("image_path", photo.getPath());
        PhotoCakeSelection select = Robolectric.buildActivity(PhotoCakeSelection.class, fromReminder).setup().visible().get();
        RecyclerView grid = select.findViewById(R.id.recyclerView);
        grid.scrollToPosition(19);
        idle(100);
        tapItem(grid, 19);
        Intent edit = shadowOf(select).getNextStartedActivity();
        assertEquals(PhotoCake.class.getName(), edit.getComponent().getClassName());
        assertEquals(19, edit.getIntExtra("imagepos", -1));
        assertEquals(Uri.fromFile(photo).toString(), edit.getStringExtra("picturePath"));
        assertTrue(edit.getBooleanExtra("fromreminder", false));
        assertEquals(photo.getPath(), edit.getStringExtra("image_path"));

        // From the home screen, a pick that is cancelled leaves the user on the grid.
        Intent fromHome = new Intent(RuntimeEnvironment.getApplication(), PhotoCakeSelection.class)
                .putExtra("image_path", "null");
        PhotoCakeSelection select2 = Robolectric.buildActivity(PhotoCakeSelection.class, fromHome).setup().visible().get();
        idle(100);
        tapItem(select2.findViewById(R.id.recyclerView), 0);
        ShadowActivity.IntentForResult pick = shadowOf(select2).getNextStartedActivityForResult();
        shadowOf(select2).clearNextStartedActivities();
        shadowOf(select2).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(select2).getNextStartedActivity());
        assertFalse(select2.isFinishing());
    }

    @Test
    public void aFailedSaveOpensNoShareScreenAndASaveWritesOverNoEarlierPicture() throws Exception {
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), PhotoCake.class)
                .putExtra("picturePath", Uri.fromFile(bluePhoto()).toString());
        ActivityController<PhotoCake> controller = Robolectric.buildActivity(PhotoCake.class, edit).setup().visible();
        PhotoCake cake = controller.get();
        idle(100);
        // The pictures folder cannot be written: a file stands where its Cakes folder goes.
        File cakes = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "PhotoOnBirthdayCake/Cakes");
        cakes.getParentFile().mkdirs();
        assertTrue(cakes.createNewFile());
        cake.findViewById(R.id.save).performClick();
        idle(1000);
        assertNotNull(await(() -> "Image Not Saved".equals(ShadowToast.getTextOfLatestToast()) ? Boolean.TRUE : null));
        assertNull("no share screen for an unwritten picture", shadowOf(cake).getNextStartedActivity());
        cake.onBackPressed();
        assertFalse("nothing saved: back still asks", cake.isFinishing());

        // Earlier saves took every number but 4321: the new picture gets that one, no earlier one is replaced.
        assertTrue(cakes.delete() && cakes.mkdirs());
        for (int n = 0; n < 10000; n++) {
            if (n != 4321) assertTrue(new File(cakes, "Happy Birthday-" + n + ".jpg").createNewFile());
        }
        cake.findViewById(R.id.save).performClick();
        idle(1000);
        Intent share = awaitStarted(cake, GalleryShare.class);
        assertNotNull(share);
        assertTrue(share.getStringExtra("uripath").endsWith(Uri.encode("Happy Birthday-4321.jpg")));
        assertTrue(new File(cakes, "Happy Birthday-4321.jpg").length() > 0);
        controller.pause().stop().destroy();
    }
}
