/*
 * Lists the PNG and JPG images saved in the public Pictures folder under
 * PhotoOnBirthdayCake/Cakes, and opens a tapped one in GalleryShare. A cold RxJava Observable
 * scans the folder on the io scheduler and hands the result to a main-thread observer. The
 * observer refills paths and chooses a grid: an OfflineGalleryAdapter over paths, or, when
 * NUMBER_OF_ADS is positive, a UnifiedRecyclerViewAdapterGal over mRecyclerViewItems, which also
 * sets isOnline. The tap handler turns a position into an index in paths, grants access to a Uri
 * for that file and launches GalleryShare for a result. A reported deletion starts a rescan.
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

import best.live_wallpapers.name_on_birthday_cake_pro.GalleryShare;
import best.live_wallpapers.name_on_birthday_cake_pro.R;
import best.live_wallpapers.name_on_birthday_cake_pro.appgallery.OfflineGalleryAdapter;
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

public class PhotoFragment extends Fragment {


    private RecyclerView recyclerView;
    /**
     * Backs the plain grid. Because the adapter holds this very list, onNext clears and refills it
     * instead of replacing it.
     */
    private final ArrayList<String> paths = new ArrayList<>();
    private OfflineGalleryAdapter offlineGalleryAdapter;
    private ProgressBar progress;
    /**
     * Index into paths of the tapped image. It is set in the tap handler and read right after to
     * build the intent extras.
     */
    private int pos;

    private TextView loading_text;
    private Context mcontext;
    private ImageView no_images;
    /**
     * Only onlineRecyclerView sets this, to true. It then governs both the tap mapping and which
     * adapter is notified after a deletion.
     */
    private boolean isOnline;

    private final List<Object> mRecyclerViewItems = new ArrayList<>();
    private UnifiedRecyclerViewAdapterGal unifiedRecyclerViewAdapterGal;
    /**
     * Read only in onNext, where a value above zero selects the unified adapter. It starts at 0,
     * which selects the plain grid.
     */
    private int NUMBER_OF_ADS = 0;



    /**
     * Runs on the io scheduler, into a list of its own. mkdirs creates the folder on first use; a
     * null listFiles result leaves the list empty. Only lowercase ".png" and ".jpg" suffixes match,
     * so ".jpeg" or ".PNG" files are skipped.
     */
    private void getFromSdcard(ObservableEmitter<ArrayList<String>> emitter) {
        ArrayList<String> found = new ArrayList<>();
        // The slashes around the child name are normalised away by File, so this resolves to
        // Pictures/PhotoOnBirthdayCake/Cakes.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "/PhotoOnBirthdayCake/Cakes/");
        boolean result = file.mkdirs();
        System.out.println(result);
        // Skips listing when mkdirs could not create the folder or the path names a regular file.
        if (file.isDirectory()) {
            File[] listFile = file.listFiles();
            if (listFile != null) {
                for (File value : listFile) {
                    if (value.getAbsolutePath().endsWith(".png") || value.getAbsolutePath().endsWith(".jpg")) {
                        found.add(value.getAbsolutePath());
                    }
                }
            }
        }
        // The observer puts the list into paths on the main thread, where the grid reads it.
        emitter.onNext(found);
        emitter.onComplete();
    }







    /**
     * Each subscribe gets its own observer. It shows the indicators on subscribe and hides them on
     * completion or error, and in between it swaps in the new list.
     */
    private Observer<ArrayList<String>> getObjectData() {
        return new Observer<ArrayList<String>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                // This runs synchronously inside subscribe on the main thread, which is why
                // onViewCreated binds the views before subscribing.
                progress.setVisibility(View.VISIBLE);
                loading_text.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNext(@NonNull ArrayList<String> found) {
                System.out.println("size eee " + found.size());
                paths.clear();
                paths.addAll(found);
                mRecyclerViewItems.clear();
                // Zero images shows the empty image and a toast instead of a grid, and a grid from
                // an earlier scan drops its rows.
                if (found.size() <= 0) {
                    no_images.setVisibility(View.VISIBLE);
                    Toast.makeText(mcontext, "No Saved Photos", Toast.LENGTH_SHORT).show();
                    if (recyclerView.getAdapter() != null) {
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }
                } else {
                    // With NUMBER_OF_ADS at its starting value of 0, this always falls through to
                    // the plain grid.
                    if (NUMBER_OF_ADS > 0) {
                        onlineRecyclerView();
                    } else {
                        offRecyclerView();
                    }
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // On a failed scan only the indicators change, and the grid keeps whatever the
                // previous result put there.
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
     * Cold: every subscribe scans the folder again on the io scheduler and emits on the main
     * thread.
     */
    @SuppressLint("CheckResult")
    private Observable<ArrayList<String>> getStringObservable() {
        return Observable.create((ObservableOnSubscribe<ArrayList<String>>) emitter -> {
            // Both lists are refilled on the main thread, in onNext, after every rescan.
            getFromSdcard(emitter);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Builds a new adapter over the shared paths list, with a fresh two-column layout manager, on
     * each call.
     */
    private void offRecyclerView() {
        offlineGalleryAdapter = new OfflineGalleryAdapter(mcontext, paths, false);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mcontext, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(offlineGalleryAdapter);
    }

    /**
     * Sets isOnline before attaching the adapter, so taps from then on use the ad-mixed mapping.
     * The span lookup lets one view type take a full row of the two-column grid.
     */
    private void onlineRecyclerView() {
        isOnline = true;
        // Backed by mRecyclerViewItems, not paths; that list is cleared after each rescan.
        unifiedRecyclerViewAdapterGal = new UnifiedRecyclerViewAdapterGal(getContext(), mRecyclerViewItems, 3);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // view type 1 spans the whole row, view type 0 takes one column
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
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(unifiedRecyclerViewAdapterGal);
    }

    /**
     * Must be registered while the fragment is being created, which a field initializer satisfies.
     * Only RESULT_OK with a true "deleted" extra triggers a rescan.
     */
    @SuppressLint("NotifyDataSetChanged")
    ActivityResultLauncher<Intent> galleryShareLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            if (result.getResultCode() == Activity.RESULT_OK) {
                Intent data = result.getData();
                if (data != null) {
                    if (data.getBooleanExtra("deleted", false)) {
                        // subscribe returns at once; the new list arrives later through onNext.
                        getStringObservable().subscribe(getObjectData());
                        // The notify happens at once, against the list as it was. The rescan's
                        // onNext replaces paths and the adapter when it arrives.
                        if (isOnline) {
                            unifiedRecyclerViewAdapterGal.notifyDataSetChanged();
                        } else {
                            offlineGalleryAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gallery, container, false);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recycle2);
        progress = view.findViewById(R.id.progress);
        loading_text = view.findViewById(R.id.loading_text);
        no_images = view.findViewById(R.id.no_images);

        // Assigned before the first subscribe, since the observer uses it for the toast and for
        // both adapters.
        mcontext = getActivity();
        getStringObservable().subscribe(getObjectData());

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), (itemView, position) -> {
            Intent shareIntent;
            Uri uri;
            if (isOnline) {
                // Positions 6, 13, 20 and every other p with (p + 1) divisible by 7 are not
                // images, so the tap does nothing.
                if (position == 6) {
                    return;
                } else if ((position + 1) % 7 == 0) {
                    return;
                }
                // One is subtracted for each skipped slot before the tap: position 12 gives 12 -
                // 13/7 = 11, and position 15 gives 15 - 16/7 = 13.
                pos = position - (position + 1) / 7;


                shareIntent = new Intent(getActivity(), GalleryShare.class);
                File file = new File(paths.get(pos));
                if (Build.VERSION.SDK_INT > 22) {
                    // Built from the application context under the app's FileProvider authority.
                    // API 22 and below fall back to a file Uri.
                    uri = FileProvider.getUriForFile(requireActivity().getApplicationContext(),
                            "best.live_wallpapers.name_on_birthday_cake_pro.fileprovider", file);

                } else {
                    uri = Uri.fromFile(file);
                }

                // Grants read and write on the Uri to each package that resolves the GalleryShare
                // intent before it starts.
                List<ResolveInfo> resInfoList = requireActivity().getPackageManager().queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    requireActivity().grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }

            } else {
                // Without ads the grid shows paths in order, so the position is the index.
                pos = position;
                shareIntent = new Intent(getActivity(), GalleryShare.class);
                File file = new File(paths.get(pos));
                if (Build.VERSION.SDK_INT > 22) {
                    uri = FileProvider.getUriForFile(requireActivity().getApplicationContext(),
                            "best.live_wallpapers.name_on_birthday_cake_pro.fileprovider", file);

                } else {
                    uri = Uri.fromFile(file);
                }

                List<ResolveInfo> resInfoList = requireActivity().getPackageManager().queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    requireActivity().grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }

            }
            // Both branches leave shareIntent, uri and pos set, so the extras and the launch are
            // shared here. paths.get(pos) throws if pos lies beyond the current list.
            shareIntent.putExtra("uripath", uri.toString());
            shareIntent.putExtra("delete", true);
            shareIntent.putExtra("filepath", paths.get(pos));
            galleryShareLauncher.launch(shareIntent);
        }));



    }
}
