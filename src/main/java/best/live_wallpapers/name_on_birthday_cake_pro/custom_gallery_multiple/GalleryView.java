/*
 * Drives the picker. Its constructor queries MediaStore images on an io thread and keeps one album
 * per distinct bucket display name. It preselects the album named camera, or else the one with the
 * most images, and fills a two-column grid with that album's non-empty files. Tapping an album
 * reloads the grid; tapping a grid image either returns its path as the activity result ("single"
 * type) or appends it to the horizontal strip, and tapping a strip image removes it. The counter's
 * click plays a bounce, then opens ArrangeGridBitmaps with the strip's list. The static imageUrls
 * list is shared by fillGallery, checkCorruptImages and GridAdapter.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.custom_gallery_multiple;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import best.live_wallpapers.name_on_birthday_cake_pro.R;
import best.live_wallpapers.name_on_birthday_cake_pro.birthday_video.activity.ArrangeGridBitmaps;

import com.bumptech.glide.Glide;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

public class GalleryView implements View.OnClickListener {
    /**
     * Path of the most recently tapped grid image.
     */
    String selectedPath;
    private final String type;
    LinearLayout container;
    /**
     * Cleared by releaseActivity when the activity is destroyed.
     */
    GalleryActivity activity;
    RecyclerView albumRecycler;
    RecyclerView gridRecycler;
    LinearLayout bottomLayout;
    ProgressDialog progressDialog;
    TextView emptyText;
    /**
     * Strip adapter whose list holds the picked paths in tap order; it is created only in the load
     * observer's onComplete.
     */
    private SubAlbumAdapter mAdapter;
    private final RecyclerView mHListView;
    /**
     * Built on the io thread by fillAlbums; because rows arrive newest first, each album's cover
     * is the newest image of the first bucket seen with that name.
     */
    private ArrayList<Album> mAlbumsList;
    private AlbumAdapter albumAdapter;
    /**
     * Album taps reload the grid only while this is true; fillAlbums and onBackPressed set it.
     */
    private boolean isAlbumView;
    private int mMaxPhotoSelection;
    private GridAdapter gridAdapter;
    /**
     * Replaced by each fillGallery call; GridAdapter's count and binding read this static list
     * directly.
     */
    public static ArrayList<String> imageUrls;

    /**
     * Requires a non-null type, because it is compared with "single" before any other use.
     */
    @SuppressLint("StaticFieldLeak")
    GalleryView(GalleryActivity galleryActivity, LinearLayout layoutGalleryPhoto, TextView selected_count,
                RecyclerView hListView, LinearLayout toolbar_bottom_apply, int maxSelection, String type) {


        this.mMaxPhotoSelection = maxSelection;

        container = layoutGalleryPhoto;
        this.type = type;
        this.activity = galleryActivity;
        albumRecycler = container.findViewById(R.id.listViewImage);
        emptyText = container.findViewById(R.id.textview_no_gallery_image);
        // Searching the RecyclerView for its own id returns that same view, so this is the
        // activity's strip.
        mHListView = hListView.findViewById(R.id.hListView1);
        gridRecycler = container.findViewById(R.id.gridGallery);
        // Looked up inside the strip RecyclerView, so this can be null; clearBottomViews checks
        // for that.
        bottomLayout = hListView.findViewById(R.id.linearBottom);


        TextView textviewCounter = toolbar_bottom_apply.findViewById(R.id.textview_photo_counter);
        progressDialog = new ProgressDialog(activity);

        // The load starts here, so the dialog is already showing when the single-mode views are
        // hidden below.
        initializeGalleryData();
        TextView selectedCounter = selected_count.findViewById(R.id.selected_img_count);

        // Single mode returns on the first tap, so the Next counter, the selected count and the
        // strip are hidden.
        if (type.equals("single")) {
            textviewCounter.setVisibility(View.GONE);
            selectedCounter.setVisibility(View.GONE);
            mHListView.setVisibility(View.GONE);
        }

        final Animation animation = AnimationUtils.loadAnimation(container.getContext(), R.anim.bounce_animation);
        textviewCounter.setOnClickListener(v -> {

            // Start animation
            v.startAnimation(animation);

            // Set after startAnimation but before the animation ends, so onAnimationEnd still
            // fires; each click replaces the listener on the shared Animation.
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {



                    // More than two picks are needed: with 3 paths ArrangeGridBitmaps opens, with
                    // 2 the toast shows.
                    if (mAdapter.selectedImages.size()>2){
                        Intent intent=new Intent(activity, ArrangeGridBitmaps.class);
                        // ArrayList<String> is Serializable, so the list goes into the intent as a
                        // serializable extra.
                        intent.putExtra("values",mAdapter.selectedImages);
                        container.getContext().startActivity(intent);
                        activity.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
                    }else {
                        Toast.makeText(activity, "select atLeast three images", Toast.LENGTH_SHORT).show();

                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });


        });

    }

    /**
     * fillAlbums runs on the io scheduler and the callbacks run on the main thread. The progress
     * dialog is shown on subscribe and dismissed on completion or error.
     */
    private void initializeGalleryData() {
        // Emits no items; the observer only ever gets completion, or an error thrown by
        // fillAlbums.
        Observable<Object> observable = Observable.create(emitter -> {
            fillAlbums();
            emitter.onComplete();
        });

        // onSubscribe runs on the subscribing thread, which here is the constructor's, so the
        // dialog shows before fillAlbums starts on io.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        progressDialog.setMessage("Loading...");
                        progressDialog.show();
                    }

                    @Override
                    public void onNext(@NonNull Object o) {

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // The picker opens without the albums that could not be read.
                        Toast.makeText(activity, "Error " + e.getMessage(), Toast.LENGTH_SHORT).show();
                        // Reusing onComplete also dismisses the dialog and builds adapters from
                        // whatever mAlbumsList holds.
                        onComplete();
                    }

                    @Override
                    public void onComplete() {

                        progressDialog.dismiss();
                        albumAdapter = new AlbumAdapter(activity, mAlbumsList);
                        // Starts empty; grid taps append paths, and this list is what the Next
                        // counter sends on.
                        mAdapter = new SubAlbumAdapter(activity, new ArrayList<String>());
                        // fillAlbums assigns the list first thing, so it is null only if that step
                        // never ran.
                        if (GalleryView.this.mAlbumsList != null) {
                            mHListView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
                            mHListView.setAdapter(mAdapter);
                            albumRecycler.setLayoutManager(new LinearLayoutManager(GalleryView.this.activity, LinearLayoutManager.VERTICAL, false));
                            albumRecycler.setAdapter(albumAdapter);
                        }

                    }
                });
    }


    /**
     * The activity's onDestroy calls this to drop the view's reference to the activity.
     */
    public void releaseActivity() {
        activity = null;
    }

    /**
     * Puts the album adapter back on the album list and turns album taps on again.
     */
    public void onBackPressed() {
        isAlbumView = true;

        albumRecycler.setAdapter(albumAdapter);
    }

    private void fillAlbums() {

        // Album taps are ignored until this is true.
        isAlbumView = true;

        mAlbumsList = new ArrayList<>();
        Cursor imagecursor;

        String[] image_projection = new String[]{MediaStore.Images.ImageColumns._ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.ImageColumns.BUCKET_ID,
                MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                MediaStore.Images.ImageColumns.DATE_ADDED};

        // Newest first by DATE_ADDED, so the first row kept per album name carries its newest
        // image as the cover.
        imagecursor = container.getContext().getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                image_projection, null, null, MediaStore.Images.ImageColumns.DATE_ADDED + " DESC");

        HashSet<String> albumSet = new HashSet<>();

        if (imagecursor != null) {

            for (int i = 0; i < imagecursor.getCount(); i++) {
                Album album = new Album();
                imagecursor.moveToPosition(i);
                int columnPath = imagecursor.getColumnIndex(MediaStore.Images.Media.DATA);
                int columnBucketName = imagecursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
                int columnBucketId = imagecursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID);
                String albumName = imagecursor.getString(columnBucketName);
                album.setAlbumName(albumName);
                album.setImageUrl(imagecursor.getString(columnPath));
                album.bucketId = imagecursor.getString(columnBucketId);

                // HashSet.add returns false for a name already seen, so later rows, including
                // other buckets with the same display name, are dropped. For example Camera/a,
                // Screenshots/b, Camera/c gives two albums, with Camera's cover a.
                if (albumSet.add(albumName)) {
                    mAlbumsList.add(album);
                }
            }
            // Still on the io thread, so the first album's grid is built before onComplete runs.
            fillAlbumFirst();
            imagecursor.close();
        }

    }

    /**
     * File.length() is 0 for a missing or unreadable file, so those paths never reach imageUrls;
     * imageUrls must already be created by fillGallery.
     */
    private void checkCorruptImages(Cursor cursor, int columnPath) {
        File f = new File(cursor.getString(columnPath));
        double fileSize = 0.0D;
        fileSize = f.length();
        if (fileSize != 0.0D) {
            imageUrls.add(cursor.getString(columnPath));
        }
    }

    /**
     * Counts one bucket's rows with a filtered query; the sort order does not change the count.
     */
    private int getAlbumImageCount(String bucketId) {

        Cursor image_cursor;
        String[] image_projection = new String[]{
                MediaStore.Images.Media.DATA,
                MediaStore.Images.ImageColumns._ID
        };

        image_cursor = container.getContext().getContentResolver().query(
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                image_projection, MediaStore.Images.Media.BUCKET_ID + "=?"
                , new String[]{bucketId}, MediaStore.Images.ImageColumns.DATE_MODIFIED + " DESC");


        // -1 when the resolver returns no cursor; the caller's "count > max" test then never
        // selects that album.
        if (null == image_cursor) {
            return -1;
        }
        int counter = image_cursor.getCount();
        image_cursor.close();
        return counter;
    }

    /**
     * Picks the album to open first and loads its grid, then scrolls the album list to it.
     */
    private void fillAlbumFirst() {

        // Stays -1 when the list is empty, or when no album is named camera and every count is 0
        // or -1; then no grid is loaded.
        int maxImageIndex = -1;
        if (mAlbumsList != null) {
            int maxImageCount = 0;

            for (int i = 0; i < mAlbumsList.size(); i++) {

                try {
                    // A camera album wins as soon as it is reached. For example Screenshots(5),
                    // Downloads(12), Camera(3) moves the index to 1 and then to 2, and breaks. The
                    // catch covers a null album name.
                    if ((mAlbumsList.get(i).getAlbumName()).equalsIgnoreCase("camera")) {
                        maxImageIndex = i;
                        break;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // One count query per album until a camera album is found.
                int count = getAlbumImageCount(mAlbumsList.get(i).bucketId);

                if (count > maxImageCount) {
                    maxImageCount = getAlbumImageCount(mAlbumsList.get(i).bucketId);
                    maxImageIndex = i;
                }
            }
        }

        // Marks the chosen album so AlbumAdapter highlights it when it binds.
        if (maxImageIndex != -1 && albumRecycler != null) {
            mAlbumsList.get(maxImageIndex).setSelected(true);

            // Runs on the io thread here, so the query is off the main thread and only the grid
            // setup is posted to it.
            fillGallery(mAlbumsList.get(maxImageIndex).bucketId);
            // Posted so the scroll runs on the UI thread once the list has an adapter and layout.
            albumRecycler.post(new ScrollToFirstRunnable(maxImageIndex));
        }

    }

    /**
     * Reloads the grid for one bucket, newest first, skipping zero-length files.
     */
    private void fillGallery(String bucketId) {
        String[] projection = {MediaStore.Images.ImageColumns._ID, MediaStore.Images.Media.DATA, MediaStore.Images.ImageColumns.BUCKET_ID, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, MediaStore.Images.ImageColumns.DATE_ADDED};
        Cursor imagecursor = container.getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, MediaStore.Images.Media.BUCKET_ID + "=?", new String[]{bucketId},
                MediaStore.Images.ImageColumns.DATE_ADDED + " DESC");
        // Replaced before querying, so a failed query still leaves an empty list and the empty
        // text.
        imageUrls = new ArrayList<>();
        if (imagecursor != null) {
            for (int i = 0; i < imagecursor.getCount(); i++) {
                imagecursor.moveToPosition(i);
                int columnPath = imagecursor.getColumnIndex(MediaStore.Images.Media.DATA);
                checkCorruptImages(imagecursor, columnPath);
            }
            imagecursor.close();
        }
        // From the io thread this is posted to the main thread and may run before or after
        // onComplete; from an album tap it runs at once.
        activity.runOnUiThread(() -> {
            GalleryView.this.emptyText.setVisibility(View.GONE);
            GalleryView.this.gridRecycler.setVisibility(View.VISIBLE);

            gridAdapter = new GridAdapter(GalleryView.this.activity, imageUrls);

            gridRecycler.setLayoutManager(new GridLayoutManager(GalleryView.this.activity, 2));
            gridRecycler.setAdapter(gridAdapter);
            // Zero paths, for example an album whose files are all zero-length, swap the grid for
            // the empty text.
            if (imageUrls == null || imageUrls.size() <= 0) {
                emptyText.setVisibility(View.VISIBLE);
                gridRecycler.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Called from the activity's onResume.
     */
    void clearBottomViews() {
        if (bottomLayout != null) {
            bottomLayout.removeAllViews();
        }
    }

    /**
     * The cap and its toast live in SubAlbumAdapter.addElements.
     */
    private void addElements(String path) {

        mAdapter.addElements(path);
    }

    /**
     * Clears every album's flag and then marks only the tapped one, so one highlight shows after
     * the full rebind; position must be a valid index.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void refreshAlbumListSelection(int position) {

        if (this.mAlbumsList != null && this.mAlbumsList.size() > 0) {
            for (int i = 0; i < this.mAlbumsList.size(); i++) {
                this.mAlbumsList.get(i).setSelected(false);
            }
            this.mAlbumsList.get(position).setSelected(true);
            if (albumAdapter != null) {
                albumAdapter.notifyDataSetChanged();
                // Posted so the scroll runs after the rebind has been queued.
                albumRecycler.post(new ScrollToSelectedRunnable(position));
            }
        }
    }

    /**
     * Removes one strip entry and reports the new count, so the counter shows for example
     * "Next(2)" after removing one of three.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void removeElements(int position) {

        // The full rebind that follows re-creates each RemoveClickListener with its new position,
        // so later taps remove the right entry.
        mAdapter.remove(position);
        mAdapter.notifyDataSetChanged();

        activity.onPhotoSelection(mAdapter.getItemCount());
    }

    @Override
    public void onClick(View v) {

    }

    void initialize() {



    }

    /**
     * One album row: bucketId for re-querying its images, its display name, its cover path, and
     * the highlight flag that AlbumAdapter reads.
     */
    public static class Album {
        String bucketId;
        private String albumName;
        private String imageUrl;
        private boolean selected;

        String getAlbumName() {
            return albumName;
        }

        void setAlbumName(String albumName) {
            this.albumName = albumName;
        }

        void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        boolean isSelected() {
            return selected;
        }

        void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    /**
     * Two-column grid over imageUrls; each tap either finishes the picker or adds to the strip,
     * depending on type.
     */
    private class GridAdapter extends RecyclerView.Adapter<GridAdapter.Vieholder> {

        Context context;
        LayoutInflater inflater;
        /**
         * Keyed by grid position, filled by CheckChangeListener from each button's Integer tag.
         */
        SparseBooleanArray mSparseBooleanArray;
        ArrayList<String> imagePaths;

        CompoundButton.OnCheckedChangeListener checkListener = new CheckChangeListener();

        public GridAdapter(Context ctx, ArrayList<String> paths) {
            this.context = ctx;
            inflater = LayoutInflater.from(activity);
            mSparseBooleanArray = new SparseBooleanArray();
            this.imagePaths = paths;
        }

        /**
         * Keeps each path whose position is true here; SparseBooleanArray.get gives false for
         * positions never checked.
         */
        ArrayList<String> getSelectedImages() {
            ArrayList<String> selectedItems = new ArrayList<>();
            for (int i = 0; i < imagePaths.size(); i++) {
                if (mSparseBooleanArray.get(i)) {
                    selectedItems.add(imagePaths.get(i));
                }
            }
            return selectedItems;
        }

        class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The button's tag must be its Integer grid position, or the cast throws.
                mSparseBooleanArray.put((Integer) buttonView.getTag(), isChecked);
                gridAdapter.getSelectedImages().size();
            }
        }

        /**
         * Reads the static imageUrls, the same list given to the constructor when fillGallery
         * builds it.
         */
        @Override
        public int getItemCount() {
            return imageUrls.size();
        }

        @Override
        public void onBindViewHolder(@androidx.annotation.NonNull Vieholder holder, @SuppressLint("RecyclerView") final int position) {

            Glide.with(context).load("file://" + imageUrls.get(position)).into(holder.image);

            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Returns the tapped path in the "pathhhh" extra with RESULT_OK.
                    if (type.equals("single")) {
                        // position is the one captured at bind time.
                        selectedPath = imageUrls.get(position);

                        Intent result = new Intent();
                        result.putExtra("pathhhh", selectedPath);
                        System.out.println("edddd....   " + selectedPath);
                        // Sets the result before finishing so the caller receives it with
                        // RESULT_OK.
                        activity.setResult(Activity.RESULT_OK, result);
                        activity.finish();

                    } else {
                        // Counted before the add, so a tap refused by a full strip still
                        // increments it.
                        GalleryActivity.count++;
                        selectedPath = imageUrls.get(position);
                        // Tapping the same image twice adds it twice. context is the
                        // GalleryActivity that fillGallery passed in, so the cast on the next call
                        // succeeds.
                        addElements(selectedPath);


                        ((GalleryActivity) context).onPhotoSelection(mAdapter.getItemCount());
                        // Scrolls the strip toward its end so the newest pick comes into view.
                        mHListView.smoothScrollToPosition(mAdapter.getItemCount());

                        if (mAdapter.selectedImages.size() > 17039368) {
                            GalleryActivity.count = android.R.string.no;
                            Toast.makeText(activity, "Maximum 10 images only", Toast.LENGTH_SHORT).show();
                        }

                    }

                }
            });

        }


        @androidx.annotation.NonNull
        @Override
        public Vieholder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.grid_collage_row_multiphoto_item, parent, false);
            return new Vieholder(view);
        }

        public class Vieholder extends RecyclerView.ViewHolder {
            ImageView image;

            public Vieholder(@androidx.annotation.NonNull View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.imageView1);

            }
        }
    }

    /**
     * Vertical album list; tapping a cover re-highlights the list and reloads the grid for that
     * bucket.
     */
    private class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.MyViewHolder> {
        Context context;
        LayoutInflater inflater;
        ArrayList<Album> albums;

        public AlbumAdapter(Context ctx, ArrayList<Album> albums) {
            this.context = ctx;

            inflater = LayoutInflater.from(context);
            this.albums = albums;
        }

        @Override
        public int getItemCount() {
            return albums.size();
        }

        /**
         * Item ids are just positions.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public void onBindViewHolder(@androidx.annotation.NonNull MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {

            // Only the row flagged by refreshAlbumListSelection or fillAlbumFirst gets the frame
            // background and red name.
            if (albums.get(position).isSelected()) {
                holder.colorLayout.setBackgroundResource(R.drawable.bg_selected_color_frames_prview);
                holder.albumNameText.setTextColor(activity.getResources().getColor(R.color.red40));
            } else {
                holder.colorLayout.setBackgroundColor(Color.TRANSPARENT);
                holder.albumNameText.setTextColor(activity.getResources().getColor(R.color.black));
            }

            holder.albumNameText.setText(albums.get(position).albumName);

            // The cover is loaded as a File from the album's newest image path.
            Glide.with(context).load(new File(albums.get(position).imageUrl)).into(holder.image);

            // position is captured at bind time; the full rebind in refreshAlbumListSelection
            // keeps it current.
            holder.image.setOnClickListener(v -> {
                if (isAlbumView) {
                    refreshAlbumListSelection(position);
                    // Here fillGallery runs on the UI thread, so the MediaStore query blocks the
                    // tap until it finishes.
                    fillGallery(mAlbumsList.get(position).bucketId);

                }
            });
        }


        @androidx.annotation.NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.grid_collage_row_album_item, parent, false);
            return new MyViewHolder(view);
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            LinearLayout colorLayout;
            ImageView image;
            TextView albumNameText;

            public MyViewHolder(@androidx.annotation.NonNull View itemView) {
                super(itemView);
                colorLayout = itemView.findViewById(R.id.colorlayout);
                image = itemView.findViewById(R.id.imageView1);
                albumNameText = itemView.findViewById(R.id.albumName);
            }
        }
    }

    /**
     * Horizontal strip of picked paths; tapping an item removes it.
     */
    private class SubAlbumAdapter extends RecyclerView.Adapter<SubAlbumAdapter.Vieholder> {

        Context context;
        LayoutInflater inflater;
        ArrayList<String> selectedImages;

        public SubAlbumAdapter(Context ctx, ArrayList<String> list) {
            this.context = ctx;
            inflater = LayoutInflater.from(context);
            selectedImages = new ArrayList<String>();
            // Keeps the caller's list itself, so the selectedImages read elsewhere is this list.
            this.selectedImages = list;
        }

        /**
         * Duplicates are allowed; the only check is size. For example with a max of 30, the 31st
         * tap only shows the toast.
         */
        @SuppressLint("NotifyDataSetChanged")
        private void addElements(String path) {

            if (selectedImages.size() < mMaxPhotoSelection) {
                selectedImages.add(path);
                notifyDataSetChanged();

            } else {
                Toast.makeText(activity, "Maximum " + mMaxPhotoSelection + " photos can be selected.", Toast.LENGTH_SHORT).show();
            }

        }

        /**
         * Removes by index and rebinds every item.
         */
        @SuppressLint("NotifyDataSetChanged")
        private void remove(int position) {
            // An index that is out of range is printed and ignored.
            try {

                selectedImages.remove(position);
                notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public int getItemCount() {
            return selectedImages.size();
        }

        @Override
        public void onBindViewHolder(@androidx.annotation.NonNull final Vieholder holder, @SuppressLint("RecyclerView") final int position) {

            Glide.with(context).load("file://" + ((selectedImages.get(position)))).into(holder.image);


            // A new listener on each bind carries that bind's position.
            holder.image.setOnClickListener(new RemoveClickListener(position));
        }

        @androidx.annotation.NonNull
        @Override
        public Vieholder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.grid_collage_test_item_1, parent, false);
            return new Vieholder(view);
        }

        public class Vieholder extends RecyclerView.ViewHolder {
            ImageView image;

            public Vieholder(@androidx.annotation.NonNull View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.image);

            }
        }

        /**
         * Removes the entry at the position captured when the item was bound.
         */
        class RemoveClickListener implements View.OnClickListener {
            private final int position;

            RemoveClickListener(int position) {
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                removeElements(position);
            }
        }
    }

    /**
     * Shows or hides the whole gallery layout.
     */
    public void setVisibility(boolean isShow) {
        container.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Posted after an album tap so the scroll runs on the UI thread.
     */
    class ScrollToSelectedRunnable implements Runnable {
        private final int position;

        ScrollToSelectedRunnable(int position) {
            this.position = position;
        }

        @Override
        public void run() {
            GalleryView.this.albumRecycler.smoothScrollToPosition(position);
        }
    }

    /**
     * Posted by fillAlbumFirst, which runs on the io thread, so the scroll happens on the UI
     * thread.
     */
    class ScrollToFirstRunnable implements Runnable {
        private final int position;

        ScrollToFirstRunnable(int position) {
            this.position = position;
        }

        @Override
        public void run() {
            GalleryView.this.albumRecycler.smoothScrollToPosition(position);
        }
    }

}
