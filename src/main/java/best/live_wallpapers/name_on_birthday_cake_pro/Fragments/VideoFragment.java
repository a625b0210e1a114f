/*
 * Shows the saved .mp4 videos from a folder under the public Movies directory as a two-column grid
 * and opens the tapped one in VideoPlayActivity. getStringObservable scans the folder on an io
 * thread, and getObjectData receives the list on the main thread, copies it into paths and builds
 * the grid adapter, which shares that same paths list. A tap stores its index in pos, then
 * passActivity reads paths at that index and launches the player through resultLauncher. When the
 * player returns RESULT_OK with the "deleted" extra set, the folder is scanned again and the grid
 * is refreshed.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.Fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import best.live_wallpapers.name_on_birthday_cake_pro.R;
import best.live_wallpapers.name_on_birthday_cake_pro.appgallery.OfflineGalleryAdapter;
import best.live_wallpapers.name_on_birthday_cake_pro.birthday_video.activity.VideoPlayActivity;
import best.live_wallpapers.name_on_birthday_cake_pro.unified.RecyclerItemClickListener;
import best.live_wallpapers.name_on_birthday_cake_pro.unified.UnifiedRecyclerViewAdapterGal;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoFragment extends Fragment {
    /**
     * Registered in a field initializer so that it exists before the fragment is created, which
     * registerForActivityResult requires; registering later would throw.
     */
    ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @SuppressLint("NotifyDataSetChanged")
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();

                        if (data != null && data.getBooleanExtra("deleted", false)) {
                            // The scan runs on the io thread, and onNext refills paths and rebuilds
                            // or refreshes the grid once the list arrives.
                            getStringObservable().subscribe(getObjectData());
                            // This notify runs at once on the paths the grid already holds,
                            // because the rescanned list only arrives later through onNext.
                            if (isOnline) {
                                unifiedRecyclerViewAdapterGal.notifyDataSetChanged();
                            } else {
                                offlineGalleryAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            });
    /**
     * Holds the scanned file paths. OfflineGalleryAdapter is given this same list and passActivity
     * indexes it with pos. onNext changes it on the main thread, the same thread that binds the
     * grid.
     */
    private final ArrayList<String> paths = new ArrayList<>();
    private ImageView no_images;
    private RecyclerView recyclerView;
    private ProgressBar progress;
    private Context mcontext;
    private OfflineGalleryAdapter offlineGalleryAdapter;
    private UnifiedRecyclerViewAdapterGal unifiedRecyclerViewAdapterGal;
    private TextView loading_text;
    /**
     * Set only by onlineRecyclerView; it decides which adapter the result callback refreshes and
     * whether tap positions are remapped.
     */
    private boolean isOnline;
    /**
     * Index into paths of the last tapped item, set by the click listener just before passActivity
     * reads it.
     */
    private int pos;
    /**
     * Item list handed to onlineRecyclerView's adapter; onNext clears it on each delivery.
     */
    private final List<Object> mRecyclerViewItems = new ArrayList<>();
    /**
     * Chooses the grid in onNext: above 0 builds onlineRecyclerView's grid, otherwise the plain
     * OfflineGalleryAdapter grid, which is the one built at 0.
     */
    private final int NUMBER_OF_ADS = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_gallery, container, false);

    }

    /**
     * Lists the .mp4 files in Movies/PhotoOnBirthdayCake/Creations into a list of its own, then
     * emits that list once and completes. The match is case-sensitive, so ".MP4" is skipped.
     * listFiles gives no fixed order.
     */
    private void getFromSdcard(ObservableEmitter<ArrayList<String>> emitter) {

        ArrayList<String> found = new ArrayList<>();

        // The folder scanned is Movies/PhotoOnBirthdayCake/Videos in public external storage; File
        // joins the leading-slash child name under the Movies path.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath(), "/PhotoOnBirthdayCake/Videos/");
        // mkdirs creates the folder on first run and returns false both when it already exists and
        // when creation fails, so the isDirectory check below decides whether anything is listed.
        boolean mkdirs = file.mkdirs();
        System.out.println(mkdirs);

        if (file.isDirectory()) {
            File[] listFile = file.listFiles();
            // listFiles returns null on an I/O error, and the list then stays empty, the same as an
            // empty folder.
            if (listFile != null) {
                for (File value : listFile) {
                    // The test is on the end of the full path, so "a.mp4" is kept and "a.mp4.part"
                    // is not.
                    if (value.getAbsolutePath().endsWith(".mp4"))
                        found.add(value.getAbsolutePath());
                }
            }
        }

        // One onNext and then onComplete per subscription, so the observer gets a single list and
        // then hides the progress views.
        emitter.onNext(found);
        emitter.onComplete();
    }

    //    -----------------------------------------------------ui code here---------------------------------------------------
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = view.findViewById(R.id.recycle2);
        progress = view.findViewById(R.id.progress);
        loading_text = view.findViewById(R.id.loading_text);
        no_images = view.findViewById(R.id.no_images);
        // The host activity, used by the grid adapter and by the empty-list toast.
        mcontext = getActivity();

        // First scan; the progress views show until onNext and onComplete arrive.
        getStringObservable().subscribe(getObjectData());


        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), (itemView, position) -> {
            if (isOnline) {
                // Position 6 is also caught by the next check, since (6 + 1) % 7 == 0.
                if (position == 6) {
                    return;
                }
                // In the remapped grid every seventh slot (positions 6, 13, 20 and so on) is
                // skipped, so taps there do nothing.
                if ((position + 1) % 7 == 0) {
                    return;
                }
                // Maps a grid slot back to a paths index by subtracting the skipped slots before
                // it: position 7 gives 7 - 8/7 = 6, and position 14 gives 14 - 15/7 = 12.
                position = position - (position + 1) / 7;
            }
            // In the plain grid the position is used directly as the paths index.
            pos = position;
            passActivity();

        }));
    }

    /**
     * The progress views show from subscribe until complete or error. onNext puts the scanned list
     * into paths on the main thread. An empty list shows the empty image and a toast, sets no
     * adapter and makes a grid from an earlier scan drop its rows.
     */
    private Observer<ArrayList<String>> getObjectData() {
        return new Observer<ArrayList<String>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                progress.setVisibility(View.VISIBLE);
                loading_text.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNext(@NonNull ArrayList<String> found) {
                System.out.println("size vvv " + found.size());
                paths.clear();
                paths.addAll(found);
                mRecyclerViewItems.clear();

                // A size is never negative, so this branch is the empty-scan case.
                if (found.size() <= 0) {
                    no_images.setVisibility(View.VISIBLE);
                    Toast.makeText(mcontext, "No Saved Videos", Toast.LENGTH_SHORT).show();
                    if (recyclerView.getAdapter() != null) {
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }
                } else {
                    // A new adapter and layout manager are made on every non-empty delivery,
                    // replacing whatever the grid had.
                    if (NUMBER_OF_ADS > 0) {
                        onlineRecyclerView();
                    } else {
                        offRecyclerView();
                    }
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // Only the progress views are hidden on error; paths and the grid keep what they
                // had.
                progress.setVisibility(View.INVISIBLE);
                loading_text.setVisibility(View.INVISIBLE);

            }

            @Override
            public void onComplete() {
                progress.setVisibility(View.INVISIBLE);
                loading_text.setVisibility(View.INVISIBLE);

            }
        };

    }

    /**
     * Each subscribe runs a new scan into a fresh list, so a rescan never appends duplicates.
     * Results are delivered on the main thread, where onNext clears paths and mRecyclerViewItems.
     */
    private Observable<ArrayList<String>> getStringObservable() {
        return Observable.create(
                        (ObservableOnSubscribe<ArrayList<String>>) emitter -> {
                            // subscribeOn runs this block on the io scheduler, and observeOn moves
                            // the emitter's events to the main thread.
                            getFromSdcard(emitter);
                        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The adapter keeps this same paths list, so the clears and adds made after a rescan reach it.
     */
    private void offRecyclerView() {
        // The true flag makes every cell show the play icon over its thumbnail.
        offlineGalleryAdapter = new OfflineGalleryAdapter(mcontext, paths, true);
        GridLayoutManager layoutManager = new GridLayoutManager(mcontext, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(offlineGalleryAdapter);
    }

    private void onlineRecyclerView() {
        isOnline = true;
        // Built over mRecyclerViewItems rather than paths; its view types drive the span sizes
        // below.
        unifiedRecyclerViewAdapterGal = new UnifiedRecyclerViewAdapterGal(getContext(), mRecyclerViewItems, 1);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // view type 1 spans the full row, view type 0 takes one cell
                switch (unifiedRecyclerViewAdapterGal.getItemViewType(position)) {
                    case 1:
                        return 2;
                    case 0:
                        return 1;
                    default:
                        return -1;
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(unifiedRecyclerViewAdapterGal);
    }

    private void passActivity() {
        // The intent is explicit, so queryIntentActivities below resolves it to this app's
        // VideoPlayActivity.
        Intent intent = new Intent(requireContext(), VideoPlayActivity.class);
        File videoFile = new File(paths.get(pos));

        Uri videoURI = null;
        // From API 23 on, a content URI from the FileProvider authority is used; earlier versions
        // get a file URI.
        if (Build.VERSION.SDK_INT > 22) {
            videoURI = FileProvider.getUriForFile(requireContext(), "best.live_wallpapers.name_on_birthday_cake_pro.fileprovider", videoFile);
        } else {
            videoURI = Uri.fromFile(videoFile);
        }
        List<ResolveInfo> resInfoList = requireContext().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // Grants read and write on that URI to each resolved package. The URI itself is not put on
        // the intent, which carries the plain path instead.
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            requireContext().grantUriPermission(packageName, videoURI, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        intent.putExtra(Intent.EXTRA_TEXT, paths.get(pos));
        // The player gets the same path under EXTRA_TEXT and "filepath"; its result comes back to
        // the callback at the top, which rescans when "deleted" is true.
        intent.putExtra("filepath", paths.get(pos));
        resultLauncher.launch(intent);
    }

}
