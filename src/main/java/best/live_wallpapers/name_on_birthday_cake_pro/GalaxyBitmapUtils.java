/*
 * Loads images from URIs, scaled down and turned upright by their EXIF orientation; it also
 * captures views as bitmaps and saves bitmaps as JPEG files under the public Pictures folder.
 * getBitmapFromUri resolves the URI to a file path through the "_data" column and decodes that
 * file twice, first for its size only and then with a sample size from calculateSampleSize. If any
 * step fails, it decodes through the content resolver's file descriptor instead, without rotation.
 * getInstance lazily creates one shared instance, which holds no state.
 */
package best.live_wallpapers.name_on_birthday_cake_pro;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.view.View;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;

public class GalaxyBitmapUtils {
    public static GalaxyBitmapUtils bitmapUtils;

    // Sample size that scales the larger side down to about 800 pixels
    private int calculateSampleSize(BitmapFactory.Options options) {
        int outHeight = options.outHeight;
        int outWidth = options.outWidth;
        float largerSide = outWidth >= outHeight ? (float) outWidth : outHeight;
        return Math.round(largerSide / 800.0F);
    }

    /**
     * Created on the first call and reused afterwards.
     */
    public static GalaxyBitmapUtils getInstance() {
        if (bitmapUtils == null)
            bitmapUtils = new GalaxyBitmapUtils();
        return bitmapUtils;
    }

    public Bitmap getBitmapFromUri(Context context, Uri uri) {
        try {
            String path = getPathFromURI(context, uri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inSampleSize = calculateSampleSize(options);
            options.inJustDecodeBounds = false;
            Bitmap originalBitmap = BitmapFactory.decodeFile(path, options);
            // Only the three plain rotations are applied; any other orientation value, mirrored
            // ones included, leaves the image unrotated.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            Matrix matrix = new Matrix();
            if (orientation != ExifInterface.ORIENTATION_ROTATE_180) {
                if (orientation != ExifInterface.ORIENTATION_ROTATE_90) {
                    if (orientation != ExifInterface.ORIENTATION_ROTATE_270) {
                        matrix.postRotate(0.0F);
                    } else {
                        matrix.postRotate(270.0F);
                    }
                } else {
                    matrix.postRotate(90.0F);
                }
            } else {
                matrix.postRotate(180.0F);
            }
            // A failed decode or an unreadable path throws on the way here and moves control to
            // the descriptor fallback.
            return Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight(), matrix, true);
        } catch (Exception e) {
            // Fallback for URIs with no usable file path; it returns null when the descriptor
            // cannot be opened.
            try (ParcelFileDescriptor parcelFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "r")) {
                FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                BitmapFactory.Options options1 = new BitmapFactory.Options();
                options1.inJustDecodeBounds = true;
                BitmapFactory.decodeFileDescriptor(fileDescriptor, new Rect(), options1);
                options1.inSampleSize = calculateSampleSize(options1);
                options1.inJustDecodeBounds = false;
                return BitmapFactory.decodeFileDescriptor(fileDescriptor, new Rect(), options1);
            } catch (IOException ioException) {
                ioException.printStackTrace();
            }
            return null;
        }
    }

    public Bitmap getBitmapFromView(View view) {
        Bitmap bitmap;
        try {
            // A view not yet laid out has zero width or height, which makes createBitmap throw and
            // sends control to the drawing-cache path.
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
        } catch (Exception e) {
            e.printStackTrace();
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache();
            // A copy, because turning the cache off recycles the cached bitmap.
            Bitmap cache = view.getDrawingCache();
            bitmap = cache != null ? cache.copy(cache.getConfig(), false) : null;
            view.setDrawingCacheEnabled(false);
        }
        return bitmap;
    }

    public String getPathFromURI(Context context, Uri uri) {
        if (uri == null)
            return null;
        // Reads the media store's "_data" column of the first row; a missing column or an empty
        // result throws, and getBitmapFromUri catches that.
        String[] projection = new String[1];
        projection[0] = "_data";
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        try {
            cursor.moveToFirst();
            return cursor.getString(cursor.getColumnIndex(projection[0]));
        } finally {
            cursor.close();
        }
    }

    public String saveImageToExternalStorage(Bitmap bitmap, String folderName) {
        File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/" + folderName + "/");
        if (!directory.exists()) {
            // mkdir creates only the last folder, so the Pictures folder must already exist; the
            // result is only printed.
            boolean created = directory.mkdir();
            System.out.println("str " + created);
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("saved ");
        stringBuilder.append(System.currentTimeMillis());
        stringBuilder.append(".jpg");
        // Named "saved " plus the current milliseconds and ".jpg", so two saves within the same
        // millisecond share one name.
        String fileName = stringBuilder.toString();
        File file = new File(directory, fileName);
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            // JPEG at quality 80; the absolute path returned below points at this file.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fileOutputStream);
            fileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            // No path when writing failed.
            return null;
        }
        return file.getAbsolutePath();
    }
}
