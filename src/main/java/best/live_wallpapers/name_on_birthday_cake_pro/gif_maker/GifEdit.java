/*
 * Lets the user place text and image stickers over a photo, previews an animated frame overlay on
 * top of it, and saves the composed result as a GIF that is handed to GalleryShare. The preview
 * runs on a MyHandler thread that sleeps one tick, decodes the next file path from imageArr and
 * shows it in greeting. Frame sets come from a horizontal list built by checkAndCompare: locally
 * cached thumbnail GIFs first, then server URLs not yet cached. Tapping an entry either plays the
 * layer files already unpacked for it or downloads the thumbnail and a zip of layers on an RxJava
 * io thread, unpacks it with DecompressFast and restarts the preview. The UI thread, the io thread
 * and the preview thread all share imageArr, layers, index, running, hand and position_value.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.gif_maker;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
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
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import best.live_wallpapers.name_on_birthday_cake_pro.GalleryShare;
import best.live_wallpapers.name_on_birthday_cake_pro.MyApplication;
import best.live_wallpapers.name_on_birthday_cake_pro.R;
import best.live_wallpapers.name_on_birthday_cake_pro.birthday_video.Constants;
import best.live_wallpapers.name_on_birthday_cake_pro.text.AddSticker;
import best.live_wallpapers.name_on_birthday_cake_pro.text.AddText;
import best.live_wallpapers.name_on_birthday_cake_pro.unified.GalaxyAdsUtils;
import best.live_wallpapers.name_on_birthday_cake_pro.unified.RecyclerItemClickListener;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class GifEdit extends AppCompatActivity {

    /**
     * Overlay that holds every sticker; createGIF copies its drawing cache once and draws that
     * copy on top of every saved frame.
     */
    private StickerView myStickerView;
    /**
     * Screen width in pixels, taken from the display metrics in onCreate and passed to the frame
     * list adapter.
     */
    private int width;
    private RecyclerView mRecyclerView;

    /**
     * Null means there was no active network when it was last read; passActivity uses this to
     * choose how to derive the layer folder name.
     */
    private NetworkInfo netInfo;

    /**
     * Index into gifPaths of the last tapped list item; passActivity and the io-thread download
     * both read it later, so it must stay valid until the download finishes.
     */
    private int position_value;


    /**
     * Milliseconds per tick: each preview tick sleeps this long, and the same value is the
     * encoder's frame delay, so 200 gives five preview frames per second.
     */
    private final int time = 200;
    /**
     * Loading dialog shared by both observers; each onSubscribe replaces it with a new instance,
     * and the matching completion dismisses it.
     */
    private Dialog dialog;
    /**
     * GIF written by createGIF; the save observer's onComplete builds the share URI from it.
     */
    private File file;

    /**
     * greeting shows the current overlay frame and image shows the base photo underneath it.
     */
    private ImageView greeting, image;
    ActivityResultLauncher<Intent> stickerPickerLauncher;
    ActivityResultLauncher<Intent> textEditorLauncher;
    /**
     * The current preview thread; any older MyHandler sees that hand no longer refers to it and
     * leaves its loop.
     */
    private MyHandler hand;
    /**
     * Set only after a GIF is saved; once true, back skips the exit dialog.
     */
    private boolean isSaved;

    /**
     * Parallel to onlineZipUrls: index i of one matches index i of the other, so entries must be
     * added and removed in pairs.
     */
    ArrayList<String> onlineGifUrls = new ArrayList<>();
    ArrayList<String> onlineZipUrls = new ArrayList<>();
    /**
     * Absolute paths of the frames to preview and encode; it starts as the "values" intent extra
     * and is later pointed at layers.
     */
    private ArrayList<String> imageArr;
    private final ArrayList<String> paths = new ArrayList<>();
    /**
     * Reused frame list; imageArr is assigned this same instance, so clearing or filling it also
     * changes what the preview and the encoder read.
     */
    private final ArrayList<String> layers = new ArrayList<>();
    /**
     * Absolute paths of the thumbnail GIFs found in the ics cache folder.
     */
    ArrayList<String> cachedFilePaths = new ArrayList<>();
    /**
     * Adapter data rebuilt by checkAndCompare: cached entries first, then server entries.
     */
    ArrayList<GifPaths> gifPaths = new ArrayList<>();
    GifFramesEditAdapter framesAdapter;

    /**
     * Used as the Context for dialogs and toasts created from observers; onDestroy clears it.
     */
    WeakReference<GifEdit> activityRef;
    NativeAdView nativeAdView;
    GalaxyAdsUtils adsUtils = MyApplication.getInstance().getGalaxyAdsUtils();
    /**
     * Set when the exit dialog asked for a fresh native ad, so onDestroy knows to release that
     * request.
     */
    boolean adRefreshPending;
    /**
     * Shared loop flag for every MyHandler: the MyHandler constructor sets it true, while
     * stopLoop, onResume and onDestroy set it false.
     */
    private boolean running;


    /**
     * Built from stickerResources in onCreate; the sticker picker returns a position into this
     * list.
     */
    ArrayList<Integer> stickerResIds;
    Integer[] stickerResources =
            new Integer[]{
                    R.mipmap.sticker1,
                    R.mipmap.sticker2,
                    R.mipmap.sticker3,
                    R.mipmap.sticker4,
                    R.mipmap.sticker5,
                    R.mipmap.sticker6,
                    R.mipmap.sticker7,
                    R.mipmap.sticker8,
                    R.mipmap.sticker9,
                    R.mipmap.sticker10,
                    R.mipmap.sticker11,
                    R.mipmap.sticker12,
                    R.mipmap.sticker13,
                    R.mipmap.sticker14,
                    R.mipmap.sticker15,
                    R.mipmap.sticker16,
                    R.mipmap.sticker17,
                    R.mipmap.sticker18,
                    R.mipmap.sticker19,
                    R.mipmap.sticker20,
                    R.mipmap.sticker21,
                    R.mipmap.sticker22,
                    R.mipmap.sticker23,
                    R.mipmap.sticker24,
                    R.mipmap.sticker25,
                    R.mipmap.sticker26,
                    R.mipmap.sticker27,
                    R.mipmap.sticker28,
                    R.mipmap.sticker29,
                    R.mipmap.sticker30};

    /**
     * Absolute path of the saved GIF, emitted by createGIF's observable; it stays null if writing
     * failed.
     */
    private String return_path;
    /**
     * Last file written by the download observable; each failed step sets it to null.
     */
    private File outputFile;
    /**
     * Base photo decoded from the "picturePath" extra; it fills the background of every saved
     * frame.
     */
    private Bitmap bitmap;

    /**
     * Both launchers are registered in the constructor because registerForActivityResult must be
     * called before the activity reaches STARTED; the callbacks run only after onCreate has set
     * myStickerView and stickerResIds.
     */
    public GifEdit() {


        textEditorLauncher =
                registerForActivityResult(
                        new ActivityResultContracts.StartActivityForResult(),
                        new ActivityResultCallback<ActivityResult>() {
                            @Override
                            public void onActivityResult(ActivityResult result) {

                                // Any non-OK result, such as the user backing out of AddText, adds
                                // nothing.
                                if (result.getResultCode() == RESULT_OK) {
                                    final TextSticker sticker = new TextSticker(getApplicationContext());

                                    Intent data = result.getData();

                                    if (data != null) {
                                        String inputText = data.getStringExtra("text");

                                        // An empty string adds no sticker at all, so none of the
                                        // styling below is applied.
                                        if (!inputText.equals("")) {

                                            sticker.setText(inputText);
                                            int color = data.getIntExtra("color", 0);


                                            // 0 is taken to mean no color was supplied, so the
                                            // sticker keeps its default text color.
                                            if (color != 0) {
                                                sticker.setTextColor(color);
                                            }


                                            final int[] randomcolors = data.getIntArrayExtra("random_colors");

                                            // Each entry is a color resource id resolved with
                                            // ContextCompat.getColor, one per character, so the
                                            // array needs at least as many entries as the text has
                                            // characters; for "Hi" entries 0 and 1 are used.
                                            if (randomcolors != null && randomcolors.length != 0) {


                                                final SpannableStringBuilder builder = new SpannableStringBuilder();


                                                // looping over input text to set colors to each character
                                                for (int i = 0; i < inputText.length(); i++) {
                                                    final SpannableString temp = new SpannableString(Character.toString(inputText.charAt(i)));
                                                    // The span covers the single character in temp, from
                                                    // index 0 to 1.
                                                    temp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(GifEdit.this.getApplicationContext(), randomcolors[i])), 0, 1, 0);
                                                    builder.append(temp);
                                                }

                                                sticker.setText(builder);
                                            }


                                            final int[] gradient_colors = data.getIntArrayExtra("gradient_colors");

                                            // float values for gradient spread colors
                                            float[] position = {0.0f, 1.0f};


                                            // The two stops in position require exactly two
                                            // gradient colors, because LinearGradient rejects a
                                            // positions array whose length differs from the colors
                                            // array.
                                            if (gradient_colors != null && gradient_colors.length != 0) {

                                                // Vertical gradient from y 0 to y 50 with MIRROR
                                                // tiling, so the colors repeat back and forth every
                                                // 50 pixels down the text.
                                                LinearGradient gradient = new LinearGradient(
                                                        0.0f,
                                                        0.0f,
                                                        0.0f,
                                                        50.0f,
                                                        gradient_colors,
                                                        position,
                                                        Shader.TileMode.MIRROR);


                                                // setting LinearGradient
                                                sticker.setLinearShader(gradient);

                                            } else {

                                                // A shadow is applied only when no gradient is used;
                                                // any missing extra defaults to 0.
                                                try {
                                                    int shadowColor = data.getIntExtra("shadow_color", 0);
                                                    int shadow_dx = data.getIntExtra("shd_x", 0);
                                                    int shadow_dy = data.getIntExtra("shd_y", 0);
                                                    int shadow_radius = data.getIntExtra("shadow_radius", 0);
                                                    sticker.setShadowLayer(shadow_radius, shadow_dx, shadow_dy, shadowColor);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }


                                            String fontname = data.getStringExtra("typeface");
                                            System.out.println("sds gck jg  " + fontname);

                                            if (fontname != null) {
                                                // fontname is a path inside the app's assets folder,
                                                // because Typeface.createFromAsset resolves it
                                                // there.
                                                sticker.setTypeface(Typeface.createFromAsset(getAssets(), fontname));
                                            }

                                            sticker.resizeText();
                                            myStickerView.setConstrained(true);
                                            float textAlpha = data.getFloatExtra("text_alpha", 1.0f);
                                            // setAlpha is called on the whole StickerView, so the
                                            // alpha applies to every sticker on it, not only the
                                            // new one.
                                            myStickerView.setAlpha(textAlpha);

                                            myStickerView.addSticker(sticker, 1);
                                            myStickerView.setLocked(false);
                                        }
                                    }
                                }
                            }
                        });


        stickerPickerLauncher =
                registerForActivityResult(
                        new ActivityResultContracts.StartActivityForResult(),
                        new ActivityResultCallback<ActivityResult>() {
                            @Override
                            public void onActivityResult(ActivityResult result) {
                                // The result code is not checked here; a result with no data
                                // Intent adds nothing.
                                Intent data = result.getData();
                                if (data != null) {

                                    // A missing "pos" extra defaults to 0 and so selects the first
                                    // sticker.
                                    int intResIdPos = data.getIntExtra("pos", 0);
                                    final int resId = stickerResIds.get(intResIdPos);
                                    Drawable drawable = getApplicationContext().getResources().getDrawable(resId);
                                    Sticker sticker = new DrawableSticker(drawable);
                                    sticker.setHint("Image-Sticker");
                                    myStickerView.addSticker(sticker, "Image-Sticker");
                                }
                            }
                        });
    }

    /**
     * Rebuilds gifPaths. It lists the thumbnails already cached in the ics folder, then drops from
     * the URL lists every entry whose file name a cached path contains: a cached ".../ics/ic3.gif"
     * removes ".../ic3.gif" and its paired "3.zip". It then adds the cached entries, then the
     * remaining server entries when online, and finally rebuilds the adapter.
     */
    private void checkAndCompare() {
        cachedFilePaths.clear();
        gifPaths.clear();
        File file = new File(getFilesDir().getAbsolutePath() + File.separator + "PhotoOnBirthdayCake" + File.separator + "Gif" + File.separator + "ics" + File.separator);
        // mkdirs returns false when the folder already exists, so the result is only printed and
        // never checked.
        boolean created = file.mkdirs();
        System.out.println(created);
        if (file.isDirectory()) {
            final File[] files = file.listFiles();
            if (files != null) {
                for (File cachedFile : files) {
                    cachedFilePaths.add(cachedFile.getAbsolutePath());
                }
            }
        }

        if (Constants.isOnline(getApplicationContext())) {
            for (int i = 0; i < onlineGifUrls.size(); i++) {
                String[] name = onlineGifUrls.get(i).split("/");
                for (int j = 0; j < cachedFilePaths.size(); j++) {
                    if (cachedFilePaths.get(j).contains(name[name.length - 1])) {
                        onlineGifUrls.remove(i);
                        onlineZipUrls.remove(i);
                        // Step back so the entry that moved into this slot is checked too
                        i--;
                        break;
                    }
                }
            }
        }


        // With no cached entries and no network, the list stays empty and only a toast explains
        // why.
        if (cachedFilePaths.size() > 0) {
            for (int i = 0; i < cachedFilePaths.size(); i++) {
                GifPaths imagesClass = new GifPaths();
                imagesClass.setPathOnly(cachedFilePaths.get(i));
                gifPaths.add(imagesClass);
            }
        } else if (Constants.isOnline(getApplicationContext())) {
            System.out.println("do not do anything..");
        } else {
            Toast.makeText(getApplicationContext(), "Please Connect internet..", Toast.LENGTH_SHORT).show();
        }

        // Server entries are listed only when online, so an offline list shows cached items only.
        if (Constants.isOnline(getApplicationContext())) {

            for (int i = 0; i < onlineGifUrls.size(); i++) {
                GifPaths imagesClass = new GifPaths();
                imagesClass.setPathAndLayer(onlineGifUrls.get(i), onlineZipUrls.get(i));
                gifPaths.add(imagesClass);
            }
        }

        // A new adapter is created on every call, so the list always reflects the freshly built
        // gifPaths.
        onlineRecyclerView();
    }

    /**
     * Saves the edit as a GIF. On the UI thread it copies the sticker overlay and stops the
     * preview; on an io thread it builds one frame per imageArr path by drawing a white fill, the
     * base photo, the frame layer and then the sticker copy, each stretched to a square. It writes
     * the encoded bytes to the public Pictures folder and reports the path to getBitmapObserver on
     * the main thread.
     */
    private void createGIF() {
        myStickerView.setDrawingCacheEnabled(true);
        // Bitmap.createBitmap copies the cache before setDrawingCacheEnabled(false) releases it,
        // so the background thread works on its own bitmap.
        Bitmap bm = Bitmap.createBitmap(myStickerView.getDrawingCache());
        myStickerView.setDrawingCacheEnabled(false);
        // Clears running, so the preview thread leaves its loop and no longer decodes frames into
        // greeting while the frames are encoded.
        hand.stopLoop();
        Observable.<String>create(emitter -> {

            try {
                ByteArrayOutputStream bos;
                GifEncoder encoder = new GifEncoder();
                bos = new ByteArrayOutputStream();
                // The preview tick's delay, so the saved GIF plays at the speed shown while
                // editing.
                encoder.setDelay(time);
                encoder.configureDefaults();
                encoder.configureOutput();
                encoder.start(bos);

                // A frame whose file fails to decode throws inside this try and is left out, so
                // the GIF simply has fewer frames.
                for (int i = 0; i < imageArr.size(); i++) {
                    try {
                        Bitmap layer = BitmapFactory.decodeFile(imageArr.get(i));
                        // The square side is the layer's width, so a 500x400 layer yields 500x500
                        // frames, with the photo, the layer and the stickers all stretched to fit.
                        int size = layer.getWidth();
                        Bitmap finalBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(finalBitmap);
                        canvas.drawColor(Color.parseColor("#FFFFFF"));
                        canvas.drawBitmap(this.bitmap, null, new Rect(0, 0, size, size), null);
                        canvas.drawBitmap(layer, null, new Rect(0, 0, size, size), null);
                        Bitmap scaledBitmap = Bitmap.createScaledBitmap(finalBitmap, size, size, true);
                        Bitmap bitmap2 = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                        Canvas canvas1 = new Canvas(bitmap2);
                        canvas1.drawBitmap(scaledBitmap, null, new Rect(0, 0, size, size), null);
                        // Drawn last onto finalBitmap's canvas, so the stickers sit above the
                        // photo and the frame layer in the encoded frame.
                        canvas.drawBitmap(bm, null, new Rect(0, 0, size, size), null);
                        encoder.addFrame(finalBitmap);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                // The whole GIF is built in memory first and then written to the file in one call.
                encoder.finish();
                byte[] gif = bos.toByteArray();

                // write to file
                try {
                    // Saved under Pictures/PhotoOnBirthdayCake/Gifs in shared storage, with a name
                    // taken from the current time in milliseconds.
                    File folderGif = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/PhotoOnBirthdayCake/Gifs/");
                    boolean created = folderGif.mkdirs();
                    System.out.println(created);
                    String name = System.currentTimeMillis() + ".gif";
                    file = new File(folderGif, name);
                    if (!file.exists()) {
                        boolean fl = file.createNewFile();
                        System.out.println(fl);
                    }
                    OutputStream fo = new FileOutputStream(file);
                    fo.write(gif);
                    return_path = file.getAbsolutePath();
                    //to notify fileManager or media provider
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.toString())));
                    fo.close();

                } catch (Exception e1) {
                    e1.printStackTrace();
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Emitted even if the write failed; in RxJava 2 a null return_path is rejected by the
            // emitter and delivered as onError, so the observer shows "Creation Failed" instead of
            // sharing.
            emitter.onNext(return_path);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(getBitmapObserver());
    }

    /**
     * Observer for the save: it shows a non-cancellable loading dialog on subscribe and, on
     * completion, opens GalleryShare with a URI for file and closes this activity.
     */
    private Observer<String> getBitmapObserver() {
        return new Observer<String>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

                dialog = new Dialog(activityRef.get());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                if (dialog.getWindow() != null) {
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
                dialog.setContentView(R.layout.loading_dialog);

                dialog.setCancelable(false);

                TextView tv = dialog.findViewById(R.id.add_text);
                tv.setText(getResources().getString(R.string.gif_saving));
                dialog.show();
            }

            @Override
            public void onNext(@NonNull String s) {
                System.out.println("bitmap");
            }

            @Override
            public void onError(@NonNull Throwable e) {
                dialog.dismiss();
                Toast.makeText(activityRef.get(), "Creation Failed", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {
                dialog.dismiss();
                isSaved = true;
                Intent shareIntent = new Intent(getApplicationContext(), GalleryShare.class);
                Uri fileUri = null;
                // Above API 22 a FileProvider content URI is used, whose authority must match the
                // provider declared as package name plus ".fileprovider"; older versions get a
                // plain file URI.
                if (Build.VERSION.SDK_INT > 22) {
                    fileUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".fileprovider", file);
                } else {
                    fileUri = Uri.fromFile(file);
                }

                // Read and write access is granted to every activity that resolves the explicit
                // GalleryShare intent before it is started.
                List<ResolveInfo> activities = getPackageManager().queryIntentActivities(shareIntent,
                        PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : activities) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    grantUriPermission(packageName, fileUri,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
                // The URI is passed as a string extra named "uripath", not as intent data.
                shareIntent.putExtra("uripath", fileUri.toString());
                startActivity(shareIntent);
                finish();
            }
        };
    }


    /**
     * The first back press hides an open frame list. After that, an unsaved edit gets an exit
     * dialog with an optional native ad, and a saved edit uses the default back behavior.
     */
    @Override
    public void onBackPressed() {
        if (mRecyclerView.getVisibility() == View.VISIBLE) {
            mRecyclerView.setVisibility(View.INVISIBLE);
        } else {
            if (!isSaved) {
                Dialog alertDialog = new Dialog(activityRef.get(), R.style.FullDialogTheme);
                alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                if (alertDialog.getWindow() != null) {
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
                alertDialog.setContentView(R.layout.dialog_exit_ad);
                alertDialog.show();
                Button noBtn = alertDialog.findViewById(R.id.btn_no);
                Button yesBtn = alertDialog.findViewById(R.id.btn_yes);

                noBtn.setOnClickListener(view -> alertDialog.dismiss());

                yesBtn.setOnClickListener(view -> finish());

                CardView half_ad = alertDialog.findViewById(R.id.half_ad);

                // The ad card shows only when online and consent has been given; otherwise it is
                // removed from the layout.
                if (Constants.isOnline(getApplicationContext()) && adsUtils.isConsentGiven()) {
                    FrameLayout frameLayout = alertDialog.findViewById(R.id.frameLayout);
                    TextView adload = alertDialog.findViewById(R.id.adload);

                    // A native ad that was already loaded is reused; otherwise a refresh starts
                    // and adRefreshPending marks it for release in onDestroy.
                    if (adsUtils.shareNativeAd != null && adsUtils.shareNativeAd.isAdLoaded()) {
                        LayoutInflater inflater = (LayoutInflater)
                                getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View adView = inflater.inflate(R.layout.ad_unified, frameLayout, false);
                        nativeAdView = adView.findViewById(R.id.ad);
                        adsUtils.showSingleNativeAd(frameLayout, nativeAdView, adload, adsUtils.shareNativeAd.getNativeAd());
                    } else {
                        adRefreshPending = true;
                        adsUtils.refreshAd(frameLayout, adload);
                    }
                } else {
                    half_ad.setVisibility(View.GONE);
                }
            } else {
                super.onBackPressed();
            }
        }
    }


    /**
     * Wires up the editor, decodes the base photo, starts the first preview thread, builds the
     * fifteen server URL pairs and the frame list, and handles taps on list items.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gif_edit);
        activityRef = new WeakReference<>(this);

        myStickerView = findViewById(R.id.sticker_view);
        myStickerView.setLocked(false);

        View back = findViewById(R.id.back);
        back.setOnClickListener(view -> finish());

        DisplayMetrics outMetrics = new DisplayMetrics();
        Display display = getWindowManager().getDefaultDisplay();
        display.getMetrics(outMetrics);

        TextView addText = findViewById(R.id.text);
        TextView addSticker = findViewById(R.id.sticker);
        TextView save = findViewById(R.id.save);
        TextView gif = findViewById(R.id.gif);

        // Built here, before any picker result can arrive that indexes into it.
        stickerResIds=new ArrayList<>(Arrays.asList(stickerResources));

        greeting = findViewById(R.id.gretting);
        image = findViewById(R.id.imageee);
        // Initial frames; the MyHandler started below calls size() on this list on its own thread,
        // so the "values" extra must be present.
        imageArr = getIntent().getStringArrayListExtra("values");

        myStickerView.setEditInterface((edited, sticker) -> {
        });

        addSticker.setOnClickListener(view -> {
            myStickerView.disable();
            // The picker is launched only from the interstitial's callback, after the ad step
            // finishes.
            adsUtils.displayInterstitial(() -> {
                Intent intent = new Intent(getApplicationContext(), AddSticker.class);
                stickerPickerLauncher.launch(intent);
            });

        });

        gif.setOnClickListener(view -> mRecyclerView.setVisibility(View.VISIBLE));

        addText.setOnClickListener(view -> {
            myStickerView.disable();
            adsUtils.displayInterstitial(() -> {
                Intent intent = new Intent(getApplicationContext(), AddText.class);
                textEditorLauncher.launch(intent);
            });

        });

        // Only errors thrown on the UI thread part of createGIF reach these catches, such as
        // running out of memory while copying the overlay; failures in the encoding part are
        // caught on the io thread.
        save.setOnClickListener(view -> {
            myStickerView.disable();
            try {
                createGIF();
            } catch (OutOfMemoryError ox) {
                Toast.makeText(getApplicationContext(), "Low memory", Toast.LENGTH_SHORT).show();
            } catch (Exception e1) {
                Toast.makeText(getApplicationContext(), "Please save again", Toast.LENGTH_SHORT).show();
            }

        });

        String stringExtra = getIntent().getStringExtra("picturePath");
        System.out.println("vvv vvv.........." + stringExtra);
        bitmap = BitmapFactory.decodeFile(stringExtra);
        image.setImageBitmap(bitmap);
        // Runs once after layout and then removes itself: the sticker view gets exactly the
        // photo's measured size, centered, so stickers line up with the photo underneath.
        image.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                image.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                int width = image.getMeasuredWidth();
                int height = image.getMeasuredHeight();
                RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(width, height);
                layout.addRule(RelativeLayout.CENTER_IN_PARENT);
                myStickerView.setLayoutParams(layout);
            }
        });

        greeting.setOnClickListener(view -> myStickerView.disable());

        // First preview thread, cycling the frames from the "values" extra.
        hand = new MyHandler();
        hand.start();

        DisplayMetrics dispMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dispMetrics);
        // Uses the width from outMetrics, which was filled from the same default display above.
        width = outMetrics.widthPixels;

        mRecyclerView = findViewById(R.id.recyclerView);

        // Builds ic1.gif to ic15.gif and 1.zip to 15.zip in the same order, so index i pairs
        // icN.gif with N.zip.
        for (int i = 1; i <= 15; i++) {
            onlineGifUrls.add(GifSelect.URL_GIF_SERVER + "ic" + i + ".gif");
        }

        for (int i = 1; i <= 15; i++) {
            onlineZipUrls.add(GifSelect.URL_GIF_SERVER + i + ".zip");
        }

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Captured once here. passActivity uses it to pick a branch and only refreshes it when
        // the layer folder is empty.
        netInfo = cm.getActiveNetworkInfo();

        // Must run after both URL lists are filled, because it removes cached entries from them in
        // pairs.
        checkAndCompare();

        // Taps are routed to the GifPaths item at that position, which either plays its unpacked
        // layers or goes through passActivity.
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), (view, position) -> {
            position_value = position;
            GifPaths item = gifPaths.get(position_value);
            // For an item whose flag is set, its path's file name gives the layer folder, for
            // example ".../ic7.gif" gives "ic7" and then "7".
            boolean onDisk = item.getBoolean();
            String path = item.getPath();
            if (onDisk) {
                String[] split = path.split("/");
                String layer = split[split.length - 1];
                String[] layerValueSplit = layer.split(Pattern.quote("."));
                String valuePath = layerValueSplit[0].replace("ic", "");
                layers.clear();
                File folder = new File(getFilesDir().getAbsolutePath() + File.separator + "PhotoOnBirthdayCake" + File.separator + "Gif" + File.separator + "layers" + File.separator + valuePath + File.separator);
                boolean created = folder.mkdirs();
                System.out.println(created);
                if (folder.isDirectory()) {
                    final File[] files = folder.listFiles();
                    if (files != null) {
                        // File sorts by pathname as text, so frames play in lexical name order,
                        // where "10" comes before "2".
                        Arrays.sort(files);
                        for (File path1 : files) {
                            layers.add(path1.getAbsolutePath());
                        }
                    }
                }
                // The GIF is here but its layers are not (their download failed): fetch both again.
                if (layers.isEmpty()) {
                    // The item is switched to its server GIF and zip URLs so passActivity and the
                    // download use them.
                    item.setPathAndLayer(GifSelect.URL_GIF_SERVER + layer, GifSelect.URL_GIF_SERVER + valuePath + ".zip");
                    passActivity();
                    return;
                }
                // imageArr now refers to the same list as layers.
                imageArr = layers;
                // The new thread sets running back to true, and the old thread exits because hand
                // no longer refers to it.
                hand = new MyHandler();
                hand.start();
            } else {
                passActivity();
            }
        }));
    }


    /**
     * Shows gifPaths as a horizontal list, passing the screen width to the adapter.
     */
    private void onlineRecyclerView() {
        framesAdapter = new GifFramesEditAdapter(getApplicationContext(), gifPaths, width);
        LinearLayoutManager lm = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(lm);
        mRecyclerView.setAdapter(framesAdapter);
    }

    /**
     * Finds the layer folder for the tapped item and plays its files; when the folder is empty it
     * downloads the thumbnail and the layer zip if a network is now available. With netInfo set,
     * the name comes from the zip URL: ".../7.zip" gives "7".
     */
    private void passActivity() {
        String folderName;
        if (netInfo != null) {
            String[] split = gifPaths.get(position_value).getLayer().split("/");
            String layer = split[split.length - 1];
            String[] layerValueSplit = layer.split(Pattern.quote("."));
            folderName = layerValueSplit[0];
        } else {
            // The tapped item's GIF name gives the folder: ".../ic7.gif" gives "7".
            String[] split = gifPaths.get(position_value).getPath().split("/");
            String name = split[split.length - 1];
            String[] layerValueSplit = name.split(Pattern.quote("."));
            folderName = layerValueSplit[0].replace("ic", "");
        }

        // Cleared before loading so the folder's files, or the files unzipped later, are the only
        // frames.
        layers.clear();

        File folder = new File(getFilesDir().getAbsolutePath() + File.separator + "PhotoOnBirthdayCake" + File.separator + "Gif" + File.separator + "layers" + File.separator + folderName + File.separator);
        boolean created = folder.mkdirs();
        System.out.println(created);
        if (folder.isDirectory()) {
            final File[] files = folder.listFiles();
            if (files != null) {
                Arrays.sort(files);
                for (File path1 : files) {
                    layers.add(path1.getAbsolutePath());
                }
            }
        }
        // Existing layers play at once, and no download happens.
        if (layers.size() > 0) {
            imageArr = layers;
            hand = new MyHandler();
            hand.start();
        } else {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            // Re-read here so a connection made since onCreate is seen before deciding whether to
            // download.
            netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null) {
                // The download runs on an io thread and its signals reach getObjectData on the
                // main thread.
                getStringObservable().subscribe(getObjectData());
            } else {
                Toast.makeText(getApplicationContext(), "Please Connect internet..", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Observer for the download: it shows a loading dialog, and on completion plays the frames
     * that DecompressFast added to layers, then rebuilds the list so the newly cached thumbnail is
     * listed as a cached entry.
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

                TextView tv = dialog.findViewById(R.id.add_text);
                tv.setText(getResources().getString(R.string.progress_dialog_loading));
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // Only the dialog is dismissed on error; the preview is not restarted and the list
                // is not rebuilt.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onComplete() {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                imageArr = layers;
                hand = new MyHandler();
                hand.start();
                checkAndCompare();
            }

            @Override
            public void onNext(@NonNull Object o) {
                System.out.println("output File  " + o);
            }
        };
    }

    /**
     * Downloads in two steps on an io thread: the item's thumbnail GIF into the ics folder, then
     * its zip into the layers folder, which is unpacked into layers/<zip name without extension>/
     * and deleted. Each step catches its own failure, so the zip step still runs when the GIF step
     * fails. Emits outputFile; after a failed zip step it is null, which RxJava 2 turns into
     * onError.
     */
    private Observable<Object> getStringObservable() {
        return Observable.create(emitter -> {
            try {
                URL url = new URL(gifPaths.get(position_value).getPath());
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.connect();

                // A non-200 response is only logged; for codes of 400 and above,
                // HttpURLConnection.getInputStream throws below and the catch handles it.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    Log.e("ContentValues", "Server returned HTTP " + connection.getResponseCode() + " " + connection.getResponseMessage());
                }

                String[] split = gifPaths.get(position_value).getPath().split("/");
                String gifName = split[split.length - 1];

                boolean created = new File(getFilesDir().getAbsolutePath() + File.separator + "PhotoOnBirthdayCake" + File.separator + "Gif" + File.separator + "ics" + File.separator).mkdirs();
                System.out.println(created);

                outputFile = new File(getFilesDir().getAbsolutePath() + File.separator + "PhotoOnBirthdayCake" + File.separator + "Gif" + File.separator + "ics" + File.separator + gifName);
                if (!outputFile.exists()) {
                    Log.e("ContentValues", outputFile.createNewFile() + " File Created");
                }

                FileOutputStream fos = new FileOutputStream(outputFile);
                InputStream is = connection.getInputStream();
                // Copies the body in 1 KB chunks until read returns -1 at end of stream.
                byte[] buffer = new byte[1024];
                int len1 = 0;
                while ((len1 = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len1);
                }
                fos.close();
                is.close();
                paths.add(outputFile.getAbsolutePath());
            } catch (Exception e1) {
                e1.printStackTrace();
                outputFile = null;
                Log.e("ContentValues", "Download Error Exception " + e1.getMessage());
            }
            try {
                // getLayer holds the zip URL that was paired with this GIF.
                URL url = new URL(gifPaths.get(position_value).getLayer());
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.connect();

                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    Log.e("ContentValues", "Server returned HTTP " + connection.getResponseCode() + " " + connection.getResponseMessage());
                }

                String[] split = gifPaths.get(position_value).getLayer().split("/");
                String layer = split[split.length - 1];

                String[] layerValueSplit = layer.split(Pattern.quote("."));

                // The zip is saved directly in the layers folder under its own name, such as
                // layers/7.zip, next to the folder it unpacks into.
                outputFile = new File(getFilesDir().getAbsolutePath() + File.separator + "PhotoOnBirthdayCake" + File.separator + "Gif" + File.separator + "layers" + File.separator + split[split.length - 1]);
                if (!outputFile.exists()) {
                    Log.e("ContentValues", outputFile.createNewFile() + " File Created");
                }

                FileOutputStream fos = new FileOutputStream(outputFile);
                InputStream is = connection.getInputStream();
                byte[] buffer = new byte[1024];
                int len1 = 0;
                while ((len1 = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len1);
                }

                fos.close();
                is.close();
                String path = outputFile.getAbsolutePath();

                // Ends with a separator because DecompressFast appends entry names to it directly,
                // giving layers/7/ plus the entry name.
                String destinationPath = getFilesDir().getAbsolutePath() + File.separator + "PhotoOnBirthdayCake" + File.separator + "Gif" + File.separator + "layers" + File.separator + layerValueSplit[0] + File.separator;
                DecompressFast dc = new DecompressFast(path, destinationPath);
                dc.unzip();
            } catch (Exception e1) {
                e1.printStackTrace();
                outputFile = null;
                Log.e("ContentValues", "Download Error Exception " + e1.getMessage());
            }

            emitter.onNext(outputFile);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }


    //======================Decompress=========================
    public class DecompressFast {
        /**
         * Zip file path and target folder; the folder string must end with a separator because
         * entry names are appended by plain concatenation.
         */
        private final String _zipFile;
        private final String _location;

        DecompressFast(String zipFile, String location) {
            _zipFile = zipFile;
            _location = location;

            // Creates the target folder up front so top-level file entries can be written without
            // a directory entry.
            _dirChecker("");
        }

        /**
         * dir is relative to _location; an empty string means the target folder itself.
         */
        private void _dirChecker(String dir) {
            File f = new File(_location + dir);
            if (!f.isDirectory()) {
                boolean created = f.mkdirs();
                System.out.println(created);
            }
        }

        /**
         * Extracts every entry into _location, adds each extracted file's path to layers in zip
         * order, and deletes the zip when done.
         */
        void unzip() {
            try {
                // The trailing separator keeps the prefix check exact: for a target of layers/7, a
                // path in layers/70 does not start with "layers/7/" and is skipped.
                String canonicalLocation = new File(_location).getCanonicalPath() + File.separator;
                FileInputStream fin = new FileInputStream(_zipFile);
                ZipInputStream zin = new ZipInputStream(fin);
                ZipEntry ze;
                while ((ze = zin.getNextEntry()) != null) {
                    Log.v("Decompress", "Unzipping " + ze.getName());
                    // Skip entries that would resolve outside the target folder
                    if (!new File(_location + ze.getName()).getCanonicalPath().startsWith(canonicalLocation)) {
                        continue;
                    }
                    if (ze.isDirectory()) {
                        _dirChecker(ze.getName());
                    } else {
                        // Files in subfolders are written straight to their path, so their folder
                        // must already exist from an earlier directory entry.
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
                        // passActivity cleared layers before the download, so after unzip it holds
                        // only this zip's files, in zip order rather than sorted.
                        layers.add(_location + ze.getName());

                    }

                }

                zin.close();
                // The zip is removed after extraction, so only the unpacked folder remains cached.
                File fdelete = new File(_zipFile);
                if (fdelete.exists()) {
                    boolean deleted = fdelete.delete();
                    System.out.println(deleted);
                }
                Log.d("Unzip", "Unzipping complete. path :  " + _location);
            } catch (Exception e) {
                Log.e("Decompress", "unzip", e);
                Log.d("Unzip", "Unzipping failed");
            }

        }
    }

    /**
     * Ends the preview loop, detaches the list adapter and releases the ad objects this screen
     * used.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (hand != null) {
            // Clearing the shared flag makes every running preview thread leave its loop after its
            // current tick.
            running = false;
        }
        activityRef = null;

        mRecyclerView.setAdapter(null);
        mRecyclerView = null;
        framesAdapter = null;

        // Only a refresh started by the exit dialog is released here.
        if (adRefreshPending && adsUtils != null) adsUtils.destroyRefreshNative();

        if (nativeAdView != null) {
            nativeAdView.destroy();
            nativeAdView = null;
        }

        if (adsUtils != null) {
            adsUtils.destroyInterListener();
            adsUtils = null;
        }
    }

    /**
     * Restarts the preview: a new MyHandler sets running back to true, and the previous thread
     * exits because hand no longer refers to it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        running = false;
        if (hand != null) {
            hand = new MyHandler();
            hand.start();
        }
    }

    // Cycles the preview through the frames in imageArr, one per tick
    private class MyHandler extends Thread {
        /**
         * Holds one pending tick: each pass sleeps for it, removes it and adds a new one, so the
         * queue never holds more than one entry.
         */
        final ArrayList<MyObj> tickQueue;
        /**
         * Time at which the last tick started its sleep.
         */
        long lastTickTime;

        /**
         * Setting the shared running flag here means that constructing any handler re-enables the
         * loop condition for all threads.
         */
        MyHandler() {
            running = true;
            tickQueue = new ArrayList<>();
            tickQueue.add(new MyObj(time));
        }

        /**
         * Clears the shared flag, so this thread and any other MyHandler leave their loops.
         */
        void stopLoop() {
            running = false;
        }

        @Override
        public void run() {
            // A thread ends once a newer one has replaced it as hand (resume, design change).
            while (running && hand == this) {
                synchronized (tickQueue) {
                    if (tickQueue.size() > 0) {
                        // With no frames, the tick is neither slept on nor consumed, and greeting
                        // does not change.
                        if (imageArr.size() > 0) {
                            MyObj obj = tickQueue.get(0);
                            try {
                                lastTickTime = System.currentTimeMillis();
                                // hand may be a different MyHandler than this one, so this also
                                // stamps the current thread object.
                                hand.lastTickTime = System.currentTimeMillis();
                                Thread.sleep(obj.delayMs);
                                tickQueue.remove(0);
                                // index wraps: with three frames the preview shows 0, 1, 2 and
                                // then 0 again.
                                if (index < imageArr.size()) {
                                    runOnUiThread(() -> {
                                        try {
                                            // The frame is decoded and set on the UI thread, since
                                            // views may only be changed there.
                                            greeting.setImageBitmap(BitmapFactory.decodeFile(imageArr.get(index)));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    });
                                    index++;
                                    if (index >= imageArr.size()) {
                                        index = 0;
                                    }
                                } else {
                                    // If imageArr was swapped for a shorter list, index restarts
                                    // at 0 and no frame is shown on this tick.
                                    index = 0;
                                }
                                tickQueue.add(new MyObj(time));
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                }

            }
        }

        /**
         * One tick's delay in milliseconds.
         */
        class MyObj {
            long delayMs;

            MyObj(int delay) {
                delayMs = delay;
            }
        }
    }

    /**
     * Position in imageArr of the next frame to show; all preview threads share it, and it is not
     * reset when imageArr changes.
     */
    private int index;
}
