/*
 * Shows the frames in a two-column grid and remembers which one was tapped in selectedPos. A tap
 * either opens the image picker through photoPickLauncher, whose result callback then opens the
 * editor, or opens the editor straight away with the reminder's file. selectedPos is kept in the
 * saved state, so a picker result that arrives after the activity is recreated still opens the
 * frame that was tapped. adsUtils is told a full-screen activity is showing while the picker is
 * open.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.photo_on_cake;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import best.live_wallpapers.name_on_birthday_cake_pro.MyApplication;
import best.live_wallpapers.name_on_birthday_cake_pro.R;
import best.live_wallpapers.name_on_birthday_cake_pro.appgallery.OfflineAdapter;
import best.live_wallpapers.name_on_birthday_cake_pro.unified.GalaxyAdsUtils;
import best.live_wallpapers.name_on_birthday_cake_pro.unified.RecyclerItemClickListener;

import java.io.File;

/**
 * Grid of the 20 cake frames. Started with "image_path": the text "null" (home screen) means the
 * photo is picked from the gallery after a frame is tapped; anything else is the path of a
 * reminder's photo, used as it is. Opens PhotoCake with "imagepos" (frame index 0..19) and
 * "picturePath" (a uri string, never null), plus "fromreminder" and "image_path" in the reminder
 * case.
 */
public class PhotoCakeSelection extends AppCompatActivity {
    /**
     * Same order as PhotoCake's frames, so the grid position is the "imagepos" it reads.
     */
    int[] cakeFrameIds = new int[]{
            R.drawable.cakeframe1, R.drawable.cakeframe2, R.drawable.cakeframe3, R.drawable.cakeframe4,
            R.drawable.cakeframe5, R.drawable.cakeframe6, R.drawable.cakeframe7, R.drawable.cakeframe8,
            R.drawable.cakeframe9, R.drawable.cakeframe10, R.drawable.cakeframe11, R.drawable.cakeframe12,
            R.drawable.cakeframe13, R.drawable.cakeframe14, R.drawable.cakeframe15, R.drawable.cakeframe16,
            R.drawable.cakeframe17, R.drawable.cakeframe18, R.drawable.cakeframe19, R.drawable.cakeframe20};

    /**
     * Released in onDestroy.
     */
    RecyclerView recyclerView;
    /**
     * The "image_path" extra as received; null when the extra is missing.
     */
    String imagePath;
    /**
     * Index of the last tapped frame; 0 until a tap or a restore sets it.
     */
    int selectedPos;
    /**
     * Read in a field initializer, so MyApplication's instance must already exist when this
     * activity is constructed.
     */
    GalaxyAdsUtils adsUtils = MyApplication.getInstance().getGalaxyAdsUtils();

    /**
     * Registered as a field, so registration happens before the activity starts, as androidx
     * requires.
     */
    ActivityResultLauncher<Intent> photoPickLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                // Cleared for every result, as it was set just before the picker opened.
                adsUtils.setFullScreenAdShowing(false);
                // Opens the editor only when an OK result carries a uri.
                if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null
                        && result.getData().getData() != null) {
                    openEditor(result.getData().getData().toString(), false);
                } else if (result.getResultCode() == Activity.RESULT_OK) {
                    Toast.makeText(getApplicationContext(), "Image Not Found", Toast.LENGTH_SHORT).show();
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.greeting_select);
        ((TextView) findViewById(R.id.toolbarText1)).setText("Photo On Cake");
        findViewById(R.id.back).setOnClickListener(view -> finish());
        imagePath = getIntent().getStringExtra("image_path");
        // Restores the tapped frame when the activity is recreated, for example while the picker
        // was open.
        if (savedInstanceState != null) {
            selectedPos = savedInstanceState.getInt("imagepos");
        }

        recyclerView = findViewById(R.id.recyclerView);
        // Two columns.
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
        recyclerView.setAdapter(new OfflineAdapter(getApplicationContext(), false, cakeFrameIds));
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), (view, position) -> {
            // A negative position is ignored.
            if (position < 0) {
                return;
            }
            selectedPos = position;
            // A missing extra and the text "null" both mean there is no reminder photo.
            if (imagePath == null || imagePath.equals("null")) {
                pickPhoto();
            } else {
                // A reminder's photo is a file; PhotoCake decodes it from "image_path".
                openEditor(Uri.fromFile(new File(imagePath)).toString(), true);
            }
        }));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("imagepos", selectedPos);
    }

    private void pickPhoto() {
        // Raised before the picker opens; the result callback lowers it again.
        adsUtils.setFullScreenAdShowing(true);
        try {
            // If launching ACTION_PICK throws, a GET_CONTENT chooser for images is tried instead,
            // and its result reaches the same callback.
            photoPickLauncher.launch(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
        } catch (Exception e) {
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.setType("image/*");
            photoPickLauncher.launch(Intent.createChooser(i, "Select Picture"));
        }
    }

    private void openEditor(String picturePath, boolean fromReminder) {
        Intent intent = new Intent(getApplicationContext(), PhotoCake.class);
        // The grid position doubles as the frame index that PhotoCake reads.
        intent.putExtra("imagepos", selectedPos);
        intent.putExtra("picturePath", picturePath);
        if (fromReminder) {
            intent.putExtra("fromreminder", true);
            // The raw reminder path goes along next to its file uri.
            intent.putExtra("image_path", imagePath);
        }
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (recyclerView != null) {
            // Detaching the adapter lets it drop its views when the activity is destroyed.
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
    }
}
