/*
 * Shows the GIFs saved in the public Pictures folder under PhotoOnBirthdayCake/Gifs in a
 * two-column grid, and opens a tapped one in GalleryShare. A cold RxJava Observable scans the
 * folder on the io scheduler. Its observer runs on the main thread, copies the result into paths
 * and builds the grid adapter over that list. A tap maps a grid position to an index in paths,
 * grants access to a Uri for that file and launches GalleryShare for a result. When GalleryShare
 * reports a deletion, the folder is scanned again.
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

public class GifFragment extends Fragment {

    private RecyclerView recyclerView;
    /**
     * File paths behind the plain grid. The adapter is given this same list, so onNext clears and
     * refills it instead of assigning a new one.
     */
    private final ArrayList<String> paths = new ArrayList<>();
    private OfflineGalleryAdapter offlineGalleryAdapter;
    private ProgressBar progress;
    /**
     * Index into paths of the last tapped file. The click listener sets it just before the share
     * intent is built from it.
     */
    private int pos;
    private TextView loading_text;
    private Context mcontext;
    private ImageView no_images;
    /**
     * Picks the ad-mixed position mapping and the unified adapter when true, and the plain grid
     * when false. It starts false.
     */
    private boolean isOnline;
    private final List<Object> mRecyclerViewItems = new ArrayList<>();
    private UnifiedRecyclerViewAdapterGal unifiedRecyclerViewAdapterGal;
    private int NUMBER_OF_ADS = 0;



    /**
     * Builds the GalleryShare intent for paths[pos]. Above API 22 the Uri comes from the
     * FileProvider under the app's authority; on older versions it is a plain file Uri. Each
     * package that resolves the intent gets read and write grants on that Uri. The extras carry
     * the Uri string, the raw path and a delete flag of true, and the result comes back through
     * galleryShareLauncher.
     */
    private void openInGalleryShare() {
        Intent shareIntent = new Intent(getActivity(), GalleryShare.class);
        Uri uri;
        File file = new File(paths.get(pos));
        if (Build.VERSION.SDK_INT > 22) {
            uri = FileProvider.getUriForFile(requireActivity(),
                    "best.live_wallpapers.name_on_birthday_cake_pro.fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }

        List<ResolveInfo> resInfoList = requireActivity().getPackageManager().queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            requireActivity().grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        shareIntent.putExtra("uripath", uri.toString());
        shareIntent.putExtra("delete", true);
        shareIntent.putExtra("filepath", paths.get(pos));
        galleryShareLauncher.launch(shareIntent);
    }

    /**
     * Runs on the io scheduler, into a list of its own. mkdirs creates the folder on first use and
     * returns false once it exists. listFiles gives null on an I/O error, which leaves the list
     * empty. The suffix match is case-sensitive, so ".GIF" files are skipped.
     */
    private void getFromSdcard(ObservableEmitter<ArrayList<String>> emitter) {
        ArrayList<String> found = new ArrayList<>();
        // File resolves the child against the parent and drops the extra slashes, giving
        // Pictures/PhotoOnBirthdayCake/Gifs.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "/PhotoOnBirthdayCake/Gifs/");
        boolean result = file.mkdirs();
        System.out.println(result);
        // This check covers the case where mkdirs failed or a plain file occupies that path.
        if (file.isDirectory()) {
            File[] listFile = file.listFiles();
            if (listFile != null) {
                for (File value : listFile) {
                    if (value.getAbsolutePath().endsWith(".gif")) {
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
     * A new observer is made for each subscribe. It drives the spinner and the loading text and
     * swaps the scan result into paths.
     */
    private Observer<ArrayList<String>> getObjectData() {
        return new Observer<ArrayList<String>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                // onSubscribe runs synchronously on the subscribing main thread, so progress and
                // loading_text must already be bound.
                progress.setVisibility(View.VISIBLE);
                loading_text.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNext(@NonNull ArrayList<String> found) {
                paths.clear();
                paths.addAll(found);
                mRecyclerViewItems.clear();
                // Zero files shows the empty image and a toast, and a grid from an earlier scan
                // drops its rows; otherwise a fresh adapter is built over paths.
                if (found.size() <= 0) {
                    no_images.setVisibility(View.VISIBLE);
                    Toast.makeText(mcontext, "No Saved Gifs", Toast.LENGTH_SHORT).show();
                    if (recyclerView.getAdapter() != null) {
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }
                } else {
                    // Every non-empty result gets a new adapter and layout manager, which also
                    // resets the scroll position.
                    offRecyclerView();
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // An error only hides the indicators, and paths keeps what the last successful
                // scan left in it.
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
     * Each subscribe runs a fresh scan on the io scheduler and delivers onNext and onComplete on
     * the main thread, where the observer can touch views.
     */
    @SuppressLint("CheckResult")
    private Observable<ArrayList<String>> getStringObservable() {
        return Observable.create((ObservableOnSubscribe<ArrayList<String>>) emitter -> {
            // Both lists are refilled on the main thread, in onNext, after every rescan.
            getFromSdcard(emitter);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The new OfflineGalleryAdapter is handed the paths list itself, in a grid of two columns.
     */
    private void offRecyclerView() {
        offlineGalleryAdapter = new OfflineGalleryAdapter(mcontext, paths, false);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mcontext, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(offlineGalleryAdapter);
    }

    /**
     * Registered in a field initializer because registerForActivityResult must be called before
     * the fragment is created. A missing result intent, or a missing "deleted" extra, counts as no
     * deletion.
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
                        // This notify runs before the rescan returns, so it redraws the current
                        // list. The later onNext then rebuilds the grid.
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

        // mcontext is assigned before the first scan, because onNext uses it for the toast and the
        // adapter.
        mcontext = getActivity();
        getStringObservable().subscribe(getObjectData());

        // A position refers to whichever adapter is currently set, so isOnline decides how it maps
        // onto paths.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), (itemView, position) -> {
            if (isOnline) {
                // In the ad-mixed grid, each slot where position + 1 is a multiple of 7 (6, 13,
                // 20, ...) holds no file and is ignored. The other positions shift back by one for
                // each such slot passed: position 8 gives 8 - 9/7 = 7, and position 14 gives 14 -
                // 15/7 = 12.
                if (position != 6 && (position + 1) % 7 != 0) {
                    pos = position - (position + 1) / 7;
                    openInGalleryShare();
                }
            } else {
                pos = position;
                // The same Uri, grant and extra steps as openInGalleryShare, written inline for
                // the plain grid, where positions match paths one to one.
                Intent shareIntent = new Intent(getActivity(), GalleryShare.class);
                Uri uri;
                File file = new File(paths.get(pos));
                if (Build.VERSION.SDK_INT > 22) {
                    uri = FileProvider.getUriForFile(requireActivity(),
                            "best.live_wallpapers.name_on_birthday_cake_pro.fileprovider", file);
                } else {
                    uri = Uri.fromFile(file);
                }
                List<ResolveInfo> resInfoList = requireActivity().getPackageManager().queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    requireActivity().grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                shareIntent.putExtra("uripath", uri.toString());
                shareIntent.putExtra("delete", true);
                shareIntent.putExtra("filepath", paths.get(pos));
                galleryShareLauncher.launch(shareIntent);
            }
        }));



    }
}
