/*
 * Drives the CropImage activity through intent extras (image-path, scale, equal aspect values and
 * a square output size) and checks what it returns. A save must write a bitmap of exactly outputX
 * by outputY and hand its path back with RESULT_OK. A picture in the app's files dir is
 * overwritten in place, while one outside it is copied to a new file and left unchanged. Cancel, a
 * null path and a missing file all finish with RESULT_CANCELED.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.birthday_reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.robolectric.RuntimeEnvironment;

import best.live_wallpapers.name_on_birthday_cake_pro.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CropImageTest {

    /**
     * Plays the part of storage outside the app; JUnit creates the folder before each test and
     * deletes it afterwards.
     */
    @Rule
    public TemporaryFolder shared = new TemporaryFolder();

    /**
     * Writes a blank w×h PNG; the file name's extension is not checked, since a PNG goes into
     * image1.jpg.
     */
    private static File picture(File file, int w, int h) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * aspectX equals aspectY and outputX equals outputY, so every crop asked for here is square.
     */
    private static CropImage open(String path, int aspect, int size) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropImage.class)
                .putExtra("image-path", path).putExtra("scale", true)
                .putExtra("aspectX", aspect).putExtra("aspectY", aspect)
                .putExtra("outputX", size).putExtra("outputY", size);
        return Robolectric.buildActivity(CropImage.class, intent).setup().get();
    }

    @Test
    public void savedCropHasTheAskedSizeAndCancelOrBadInputReturnsCanceled() throws Exception {
        // An app-private picture (the camera case) is cropped in place.
        File own = picture(new File(RuntimeEnvironment.getApplication().getFilesDir(), "image1.jpg"), 400, 300);
        // A 400×300 landscape source with a 320 output: the saved file must be 320×320 whatever
        // the source shape.
        CropImage a = open(own.getAbsolutePath(), 2, 320);
        a.findViewById(R.id.crop_save).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        String result = shadowOf(a).getResultIntent().getStringExtra("image-path");
        assertEquals(own.getAbsolutePath(), result);
        Bitmap saved = BitmapFactory.decodeFile(result);
        assertEquals(320, saved.getWidth());
        assertEquals(320, saved.getHeight());

        // A picture in shared storage is left alone; the crop goes to a new private file.
        File gallery = picture(shared.newFile("DCIM_0001.png"), 600, 800);
        // The length is kept so the test can prove the shared file was not rewritten.
        long before = gallery.length();
        CropImage b = open(gallery.getAbsolutePath(), 1, 500);
        b.findViewById(R.id.crop_save).performClick();
        String copy = shadowOf(b).getResultIntent().getStringExtra("image-path");
        assertNotEquals(gallery.getAbsolutePath(), copy);
        assertEquals(before, gallery.length());
        // A 600×800 portrait source cropped to a 500-wide result.
        assertEquals(500, BitmapFactory.decodeFile(copy).getWidth());

        CropImage c = open(own.getAbsolutePath(), 2, 320);
        c.findViewById(R.id.crop_cancel).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(c).getResultCode());

        // A null image-path makes the activity finish during setup, without any click.
        CropImage d = open(null, 2, 320);
        assertTrue(d.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(d).getResultCode());
        // The path names a file that was never created.
        CropImage e = open(new File(shared.getRoot(), "missing.jpg").getAbsolutePath(), 2, 320);
        assertTrue(e.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(e).getResultCode());
    }
}
