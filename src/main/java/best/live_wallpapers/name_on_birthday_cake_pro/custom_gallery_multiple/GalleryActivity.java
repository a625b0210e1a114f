/*
 * Hosts the image picker screen. onCreate reads the selection limit and the "type" extra from the
 * launching intent, then builds a GalleryView over the layout's views, and that view starts
 * loading albums as soon as it is built. GalleryView reports each pick back through
 * onPhotoSelection. Any key press or the back view closes the screen. onResume clears the bottom
 * strip views, and onDestroy tells the GalleryView to drop its activity reference.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.custom_gallery_multiple;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import best.live_wallpapers.name_on_birthday_cake_pro.R;
import best.live_wallpapers.name_on_birthday_cake_pro.custom_gallery_multiple.custom_progressbar.ProgDialog;

import java.lang.ref.WeakReference;

public class GalleryActivity extends AppCompatActivity{
    /**
     * GalleryView increments this on each multi-mode grid tap, even when the strip is full and
     * rejects the path.
     */
    public static int count;
    /**
     * Set to 0 in onCreate; onResume closes the screen whenever it reads -1 here.
     */
    public int finish;
    @SuppressLint("StaticFieldLeak")
    public ProgDialog progressDialog;
    WeakReference<GalleryActivity> activityRef;
    private GalleryView mGalleryPhoto;
    RecyclerView hListView;
    private TextView textviewCounter;
    private TextView selected_img_count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grid_collage_gallery);
        activityRef = new WeakReference<>(this);

        findViewById(R.id.back).setOnClickListener(v -> finish());
        progressDialog = new ProgDialog(activityRef.get());


        hListView=findViewById(R.id.hListView1);

        LinearLayout layoutGalleryPhoto = findViewById(R.id.layoutGalleryPhoto);
        LinearLayout layoutToolbarSavePhoto = findViewById(R.id.toolbar_grid);

        textviewCounter = findViewById(R.id.textview_photo_counter);

        boolean isMultiSelect = getIntent().getBooleanExtra("multi_selection", false);

        System.out.println("isMultiSelect  " + isMultiSelect);

        // Falls back to 30 when the intent has no "max" extra; the strip adapter refuses adds once
        // it holds this many paths.
        int maxSelection = getIntent().getIntExtra("max", 30);
        String type = getIntent().getStringExtra("type");


        selected_img_count = findViewById(R.id.selected_img_count);

        // The constructor already subscribes the album load and shows the progress dialog, so the
        // content view must be set before this line.
        mGalleryPhoto = new GalleryView(activityRef.get(), layoutGalleryPhoto, selected_img_count, hListView, layoutToolbarSavePhoto, maxSelection, type);

        mGalleryPhoto.initialize();

        finish = 0;
    }



    @Override
     protected void onDestroy() {
        super.onDestroy();
        mGalleryPhoto.releaseActivity();
        activityRef = null;
    }



    /**
     * Every key, not only back, finishes the activity and is reported as handled, so no key
     * reaches the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        finish();
        return true;
    }

    /**
     * GalleryView passes the strip's item count, e.g. 3 shows "Next(3)" and " Selected Images
     * (3)".
     */
    @SuppressLint("SetTextI18n")
    public void onPhotoSelection(int count) {

        textviewCounter.setText("Next(" + count + ")");
        selected_img_count.setText(" Selected Images ("+count+")");

    }




    @Override
    protected void onResume() {
        // onCreate always runs before onResume, so mGalleryPhoto is set here.
        mGalleryPhoto.clearBottomViews();
        if (finish == -1) {
            finish();
        }
        super.onResume();
    }

}
