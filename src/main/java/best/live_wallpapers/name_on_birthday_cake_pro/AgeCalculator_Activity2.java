/*
 * Captures the activity's scrolling content as a picture and shares it, and reads the 24-hour time
 * preference. shareBitmap calls createBitmap, which draws the given view into a bitmap sized to
 * the scroll view's first child while a black background is briefly set. The PNG is written to a
 * new MediaStore image entry, and that entry's URI goes to an ACTION_SEND chooser. A permission
 * result with request code 161 starts the same share of the scroll view.
 */
package best.live_wallpapers.name_on_birthday_cake_pro;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import java.io.OutputStream;

public class AgeCalculator_Activity2 extends AppCompatActivity {

    /**
     * The bitmap takes the size of the scroll view's child, so it covers the whole scrolled
     * content rather than the visible window, while the drawing itself comes from v.
     */
    public Bitmap createBitmap(View v) {
        RelativeLayout relativeLayout = findViewById(R.id.inside_scroll_view);
        // The black background is there only while drawing, so the captured content sits on black
        // rather than on transparency; it is removed again before returning.
        relativeLayout.setBackgroundColor(getResources().getColor(R.color.colorBlack));
        ScrollView scrollView = findViewById(R.id.scroll_view);
        Bitmap returnedBitmap = Bitmap.createBitmap(scrollView.getChildAt(0).getWidth(), scrollView.getChildAt(0).getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        v.draw(canvas);
        relativeLayout.setBackgroundResource(0);
        return  returnedBitmap;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The share runs for request 161 whatever grantResults holds; any other request code is
        // only passed to the superclass.
        if (requestCode == 161)  {
            shareBitmap(findViewById(R.id.scroll_view));
        }
    }

    public void shareBitmap(View view){
        Context context = getApplicationContext();
        Bitmap bitmap = createBitmap(view);
        String shareSub = getResources().getString(R.string.share_calculations);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/png");
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "title");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // If the insert returns null, nothing is written and nothing is shared.
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        OutputStream outstream;
        try {
            outstream = uri != null ? context.getContentResolver().openOutputStream(uri) : null;
            // PNG is lossless, so the quality argument 0 has no effect on the written picture.
            bitmap.compress(Bitmap.CompressFormat.PNG, 0, outstream);
            if (outstream != null) {
                outstream.close();
            }
        } catch (Exception e) {
            System.err.println(e.getMessage());
            // Nothing is shared when the picture could not be written; its empty entry goes.
            if (uri != null)
                context.getContentResolver().delete(uri, null, null);
            return;
        }
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(shareIntent, shareSub));
    }

    /**
     * True selects 24-hour time; false, the default when the key was never stored, means 12-hour.
     */
    public boolean timeValue() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        return prefs.getBoolean("pref_24_hour_time_format", false);
    }

}
