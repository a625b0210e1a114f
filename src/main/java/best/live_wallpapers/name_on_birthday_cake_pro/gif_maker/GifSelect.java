/*
 * Shows GIF designs in a two-column grid, merging previews saved in the app's ics folder with
 * fifteen numbered previews on the server, each paired with a zip of layer images. Tapping a
 * design makes sure its layers sit in layers/<number>; when they are missing, the preview and zip
 * are downloaded on an io thread behind a loading dialog and unzipped. With layers present, the
 * user picks a gallery image, CropImage crops it, and GifEdit receives the crop, the sorted layer
 * paths and the tapped position. The tapped index (poss) and the layer list (layers) are shared
 * across these steps.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.gif_maker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import best.live_wallpapers.name_on_birthday_cake_pro.MyApplication;
import best.live_wallpapers.name_on_birthday_cake_pro.R;
import best.live_wallpapers.name_on_birthday_cake_pro.birthday_reminder.CropImage;
import best.live_wallpapers.name_on_birthday_cake_pro.birthday_video.Constants;
import best.live_wallpapers.name_on_birthday_cake_pro.unified.GalaxyAdsUtils;
import best.live_wallpapers.name_on_birthday_cake_pro.unified.RecyclerItemClickListener;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class GifSelect extends AppCompatActivity {
    private static final String TAG = "ContentValues";
    /**
     * Address of the GIF design server; the ic<N>.gif previews and <N>.zip layer archives are
     * named after it. GifEdit reads it too. Tests point it at a local server.
     */
    public static String URL_GIF_SERVER = "https://files.example/photoonbirthdaycake/bdaygifs/";
    FrameLayout adContainer;
    /**
     * The banner is created only in onCreate's online-with-consent branch, so it stays null
     * otherwise; onDestroy checks for that.
     */
    AdView adView;
    private String image;
    private Dialog dialog;
    /**
     * Index into gifItems of the last tapped cell. The click listener sets it, and passActivity,
     * the download, the click handler and the crop callback all read it later.
     */
    private int poss;
    private RecyclerView mRecyclerView;
    /**
     * layers holds the absolute layer file paths for the chosen design. The click handler and
     * passActivity clear and refill it sorted, unzip appends to it, and the crop callback sends it
     * to GifEdit. gif_from_storage is the list of files found in the ics folder on the last scan.
     * paths receives each downloaded preview's path.
     */
    private final ArrayList<String> paths = new ArrayList<>(), layers = new ArrayList<>(), gif_from_storage = new ArrayList<>();
    /**
     * Parallel lists: index i of onlineGifUrls is a preview and index i of onlineZipUrls is its
     * layer archive, so any removal must hit both lists at the same index.
     */
    ArrayList<String> onlineGifUrls = new ArrayList<>(), onlineZipUrls = new ArrayList<>();
    /**
     * Rows of the grid, with saved entries first and online ones after. checkAndCompare rebuilds
     * it, and the click handler reads it by position.
     */
    ArrayList<GifPaths> gifItems = new ArrayList<>();
    GifFramesAdapter gifFramesAdapter;
    GalaxyAdsUtils galaxyAdsUtils = MyApplication.getInstance().getGalaxyAdsUtils();
    /**
     * Handles CropImage's result: on RESULT_OK with an image-path extra it opens GifEdit with the
     * layer list, poss and the cropped file path.
     */
    ActivityResultLauncher<Intent> cropResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        if (data != null) {
                            String imagePath = data.getStringExtra("image-path");
                            // Without the extra, nothing is started and the user stays on this
                            // screen.
                            if (imagePath == null) {
                                return;
                            }
                            System.out.println("path......." + imagePath);
                            Intent intent = new Intent(getApplicationContext(), GifEdit.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.putExtra("values", layers);
                            intent.putExtra("image_position", poss);
                            intent.putExtra("picturePath", imagePath);
                            startActivity(intent);
                        }

                    }
                }
            }
    );
    private File outputFile;
    /**
     * Handles the gallery pick. It first clears the full-screen-ad flag that was set just before
     * the picker was launched, then turns the content URI into a file path and starts the crop.
     */
    ActivityResultLauncher<Intent> pickImageLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    galaxyAdsUtils.setFullScreenAdShowing(false);
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        if (data != null) {
                            try {

                                image = getRealPathFromURI(data.getData());
                                startCropImage();

                            } catch (Exception exception) {
                                // Any failure while resolving the path or launching the crop is
                                // only printed, and the user stays on this screen.
                                System.out.println(exception + "exception");
                            }
                        }

                    }
                }
            }
    );
    /**
     * Supplies an Activity context to the loading dialog and to the ad size lookup.
     */
    WeakReference<Activity> activityRef;
    /**
     * Network state captured in onCreate and refreshed in passActivity when layers are missing;
     * passActivity reads it to decide whether the folder name comes from the layer URL or from the
     * local file name.
     */
    private NetworkInfo netInfo;


    /**
     * Rebuilds gifItems from scratch. Every file in the ics folder becomes an on-disk entry, and
     * while online, server pairs whose preview file name is already saved are dropped so each
     * design appears once. The remaining online pairs are then appended and a new adapter is set.
     */
    private void checkAndCompare() {
        gif_from_storage.clear();
        gifItems.clear();

        File path = new File(getFilesDir().getAbsolutePath() + File.separator + "PhotoOnBirthdayCake" + File.separator + "Gif" + File.separator + "ics" + File.separator);
        // mkdirs creates the folder on first run so the listing below has a directory to read; it
        // prints false once the folder already exists.
        System.out.println(path.mkdirs());
        if (path.isDirectory()) {
            File[] files = path.listFiles();
            if (files != null) {
                for (File file : files) {

                    gif_from_storage.add(file.getAbsolutePath());
                }
            }
        }
        if (isNetworkConnected()) {

            // drop online entries that are already downloaded
            for (int i = 0; i < onlineGifUrls.size(); i++) {
                // Matches on the last URL segment, e.g. ic3.gif, by checking whether a saved
                // absolute path contains it.
                String[] segments = onlineGifUrls.get(i).split("/");
                for (int j = 0; j < gif_from_storage.size(); j++) {
                    if (gif_from_storage.get(j).contains(segments[segments.length - 1])) {

                        // Removing index i from both lists keeps the pairs aligned, and stepping i
                        // back re-checks the entry that shifted into slot i.
                        onlineGifUrls.remove(i);
                        onlineZipUrls.remove(i);
                        i--;
                        break;
                    }
                }
            }
        }
        // With no saved files, the online entries appended below fill the grid when connected.
        // When offline, the empty-state text and a toast are shown instead.
        if (gif_from_storage.size() > 0) {
            for (int i = 0; i < gif_from_storage.size(); i++) {
                GifPaths item = new GifPaths();
                item.setPathOnly(gif_from_storage.get(i));
                gifItems.add(item);
            }

        } else if (isNetworkConnected()) {
            System.out.println("do not do anything..");
        } else {
            ((TextView) findViewById(R.id.noGif)).setVisibility(View.VISIBLE);
            Toast.makeText(getApplicationContext(), "Please Connect internet..", Toast.LENGTH_SHORT).show();
        }

        if (isNetworkConnected()) {
            for (int i = 0; i < onlineGifUrls.size(); i++) {
                GifPaths item = new GifPaths();
                item.setPathAndLayer(onlineGifUrls.get(i), onlineZipUrls.get(i));
                gifItems.add(item);
            }
        }
        // A new adapter replaces the old one on every call, which is how the grid shows the list
        // rebuilt after a download.
        onlineRecyclerView();
    }


    /**
     * Observer for the download. onSubscribe shows a loading dialog the user cannot cancel, and
     * both onError and onComplete dismiss it. On completion it also opens the gallery picker and
     * rescans storage, so the downloaded design moves into the saved part of the list.
     */
    private Observer<Object> getObjectData() {
        return new Observer<Object>() {


            @Override
            public void onSubscribe(@NonNull Disposable d) {
                dialog = new Dialog(activityRef.get());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                if (dialog.getWindow() != null) {
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
                dialog.setContentView(R.layout.loading_dialog);
                dialog.setCancelable(false);
                TextView textView = dialog.findViewById(R.id.add_text);
                textView.setText(getResources().getString(R.string.progress_dialog_loading));
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }

            @Override
            public void onNext(@NonNull Object outputFile) {
                System.out.println("output File  " + outputFile);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                Toast.makeText(getApplicationContext(), "Download Failed Check Connection", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                try {
                    // The flag is raised before the picker opens; pickImageLauncher's callback
                    // lowers it.
                    galaxyAdsUtils.setFullScreenAdShowing(true);
                    Intent intent = new Intent("android.intent.action.PICK");
                    intent.setType("image/*");
                    pickImageLauncher.launch(intent);
                } catch (Exception exception) {
                    System.out.println(exception + "exception");
                }
                checkAndCompare();
            }
        };
    }


    /**
     * Builds an Observable that downloads the tapped entry's preview into the ics folder, then its
     * layer zip into the layers folder, and unzips the archive into a folder named after it, e.g.
     * 3.zip into layers/3/. Each download has its own try block, so a failed preview does not stop
     * the layer step. It then emits outputFile, which is null when the layer step threw, and
     * completes either way.
     */
    private Observable<Object> getStringObservable() {
        Observable<Object> stringObservable = Observable.create(emitter -> {
            try {
                URL url = new URL(gifItems.get(poss).getPath());
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");

                // A non-OK status is only logged here; for error statuses getInputStream then
                // throws, and the catch below logs it.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    Log.e(TAG, "Server returned HTTP " + connection.getResponseCode()
                            + " " + connection.getResponseMessage());
                }
                // The saved name is the last URL segment, e.g. ic3.gif, which checkAndCompare
                // later matches against the server list.
                String[] path = gifItems.get(poss).getPath().split("/");


                System.out.println(new File(getFilesDir().getAbsolutePath() + File.separator + "PhotoOnBirthdayCake" + File.separator + "Gif" + File.separator + "ics" + File.separator).mkdirs());

                outputFile = new File(getFilesDir().getAbsolutePath() + File.separator + "PhotoOnBirthdayCake" + File.separator + "Gif" + File.separator + "ics" + File.separator + path[path.length - 1]);

                if (!outputFile.exists()) {
                    Log.e(TAG, outputFile.createNewFile() + " File Created");
                }

                // Opening the stream truncates any file left by an earlier attempt before the new
                // bytes are written.
                FileOutputStream fos = new FileOutputStream(outputFile);

                InputStream is = connection.getInputStream();

                byte[] buffer = new byte[1024];
                int len1 = 0;

                while ((len1 = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len1);
                }
                fos.close();
                is.close();
                paths.add(outputFile.getAbsolutePath());

            } catch (Exception e) {
                e.printStackTrace();
                outputFile = null;
                Log.e(TAG, "Download Error Exception " + e.getMessage());
            }

            try {
                URL url = new URL(gifItems.get(poss).getLayer());
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");


                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    Log.e(TAG, "Server returned HTTP " + connection.getResponseCode()
                            + " " + connection.getResponseMessage());
                }
                String[] path = gifItems.get(poss).getLayer().split("/");
                // zipExt[0] is the archive name before its first dot, e.g. 3 from 3.zip. It names
                // the unzip folder that passActivity and the click handler list.
                String[] zipExt = path[path.length - 1].split(Pattern.quote("."));
                // The layers folder already exists at this point, because passActivity and the
                // click handler call mkdirs on layers/<name> before any download starts.
                outputFile = new File(getFilesDir().getAbsolutePath() + File.separator + "PhotoOnBirthdayCake" + File.separator + "Gif" + File.separator + "layers" + File.separator + path[path.length - 1]);
                if (!outputFile.exists()) {
                    Log.e(TAG, outputFile.createNewFile() + " File Created");
                }

                FileOutputStream fos = new FileOutputStream(outputFile);

                InputStream is = connection.getInputStream();

                byte[] buffer = new byte[1024];
                int len1;
                while ((len1 = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len1);
                }
                fos.close();
                is.close();
                // Unzipping runs on the same io thread and appends each extracted file to layers.
                DecompressFast decompressFast = new DecompressFast(outputFile.getAbsolutePath(), getFilesDir().getAbsolutePath() + File.separator + "PhotoOnBirthdayCake" + File.separator + "Gif" + File.separator + "layers" + File.separator + zipExt[0] + File.separator);
                decompressFast.unzip();
            } catch (Exception e) {
                e.printStackTrace();
                outputFile = null;
                Log.e(TAG, "Download Error Exception " + e.getMessage());
            }
            emitter.onNext(outputFile);

            emitter.onComplete();

        });
        // subscribeOn moves the network and file work to the io scheduler. observeOn delivers
        // onNext and onComplete on the main thread, where the dialog and the launcher can be used.
        return stringObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Extracts a zip archive into a target folder, creating directories as needed, adding each
     * written file's path to layers, and deleting the archive when the whole pass finishes without
     * an exception.
     */
    public class DecompressFast {
        private final String _zipFile;
        /**
         * Entry names are joined onto this string directly, so it must end with a separator, as
         * the caller's path does.
         */
        private final String _location;

        DecompressFast(String zipFile, String location) {
            _zipFile = zipFile;
            _location = location;

            // Creates the target folder up front so that entries at the top level can be written
            // straight away.
            _dirChecker("");
        }

        private void _dirChecker(String dir) {
            File f = new File(_location + dir);

            if (!f.isDirectory()) {
                System.out.println(f.mkdirs());
            }
        }

        /**
         * Compares canonical paths, so names such as ../x resolve before the check. The target
         * must be the folder itself or lie below it, and the added separator keeps a sibling like
         * layers/3x from matching base layers/3.
         */
        private boolean isInsideLocation(String name) throws IOException {
            String base = new File(_location).getCanonicalPath();
            String target = new File(_location + name).getCanonicalPath();
            return target.equals(base) || target.startsWith(base + File.separator);
        }

        void unzip() {
            try {
                FileInputStream fin = new FileInputStream(_zipFile);
                ZipInputStream zin = new ZipInputStream(fin);
                ZipEntry ze;
                while ((ze = zin.getNextEntry()) != null) {
                    Log.v("Decompress", "Unzipping " + ze.getName());

                    if (!isInsideLocation(ze.getName())) {
                        Log.w("Decompress", "Skipping entry outside target folder: " + ze.getName());
                        // Closing the skipped entry moves the stream on so that the next
                        // getNextEntry starts cleanly.
                        zin.closeEntry();
                        continue;
                    }

                    // Directory entries become folders. A file entry is written directly under
                    // _location, so its parent must be _location itself or come from an earlier
                    // directory entry.
                    if (ze.isDirectory()) {
                        _dirChecker(ze.getName());
                    } else {
                        FileOutputStream fout = new FileOutputStream(_location + ze.getName());
                        BufferedOutputStream bufout = new BufferedOutputStream(fout);
                        byte[] buffer = new byte[1024];
                        int read;


                        while ((read = zin.read(buffer)) != -1) {
                            bufout.write(buffer, 0, read);
                        }

                        bufout.close();
                        zin.closeEntry();
                        fout.close();
                        // Only file entries are recorded, in archive order; on the next tap the
                        // list is rebuilt in sorted order from the folder.
                        layers.add(_location + ze.getName());

                    }

                }
                zin.close();
                // This step is only reached when every entry was processed without an exception;
                // after a failure the archive stays in the layers folder.
                File file_path = new File(_zipFile);
                if (file_path.exists()) {
                    System.out.println(file_path.delete());
                }

                Log.d("Unzip", "Unzipping complete. path :  " + _location);
            } catch (Exception e) {
                Log.e("Decompress", "unzip", e);
                Log.d("Unzip", "Unzipping failed");
            }

        }
    }

    /**
     * Queries ConnectivityManager on each call, so checkAndCompare's several calls can get
     * different answers if the connection changes between them.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected());
    }

    /**
     * Attaches a new GifFramesAdapter over gifItems with a two-column GridLayoutManager.
     */
    private void onlineRecyclerView() {

        gifFramesAdapter = new GifFramesAdapter(getApplicationContext(), gifItems);
        GridLayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(gifFramesAdapter);
    }

    /**
     * Finds the tapped design's layer folder name and lists that folder into layers in sorted
     * order. When layers are present it opens the gallery picker; when they are missing and a
     * network is available it downloads them first. With netInfo set, the name comes from the
     * layer URL, e.g. 7.zip gives 7; otherwise it comes from the preview file with ic removed,
     * e.g. ic7.gif gives 7.
     */
    private void passActivity() {
        String gifName;
        if (netInfo != null) {

            String[] path = gifItems.get(poss).getLayer().split("/");
            String[] zipExt = path[path.length - 1].split(Pattern.quote("."));
            gifName = zipExt[0];
        } else {

            String[] path = gifItems.get(poss).getPath().split("/");
            String[] zipExt = path[path.length - 1].split(Pattern.quote("."));
            gifName = zipExt[0].replace("ic", "");
        }
        layers.clear();
        File path = new File(getFilesDir().getAbsolutePath() + File.separator + "PhotoOnBirthdayCake" + File.separator + "Gif" + File.separator + "layers" + File.separator + gifName + File.separator);
        // Besides giving the listing a folder to read, this mkdirs also creates the layers parent
        // folder that the zip download later writes into.
        System.out.println(path.mkdirs());
        if (path.isDirectory()) {
            File[] files = path.listFiles();
            if (files != null) {
                // File sorting compares paths as strings, so the order is lexicographic; a10 sorts
                // before a2.
                Arrays.sort(files);
                for (File file : files) {
                    layers.add(file.getAbsolutePath());
                }
            }
        }
        // An empty folder means the layers are not on the device yet. netInfo is re-read so the
        // decision reflects the current connection.
        if (layers.size() <= 0) {
            netInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (netInfo != null) {

                // This branch does not launch the picker itself; the observer opens it once the
                // download completes.
                getStringObservable().subscribe(getObjectData());
            } else {
                Toast.makeText(getApplicationContext(), "Please Connect internet..", Toast.LENGTH_SHORT).show();
            }
        } else {
            try {
                galaxyAdsUtils.setFullScreenAdShowing(true);
                Intent intent = new Intent("android.intent.action.PICK");
                intent.setType("image/*");
                pickImageLauncher.launch(intent);
            } catch (Exception exception) {
                System.out.println(exception + "error");
            }

        }
    }


    /**
     * Asks CropImage for a 1:1 crop of the picked file, scaled to 500 by 500; the result comes
     * back through cropResultLauncher.
     */
    private void startCropImage() {
        Intent intent = new Intent(getApplicationContext(), CropImage.class);
        intent.putExtra("image-path", image);
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 500);
        intent.putExtra("outputY", 500);
        cropResultLauncher.launch(intent);
    }

    /**
     * Reads the DATA column of the first row for the content URI and returns it. When the query
     * gives no cursor it returns null, and that null is then passed to CropImage as the path.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        String result = null;

        Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
        if (cursor != null) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            result = cursor.getString(column_index);
            cursor.close();
        }
        return result;
    }

    /**
     * Sets up the banner, fills the fifteen preview and archive URLs in matching order, builds the
     * grid, captures the network state and wires item taps.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gif_frames);
        activityRef = new WeakReference<>(this);
        mRecyclerView = findViewById(R.id.recyclerView);
        findViewById(R.id.back).setOnClickListener(view -> finish());

        adContainer = findViewById(R.id.frameLayout);
        // The banner is added only when online and consent is given; otherwise its container is
        // hidden.
        if (Constants.isOnline(getApplicationContext()) && galaxyAdsUtils.isConsentGiven()) {
            adView = new AdView(getApplicationContext());
            adView.setAdUnitId(getString(R.string.banner_id));
            adContainer.addView(adView);

            AdRequest adRequest = new AdRequest.Builder()
                    .build();

            AdSize adSize = galaxyAdsUtils.getAdSize(activityRef.get());

            adView.setAdSize(adSize);
            adView.loadAd(adRequest);
        } else {
            adContainer.setVisibility(View.GONE);
        }
        // Entry i-1 of each list is design i, e.g. ic4.gif with 4.zip. checkAndCompare relies on
        // this pairing when it removes entries.
        for (int i = 1; i <= 15; i++) {
            onlineGifUrls.add(URL_GIF_SERVER + "ic" + i + ".gif");
        }
        for (int i = 1; i <= 15; i++) {
            onlineZipUrls.add(URL_GIF_SERVER + i + ".zip");
        }

        checkAndCompare();
        netInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();

        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), (view, position) -> {
            // poss is set first because passActivity, the download and the crop callback all index
            // gifItems or pass the position with it.
            poss = position;
            GifPaths itemRecord = gifItems.get(position);
            boolean onDisk = itemRecord.getBoolean();
            String imagePath = itemRecord.getPath();

            // A local item whose layers are here goes straight to the picker. Its layers are read
            // from the folder named after its file, such as ic3.gif, which uses layers/3.
            if (onDisk) {
                String[] path = imagePath.split("/");
                String[] zipExt = path[path.length - 1].split(Pattern.quote("."));
                String folderName = zipExt[0].replace("ic", "");
                layers.clear();
                File file = new File(getFilesDir().getAbsolutePath() + File.separator + "PhotoOnBirthdayCake" + File.separator + "Gif" + File.separator + "layers" + File.separator + folderName + File.separator);
                System.out.println(file.mkdirs());
                if (file.isDirectory()) {
                    File[] files = file.listFiles();
                    if (files != null) {
                        Arrays.sort(files);
                        for (File file1 : files)
                            layers.add(file1.getAbsolutePath());
                    }
                }
                // The GIF is here but its layers are not (their download failed): fetch both again.
                if (layers.isEmpty()) {
                    // Rewriting the entry with server URLs, e.g. ic3.gif and 3.zip, makes
                    // passActivity resolve the same folder 3 from the zip name, and lets the
                    // download fetch both files.
                    itemRecord.setPathAndLayer(URL_GIF_SERVER + path[path.length - 1], URL_GIF_SERVER + folderName + ".zip");
                    passActivity();
                    return;
                }
                // The flag is raised before the picker opens and lowered in pickImageLauncher's
                // callback.
                galaxyAdsUtils.setFullScreenAdShowing(true);
                try {
                    Intent intent = new Intent("android.intent.action.PICK");
                    intent.setType("image/*");
                    pickImageLauncher.launch(intent);
                } catch (Exception exception) {
                    System.out.println(exception + "exception");
                }
            } else {
                passActivity();
            }
        }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // adView is non-null only when the banner was created, so an offline or no-consent start
        // skips the cleanup.
        if (adView != null) {
            adView.destroy();
            adView = null;
            adContainer.removeAllViews();
        }
    }
}
