/*
 * Decodes the picture named by the intent at a reduced size and hands it to CropImageView to place
 * the frame. On save it cuts the frame's rectangle out of that decoded bitmap, may scale it, and
 * writes it to the target file.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.birthday_reminder;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import best.live_wallpapers.name_on_birthday_cake_pro.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops a picture file. Extras: "image-path" (the file), "aspectX"/"aspectY" (the frame's shape),
 * "scale" with "outputX"/"outputY" (the size of the result). Save returns RESULT_OK with
 * "image-path" naming the cropped file: the input file itself when it lies in the app's own storage,
 * otherwise a new file in getFilesDir(). Cancel, back or an unreadable picture return RESULT_CANCELED.
 */
public class CropImage extends AppCompatActivity {

    /**
     * Longest side allowed for the decoded picture. The sample size is doubled until the picture
     * fits.
     */
    private static final int MAX_SIDE = 2048;

    private String imagePath;
    private boolean scale;
    private int outputX, outputY;
    private Bitmap bitmap;
    private CropImageView cropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);

        Intent intent = getIntent();
        imagePath = intent.getStringExtra("image-path");
        scale = intent.getBooleanExtra("scale", false);
        outputX = intent.getIntExtra("outputX", 0);
        outputY = intent.getIntExtra("outputY", 0);

        // A missing path or an unreadable or undecodable file ends the screen at once with
        // RESULT_CANCELED.
        bitmap = imagePath == null ? null : decode(imagePath);
        if (bitmap == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        cropView = findViewById(R.id.crop_view);
        // Aspect values of 0, the default when the extras are absent, leave the frame's shape
        // free.
        cropView.setBitmap(bitmap, intent.getIntExtra("aspectX", 0), intent.getIntExtra("aspectY", 0));

        findViewById(R.id.crop_cancel).setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        findViewById(R.id.crop_save).setOnClickListener(v -> save());
    }

    private static Bitmap decode(String path) {
        if (!new File(path).canRead()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the picture's size, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // A file that is not a picture leaves the size at zero or below, so decode returns null.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // Integer division, so for a 5000x3000 picture: 5000/1 and 5000/2=2500 are both above
        // 2048, but 5000/4=1250 is not, so the sample is 4.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        // Fresh options are used so that inJustDecodeBounds is off and the second pass decodes
        // real pixels.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    private void save() {
        Rect r = cropView.getCropRect();
        // The rectangle is in the decoded, possibly downsampled bitmap's pixels, so the crop has
        // that bitmap's resolution.
        Bitmap cropped = Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
        // Without "scale", or with either output size 0 or below, the result keeps the frame's
        // pixel size.
        if (scale && outputX > 0 && outputY > 0) {
            cropped = Bitmap.createScaledBitmap(cropped, outputX, outputY, true);
        }
        File input = new File(imagePath);
        // A file the app owns is overwritten in place. Any other file is left alone and the crop
        // goes to a new timestamped file.
        File target = isOwnWritableFile(input) ? input : new File(getFilesDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        // A .png name is written as PNG. Every other name, including each new file, is written as
        // JPEG at quality 95.
        boolean png = target.getName().toLowerCase().endsWith(".png");
        try (FileOutputStream out = new FileOutputStream(target)) {
            cropped.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("image-path", target.getAbsolutePath()));
        finish();
    }

    /** True for a writable file inside the app's private data folder; shared photos are never overwritten. */
    private boolean isOwnWritableFile(File file) {
        try {
            // The app's data folder is the parent of getFilesDir(). The separator is added so a
            // sibling folder with the same name prefix does not match. Canonical paths resolve
            // links and ".." before the prefix test.
            String own = getFilesDir().getParentFile().getCanonicalPath() + File.separator;
            return file.canWrite() && file.getCanonicalPath().startsWith(own);
        } catch (IOException e) {
            return false;
        }
    }
}
