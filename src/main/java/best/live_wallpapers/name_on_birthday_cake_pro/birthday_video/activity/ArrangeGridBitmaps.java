/*
 * Shows the image paths passed in the "values" extra as a three-column grid where the user can
 * reorder by long-press drag, delete, or edit a picture, and then hands the final list on to build
 * a video. imageArr is shared by the grid adapter, the delete and edit handlers and the edit
 * result callback; edit_position records which entry an edit result belongs to. The Global filter
 * fields and the static thumbnail carry data between this screen and the editing screen. Tapping
 * done copies the adapter's paths into the application's selected images, then polls until
 * Constants.activity_running is false before opening VideoPreview.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.birthday_video.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import best.live_wallpapers.name_on_birthday_cake_pro.MyApplication;
import best.live_wallpapers.name_on_birthday_cake_pro.R;
import best.live_wallpapers.name_on_birthday_cake_pro.birthday_video.Constants;
import best.live_wallpapers.name_on_birthday_cake_pro.birthday_video.copied.Global;
import best.live_wallpapers.name_on_birthday_cake_pro.birthday_video.copied.Image;
import best.live_wallpapers.name_on_birthday_cake_pro.birthday_video.copied.MyUtils;
import best.live_wallpapers.name_on_birthday_cake_pro.birthday_video.video_maker.data.ImageData;
import best.live_wallpapers.name_on_birthday_cake_pro.birthday_video.video_maker.dynamicgrid.BaseDynamicGridAdapter;
import best.live_wallpapers.name_on_birthday_cake_pro.birthday_video.video_maker.dynamicgrid.DynamicGridView;
import best.live_wallpapers.name_on_birthday_cake_pro.unified.GalaxyAdsUtils;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Objects;

public class ArrangeGridBitmaps extends AppCompatActivity implements DynamicGridView.DestroyListener, DynamicGridView.ExceptionListener {
    /**
     * Holds the downsampled bitmap of the picture being edited; editImage fills it just before
     * launching EffectsActivity, whose intent carries no image.
     */
    public static Bitmap thumbnail;
    WeakReference<Activity> activityRef;
    public ArrayList<Image> imageArr;
    ImageView backButton;
    AdView adView;
    FrameLayout adContainer;
    /**
     * Index in imageArr of the picture sent for editing, or -1 when none; the edit result is
     * applied to this slot only.
     */
    public int edit_position = -1;
    GalaxyAdsUtils galaxyAdsUtils = MyApplication.getInstance().getGalaxyAdsUtils();
    private DynamicGridView gridView;
    private GridDynamicAdapter adapter;

    private MyApplication myapplication;

    private boolean toast = false;

    /**
     * Takes the edited file path from the "path" extra and writes it into the entry at
     * edit_position; results other than RESULT_OK, or with no data, leave the grid unchanged.
     */
    ActivityResultLauncher<Intent> editImageLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            if (result.getResultCode() == RESULT_OK) {
                Intent data = result.getData();
                if (data != null) {
                    String editedPath = data.getStringExtra("path");
                    if (edit_position != -1) {
                        imageArr.get(edit_position).path = editedPath;
                    }
                    // Redraws the grid so the cell reloads from the new path through Glide.
                    adapter.notifyDataSetChanged();
                }
            }
        }
    });

    // Decodes the image downsampled and scaled to at most about 800000 pixels.
    @Nullable
    private Bitmap getBitmap(String path) {
        Bitmap bitmap;
        Uri fromFile = Uri.fromFile(new File(path));
        try {
            InputStream openInputStream = getContentResolver().openInputStream(fromFile);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(openInputStream, null, options);
            openInputStream.close();
            // i is the candidate sample factor: each step divides the pixel count by i squared
            // until it is at most 800000. For 4000x3000 (12,000,000 pixels) the shares give 12M,
            // 3M, 1.33M and 750,000 at i = 4, where the loop stops.
            int i = 1;
            while (true) {
                double area = options.outWidth * options.outHeight;
                double sampledShare = 1.0d / Math.pow(i, 2.0d);
                if (area * sampledShare > 800000.0d) {
                    i++;
                    continue;
                }
                InputStream openInputStream2 = getContentResolver().openInputStream(fromFile);
                // Stepping back one factor keeps the sampled image above the target, so the
                // scaling below only shrinks it; in the example i becomes 3. The decoder may round
                // the sample size down to a power of two.
                if (i > 1) {
                    i--;
                    BitmapFactory.Options options2 = new BitmapFactory.Options();
                    options2.inSampleSize = i;
                    Bitmap sampled = BitmapFactory.decodeStream(openInputStream2, null, options2);
                    int height = sampled.getHeight();
                    int width = sampled.getWidth();
                    // Solves width × height = 800000 at the sampled aspect ratio: for 4:3, height
                    // = sqrt(800000 / 1.333) ≈ 774.6 and width ≈ 1032, about 798,800 pixels.
                    double targetHeight = Math.sqrt(800000.0d / ((double) width / height));
                    double scale = targetHeight / height;
                    bitmap = Bitmap.createScaledBitmap(sampled, (int) (scale * width), (int) targetHeight, true);
                    sampled.recycle();
                    System.gc();
                } else {
                    // Images already at or under 800000 pixels, such as 800x600, are decoded at
                    // full size with no scaling.
                    bitmap = BitmapFactory.decodeStream(openInputStream2);
                }
                openInputStream2.close();
                return bitmap;
            }
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Does nothing when the grid is empty.
     */
    public void editImage(String path) {
        if (this.imageArr.size() > 0) {
            thumbnail = getBitmap(path);
            Intent intent = new Intent(this, EffectsActivity.class);
            editImageLauncher.launch(intent);
            overridePendingTransition(R.anim.layout_left, R.anim.layout_right);
        }
    }

    @Override
    public void onBackPressed() {
        // Leaves drag edit mode and clears any pending filter result before closing, so nothing is
        // applied later.
        if (this.gridView.isEditMode()) {
            this.gridView.stopEditMode();
        }
        Global.newFilterImageName = "";
        Global.newFilterImagePath = "";
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_arrange_bitmap);
        this.imageArr = new ArrayList<>();
        activityRef = new WeakReference<>(this);

        // The banner loads only when online with consent; otherwise its container is hidden and
        // adView stays null, which onDestroy checks.
        adContainer = findViewById(R.id.frameLayout);
        if (Constants.isOnline(getApplicationContext()) && galaxyAdsUtils.isConsentGiven()) {
            adView = new AdView(getApplicationContext());
            adView.setAdUnitId(getString(R.string.banner_id));
            adContainer.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            AdSize adSize = galaxyAdsUtils.getAdSize(activityRef.get());
            adView.setAdSize(adSize);
            adView.loadAd(adRequest);
        } else {
            adContainer.setVisibility(View.GONE);
        }
        this.gridView = findViewById(R.id.dynamic_grid);
        this.gridView.setInterface(this);
        TextView textView = findViewById(R.id.toolbardone);
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(v -> finish());
        // Preview runs only when the bounce animation ends, so the tap feedback is visible first.
        textView.setOnClickListener(v -> {

            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_animation);
            textView.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    showPreview();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

        });

        // Clears any filter result left over from another screen so the first onResume here does
        // not apply it.
        Global.newFilterImageName = "";
        Global.newFilterImagePath = "";
        ArrayList<String> stringArrayListExtra = getIntent().getStringArrayListExtra("values");
        // Throws NullPointerException and stops creation when the caller passed no "values" list.
        Objects.requireNonNull(stringArrayListExtra);

        for (String path : stringArrayListExtra) {
            Image item = new Image();
            item.setPath(path);
            // Null paths are skipped, so the grid can hold fewer entries than were passed in.
            if (path != null) {
                this.imageArr.add(item);
            }
        }

        gridView.sendActivity(this);
        gridView.setOnDragListener(new OnDrag());
        gridView.setOnItemLongClickListener(new LongClick());
        gridView.setOnItemClickListener(new OnClickItem());
        // Dropping a dragged cell ends edit mode at once, so each drag needs a new long press.
        gridView.setOnDropListener(() -> gridView.stopEditMode());
        this.adapter = new GridDynamicAdapter(this, this.imageArr, 3, this);
        this.gridView.setAdapter(this.adapter);
        this.myapplication = MyApplication.getInstance();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // adView is null when no banner was loaded, so this cleanup runs only after a load.
        if (adView != null) {
            adView.destroy();
            adView = null;
            adContainer.removeAllViews();
        }
    }

    @Override
    public void onDestroyRequested() {
        finish();
    }

    @Override
    public void onException() {
        Toast.makeText(this, "sorry, for the inconvenience", Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Drag callbacks are accepted but ignored; reordering is left to the grid.
     */
    private static class OnDrag implements DynamicGridView.OnDragListener {
        @Override
        public void onDragStarted(int position) {
        }

        @Override
        public void onDragPositionsChanged(int oldPosition, int newPosition) {
        }

        OnDrag() {
        }
    }

    class LongClick implements AdapterView.OnItemLongClickListener {
        LongClick() {
        }

        @Override
        public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
            // Returning true consumes the long press so no normal click also fires.
            gridView.startEditMode(position);
            return true;
        }
    }

    /**
     * Plain taps on a cell do nothing; editing and deleting go through the cell's own icons.
     */
    private static class OnClickItem implements AdapterView.OnItemClickListener {
        OnClickItem() {
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A non-empty Global.newFilterImagePath is a filter result waiting to be applied; the
        // entry at Global.imageFilterPosition is replaced with the new name and path, keeping its
        // id and selection flag.
        if (!Global.newFilterImagePath.equals("")) {
            Image item = imageArr.get(Global.imageFilterPosition);
            imageArr.set(Global.imageFilterPosition, new Image(item.id, Global.newFilterImageName, Global.newFilterImagePath, item.isSelected));
            // Clearing both fields makes the result apply only once.
            Global.newFilterImageName = "";
            Global.newFilterImagePath = "";
        }
    }

    /**
     * Removes by object equality, then builds a new adapter instead of notifying the old one; an
     * empty list is left as it is.
     */
    public void removeImage(Image image) {
        if (imageArr.size() > 0) {
            imageArr.remove(image);
            this.adapter = new GridDynamicAdapter(this, this.imageArr, 3, this);
            this.gridView.setAdapter(this.adapter);
        }
    }

    private boolean previewPending = false;

    void showPreview() {
        String message;
        // At least three images are required; with two or fewer only the hint is shown.
        if (this.imageArr.size() > 2) {
            Global.newFilterImageName = "";
            Global.newFilterImagePath = "";
            this.gridView.stopEditMode();
            this.myapplication.removeAllSelectedImages();
            // Paths are read from the adapter's item list, not from imageArr, and replace
            // everything previously selected in the application.
            for (int i = 0; i < this.adapter.getItems().size(); i++) {
                ImageData imageData = new ImageData();
                imageData.setImagePath(((Image) this.adapter.getItems().get(i)).path);
                this.myapplication.addSelectedImage(imageData);
            }
            // imageArr is emptied once the paths are handed over, so a later tap finds no images
            // and gets the minimum-count message.
            this.imageArr.clear();
            Global.isFromRearrange = true;
            // previewPending stays true while a poll is pending, so repeated taps do not schedule a
            // second one.
            if (!previewPending) {
                previewPending = true;
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A screen the user has left stops polling and opens nothing.
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        // Polls every 50 ms: while Constants.activity_running is true it waits and
                        // shows the loading toast once, and once it is false it opens VideoPreview
                        // and closes this screen.
                        if (!Constants.activity_running) {
                            Intent intent = new Intent(getApplicationContext(), VideoPreview.class);
                            startActivity(intent);
                            toast = false;
                            previewPending = false;
                            finish();
                        } else {
                            if (!toast) {
                                toast = true;
                                ArrangeGridBitmaps.this.runOnUiThread(() -> Toast.makeText(ArrangeGridBitmaps.this, "Your images loading , please wait", Toast.LENGTH_SHORT).show());
                            }
                            handler.postDelayed(this, 50);
                        }
                    }
                }, 50);
                return;
            }
            message = "Your images loading , please wait";
        } else {
            message = "please select minimum 3 images";
        }
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Feeds imageArr to the grid in three columns; every getView rebinds the recycled cell's image
     * and its click handlers to the item now at that position.
     */
    public class GridDynamicAdapter extends BaseDynamicGridAdapter {
        Activity activity;
        ArrayList<Image> images;

        GridDynamicAdapter(Context context, ArrayList<Image> images, int columnCount, Activity activity) {
            super(context, images, columnCount);
            this.activity = activity;
            this.images = images;
        }

        @Override
        @SuppressLint("InflateParams")
        public View getView(int position, View view, ViewGroup viewGroup) {
            MyViewHolder myViewHolder;
            if (view == null) {
                // Recycled views keep their holder in the tag, so layout lookups happen only when
                // a cell is first inflated.
                view = LayoutInflater.from(this.getContext()).inflate(R.layout.item_grid, null);
                myViewHolder = new MyViewHolder(view);
                view.setTag(myViewHolder);
            } else {
                myViewHolder = (MyViewHolder) view.getTag();
            }
            // Both calls run on every bind because a recycled cell must drop the listeners of the
            // item it showed before.
            myViewHolder.bindImage((Image) this.getItem(position));
            myViewHolder.delete((Image) this.getItem(position));
            return view;
        }

        class MyViewHolder {
            ImageView editImage;
            ImageView deleteImage;
            ImageView itemImage;

            MyViewHolder(@NonNull View view) {
                this.itemImage = view.findViewById(R.id.item_img);
                this.deleteImage = view.findViewById(R.id.grid_delete_img);
                this.editImage = view.findViewById(R.id.edit_image);
            }

            void bindImage(Image image) {
                // Each cell is square with a side of one third of MyUtils.getWidth(activity); a
                // width of 1080 gives 360 by 360.
                this.itemImage.setLayoutParams(new RelativeLayout.LayoutParams(MyUtils.getWidth(activity) / 3, MyUtils.getWidth(activity) / 3));
                Glide.with(activity).load(new File(image.path)).into(this.itemImage);

            }

            public void delete(Image image) {
                // The edit icon's tag holds the bound item's path, which the edit click reads back
                // as the file to decode.
                this.editImage.setTag(image.path);
                this.deleteImage.setOnClickListener(view -> {

                    Animation animation = AnimationUtils.loadAnimation(ArrangeGridBitmaps.this, R.anim.bounce_animation);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    view.startAnimation(animation);

                    try {
                        // Removal waits 500 ms so the bounce animation can play before the grid is
                        // rebuilt under it.
                        new Handler().postDelayed(() -> removeImage(image), 500);
                    } catch (Exception e) {
                        finish();
                    }
                });

                this.editImage.setOnClickListener(view -> {
                    Animation animation = AnimationUtils.loadAnimation(ArrangeGridBitmaps.this, R.anim.bounce_animation);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // The index is found when the animation ends, so it matches the list
                            // at that moment; if the item is no longer in imageArr it is -1 and
                            // the edit result is dropped.
                            edit_position = imageArr.indexOf(image);
                            editImage(editImage.getTag().toString());
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                    view.startAnimation(animation);


                });
            }
        }
    }
}
