package best.live_wallpapers.name_on_birthday_cake_pro.gif_maker;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/**
 * Shared steps of the GIF, picker and My Creations tests.
 */
public final class GifTestSupport {

    private GifTestSupport() {
    }

    /**
     * Lets io threads work and their results reach the main looper until the condition holds.
     */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(25);
        }
        return false;
    }

    /**
     * A finger tap on the grid cell at position, as RecyclerItemClickListener expects it.
     */
    public static void tap(RecyclerView rv, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        View child = rv.getLayoutManager().findViewByPosition(position);
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A real PNG (one colour) that BitmapFactory can size.
     */
    public static File photo(File file, int w, int h, int rgb) throws IOException {
        file.getParentFile().mkdirs();
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ImageIO.write(image, "png", file);
        return file;
    }

    /**
     * A photo in the gallery, as a camera or gallery app would have saved it: a MediaStore row in
     * the album (its file path chosen by the media provider) and the PNG at that path.
     */
    public static Uri galleryPhoto(Context context, String album, String bucketId, String name, int rgb) throws IOException {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/" + album);
        values.put(MediaStore.Images.Media.BUCKET_ID, bucketId);
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        photo(pathOf(context, uri), 60, 40, rgb);
        return uri;
    }

    public static File pathOf(Context context, Uri uri) {
        try (Cursor c = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            c.moveToFirst();
            return new File(c.getString(0));
        }
    }

    /**
     * GifEdit's start as GifSelect makes it: the frame layers and a cropped photo.
     */
    public static Intent editIntent(Context context, ArrayList<String> layers) throws IOException {
        File me = photo(new File(context.getFilesDir(), "me.png"), 60, 60, 0x3366CC);
        return new Intent(context, GifEdit.class).putStringArrayListExtra("values", layers)
                .putExtra("picturePath", me.getAbsolutePath());
    }
}
