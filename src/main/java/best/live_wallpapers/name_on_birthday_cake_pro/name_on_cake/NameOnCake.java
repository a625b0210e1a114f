/*
 * Runs a cake editor screen. A cake picture is cropped to a 3:5 portrait ratio, fitted to the
 * screen, and overlaid with the text boxes stored for the chosen template, plus any text stickers,
 * picture stickers and gallery photos the user adds. Loading is a chain: a template-id lookup runs
 * on an io thread, its observer draws the background, setImageBitmapAndResizeLayout reads the
 * template's TextInfo rows on another io thread, and getStickerObserver turns those rows into
 * AutofitTextRel views on the main thread. These steps share template_id, textInfoMap and the two
 * scale ratios, and bitmaps pass in and out through static fields of Resources, BirthdayGreeting
 * and BirthdayMaskFrame. A visible border marks the selected text or sticker, and the color bar
 * and font list restyle only views whose border shows. Saving draws captureLayout into a JPEG
 * under the public Pictures folder and opens GalleryShare with a Uri for it.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.name_on_cake;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import best.live_wallpapers.name_on_birthday_cake_pro.GalleryShare;
import best.live_wallpapers.name_on_birthday_cake_pro.MyApplication;
import best.live_wallpapers.name_on_birthday_cake_pro.R;
import best.live_wallpapers.name_on_birthday_cake_pro.birthday_greetings.BirthdayGreeting;
import best.live_wallpapers.name_on_birthday_cake_pro.birthday_greetings.BirthdayMaskFrame;
import best.live_wallpapers.name_on_birthday_cake_pro.birthday_video.Constants;
import best.live_wallpapers.name_on_birthday_cake_pro.photo_on_cake.BgClickedNature;
import best.live_wallpapers.name_on_birthday_cake_pro.photo_on_cake.FrameAdapterNature;
import best.live_wallpapers.name_on_birthday_cake_pro.text.AddSticker;
import best.live_wallpapers.name_on_birthday_cake_pro.text.AddText;
import best.live_wallpapers.name_on_birthday_cake_pro.unified.GalaxyAdsUtils;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.rtugeek.android.colorseekbar.ColorSeekBar;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Acts as its own click listener for the five bottom buttons, as the touch callback for text and
 * picture sticker views, and as the background-pick callback for FrameAdapterNature. Every rotate,
 * scale and word callback below has an empty body.
 */
public class NameOnCake extends AppCompatActivity  implements AutofitTextRel.TouchEventListener, View.OnClickListener, ResizableStickerView_Text.TouchEventListener, ResizableStickerView.TouchEventListener, BgClickedNature {


    /**
     * Growable copies of stickerResIds and name_on_offline, built in onCreate. stickerLauncher
     * indexes stickerIds by the position the picker returns.
     */
    ArrayList<Integer> stickerIds, backgroundIds;

    RecyclerView bgRecycler;
    /**
     * Slide animations shared by the bottom bar, the style panel and the background list. They are
     * loaded in onCreate after the touch listeners are set, which works because those listeners
     * fire only once onCreate has returned.
     */
    private Animation anim_up, anim_down;
    FrameAdapterNature bgAdapter;
    private LinearLayout buttonslayout;

    /**
     * Holds the template's AutofitTextRel views and the ResizableStickerView picture stickers. Its
     * child list is what the color bar, the font list and the border helpers walk.
     */
    public RelativeLayout txt_stkr_cake_rel;

    /**
     * TextInfo rows of the current template, keyed by their id. The map is filled on an io thread
     * and read by getStickerObserver's onComplete on the main thread, and each load replaces it
     * with a new map.
     */
    HashMap<Integer, Object> textInfoMap;
    /**
     * The layout drawn into the saved JPEG; touching it clears every selection border.
     */
    RelativeLayout captureLayout;


    /**
     * Receives the text added through AddText as TextSticker objects, kept apart from the template
     * texts in txt_stkr_cake_rel.
     */
    public StickerView mystickerView;
    TextView cakeBgButton;
    TextView stickerButton;
    DisplayMetrics screenMetrics;
    /**
     * Weak references to this activity, cleared in onDestroy. Dialogs, new views and toasts take
     * their context from activityRef.
     */
    WeakReference<Activity> activityRef;
    TextView addTextButton;
    TextView addPhotoButton;
    /**
     * One dialog shared by the template lookup and the text loading; each lookup replaces it with
     * a new instance in onSubscribe.
     */
    private ProgressDialog progressDialog;
    ImageView mainImage;
    /**
     * Set after a JPEG is written. Once it is true, back press leaves without showing the exit
     * dialog.
     */
    boolean imageSaved;
    /**
     * Id of the template whose texts are loaded. The lookup lambdas write it on an io thread, and
     * the TextInfo query that follows in setImageBitmapAndResizeLayout reads it.
     */
    private int template_id;
    /**
     * Templates in database order. An index here must match the same index in name_on_offline,
     * since OnBgClicked uses one position for both lists.
     */
    private ArrayList<TemplateInfo> templateList = new ArrayList<>();

    /**
     * Index into templateList taken from the "position" extra, or 0 when the extra is absent.
     */
    public int templatePosition;
    WeakReference<BgClickedNature> bgClickRef;
    /**
     * Last AutofitTextRel created by getStickerObserver; it stays null until the first template
     * text is loaded.
     */
    private AutofitTextRel currentTextRel;

    /**
     * Style of the most recently loaded template text. getStickerObserver overwrites these fields
     * for each TextInfo, so after a load they hold the values of the text with the highest id.
     * fontName also takes the path of the last font picked in FontAdapter.
     */
    public String fontName = "cake51.TTF";
    RelativeLayout centerLayout;
    int textColor = Color.parseColor("#000000");
    int textAlignment = 0;
    int textAlpha = 100;

    String textRotation = "0";
    int textSpacing = 0;
    float textCurve = 0;

    int strokeColor = Color.BLACK, shadowColor = Color.BLACK;
    /**
     * Counts every text view getStickerObserver has added since the activity was created; it is
     * not reset between loads.
     */
    int loadedTextCount = 0;
    boolean autoDismiss = true;
    /**
     * Full display size in pixels, read in onCreate. It is the box drawBackgroundImage fits the
     * cropped cake into.
     */
    private float screenWidth, screenHeight;
    /**
     * Scale from the screen-fitted background to the same bitmap fitted into centerLayout; each
     * template text's layout is scaled by these. Both start at 1, meaning no scaling.
     */
    private float widthRatio = 1.0f, heightRatio = 1.0f;


    /**
     * Asset paths of the 32 fonts in the font list; a row's list position is its index here.
     */
    String[] fontPaths = {
            "fonts/moon.otf", "fonts/Adler.ttf", "fonts/Windsong.ttf",
            "fonts/Sail.ttf", "fonts/Arizonia-Regular.ttf", "fonts/arabella.ttf",
            "fonts/SEASRN.ttf", "fonts/brushscriptstd.ttf", "fonts/earwigfactoryrg.ttf",
            "fonts/GoodDog.ttf", "fonts/If.ttf", "fonts/Sickness.ttf",
            "fonts/forte.ttf", "fonts/glazkrak.ttf", "fonts/gladifilthefte.ttf",
            "fonts/punk_kid.ttf", "fonts/immortal.ttf", "fonts/BRICK.TTF",
            "fonts/MetalMacabre.ttf", "fonts/chant.ttf", "fonts/lithos.ttf",
            "fonts/Sniglet-ExtraBold.ttf", "fonts/modeschrift.ttf", "fonts/lvnm.ttf",
            "fonts/rumburak.ttf", "fonts/trajanpro.ttf", "fonts/rundkursiv.ttf",
            "fonts/Quikhand.ttf", "fonts/still time.ttf", "fonts/njnaruto.ttf",
            "fonts/blacker.text-regular.ttf", "fonts/barbatrick.ttf"
    };
    /**
     * The 30 sticker images, in the order the sticker picker's "pos" result indexes them.
     */
    Integer[] stickerResIds = {
            R.mipmap.sticker1, R.mipmap.sticker2, R.mipmap.sticker3,
            R.mipmap.sticker4, R.mipmap.sticker5, R.mipmap.sticker6,
            R.mipmap.sticker7, R.mipmap.sticker8, R.mipmap.sticker9,
            R.mipmap.sticker10, R.mipmap.sticker11, R.mipmap.sticker12,
            R.mipmap.sticker13, R.mipmap.sticker14, R.mipmap.sticker15,
            R.mipmap.sticker16, R.mipmap.sticker17, R.mipmap.sticker18,
            R.mipmap.sticker19, R.mipmap.sticker20,
            R.mipmap.sticker21, R.mipmap.sticker22, R.mipmap.sticker23,
            R.mipmap.sticker24, R.mipmap.sticker25, R.mipmap.sticker26,
            R.mipmap.sticker27, R.mipmap.sticker28, R.mipmap.sticker29, R.mipmap.sticker30
    };

    private LinearLayout textstickercolor;
    GalaxyAdsUtils adsUtils;
    NativeAdView nativeAdView;
    /**
     * Last background set by setImageBitmapAndResizeLayout, held in a public static field so it
     * outlives this activity instance.
     */
    public static Bitmap imgBitmap;
    /**
     * Set when the exit dialog had to request a native ad, so onDestroy knows to destroy that
     * refresh.
     */
    boolean adRefreshRequested;

    /**
     * Runs before onCreate and relies on MyApplication.getInstance() already being set; Android
     * creates the Application before any activity.
     */
    public NameOnCake() {
        adsUtils = MyApplication.getInstance().getGalaxyAdsUtils();
    }


    /**
     * The 20 cake backgrounds in list order, which is not numeric (cak10 is third, cak3 tenth).
     * Position i here is paired with templateList entry i.
     */
    public Integer[] name_on_offline = {

            R.drawable.cak1, R.drawable.cak2,
            R.drawable.cak10,
            R.drawable.cak4,
            R.drawable.cak5,
            R.drawable.cak6,
            R.drawable.cak7,
            R.drawable.cak8,
            R.drawable.cak9, R.drawable.cak3,
            R.drawable.cak11,
            R.drawable.cak12,
            R.drawable.cak13,
            R.drawable.cak14,
            R.drawable.cak15,
            R.drawable.cak16,
            R.drawable.cak17,
            R.drawable.cak18,
            R.drawable.cak19,
            R.drawable.cak20
    };

    /**
     * Binds views, builds the background and font lists, reads the templates and posts the first
     * load. Until that load finishes, the static Resources.images_bitmap is shown as it stands.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.name_on_cake_lyt);
        activityRef = new WeakReference<Activity>(this);
        bgClickRef = new WeakReference<BgClickedNature>(this);
        screenMetrics = this.getResources().getDisplayMetrics();
        mainImage = findViewById(R.id.main_img);
        centerLayout = findViewById(R.id.center_rel);
        captureLayout = findViewById(R.id.capture_cake_lyt);
        txt_stkr_cake_rel = findViewById(R.id.txt_stkr_cake_rel);
        cakeBgButton = findViewById(R.id.cake_bg_clk);
        bgRecycler = findViewById(R.id.bgrecyleview);
        stickerButton = findViewById(R.id.cake_sticker_clk);
        saveButton = findViewById(R.id.cake_save);
        addTextButton = findViewById(R.id.add_text_clk);
        addPhotoButton = findViewById(R.id.add_photo_clk);
        mystickerView = findViewById(R.id.sticker_view);
        textstickercolor = findViewById(R.id.textstickercolor);
        buttonslayout = findViewById(R.id.btm_view);
        // Arrays.asList gives a fixed-size view, so wrapping it in an ArrayList makes a growable
        // copy.
        stickerIds = new ArrayList<>(Arrays.asList(stickerResIds));
        backgroundIds = new ArrayList<>(Arrays.asList(name_on_offline));
        // The fields below take the full display size from these metrics; that size is the fit box
        // for the background.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);



        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        // One row with horizontal orientation makes the background list a single horizontal strip.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 1, LinearLayoutManager.HORIZONTAL, false);
        bgRecycler.setLayoutManager(gridLayoutManager);
        // bgClickRef.get() is this activity, so a tap on a background calls OnBgClicked.
        bgAdapter = new FrameAdapterNature(getApplicationContext(), backgroundIds, bgClickRef.get());
        bgRecycler.setAdapter(bgAdapter);
        // Templates load on the main thread, before the first draw; templatePosition below must be a valid
        // index into this list.
        DatabaseHandler instance = DatabaseHandler.getDbHandler(getApplicationContext());
        templateList = instance.getTemplates();
        instance.close();

        // A value past the end of templateList makes the lookup below fail.
        templatePosition = getIntent().getIntExtra("position",0);

        // Touching empty canvas deselects everything. All borders are hidden, and if the text
        // style panel is open it slides down while the bottom bar slides back up.
        captureLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                removeImageViewControl();
                removeTextViewControl();
                if (textstickercolor.getVisibility() == View.VISIBLE && buttonslayout.getVisibility() == View.INVISIBLE) {
                    textstickercolor.setVisibility(View.INVISIBLE);
                    textstickercolor.startAnimation(anim_down);
                    buttonslayout.setVisibility(View.VISIBLE);
                    buttonslayout.startAnimation(anim_up);
                }
                // Returning false leaves the touch unconsumed, so captureLayout's own handling
                // still runs.
                return false;
            }

        });

        // Edits on StickerView text stickers are ignored; the empty callback only satisfies the
        // setter.
        mystickerView.setEditInterface((a, textSticker) -> {
        });
        // Posting defers the first load until centerLayout has been laid out.
        // setImageBitmapAndResizeLayout fits the bitmap to centerLayout's width and height, and
        // both are 0 before layout.
        centerLayout.post(new Runnable() {
            @Override
            public void run() {
                Observable.create(emitter -> {
                    // An index outside templateList throws here. Observable.create routes the
                    // exception to the observer's onError, which shows the failure toast instead
                    // of drawing.
                    template_id = templateList.get(templatePosition).getId();
                    emitter.onNext(template_id);
                    emitter.onComplete();
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(getTemplateObserver(true));
            }
        });

        ColorSeekBar textColorBar = findViewById(R.id.textcolorbar);
        textColorBar.setColorSeeds(R.array.material_colors);

        RecyclerView fontRView = findViewById(R.id.fontrview);

        // Recolors only text views whose border is visible, which are the selected ones; with
        // nothing selected, moving the bar changes nothing.
        textColorBar.setOnColorChangeListener((progress, colorBarPosition, color) ->
        {
            int childCount = txt_stkr_cake_rel.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view = txt_stkr_cake_rel.getChildAt(i);
                if (view instanceof AutofitTextRel) {

                    AutofitTextRel currentTxt = (AutofitTextRel) view;
                    if (currentTxt.getBorderVisibility()) {
                        currentTxt.setTextColor(color);

                    }

                }
            }


        });

        fontRView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        // The font list is built once here, before any template text exists.
        FontAdapter fontAdapter = new FontAdapter(getApplicationContext(), fontPaths, currentTextRel);
        fontRView.setAdapter(fontAdapter);

        anim_up = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.animation_up);
        anim_down = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.animation_down);

        // Tapping the overlay layout does the same deselect and panel reset as touching
        // captureLayout.
        txt_stkr_cake_rel.setOnClickListener(v -> {

            removeImageViewControl();
            removeTextViewControl();
            if (textstickercolor.getVisibility() == View.VISIBLE && buttonslayout.getVisibility() == View.INVISIBLE) {
                textstickercolor.setVisibility(View.INVISIBLE);
                textstickercolor.startAnimation(anim_down);
                buttonslayout.setVisibility(View.VISIBLE);
                buttonslayout.startAnimation(anim_up);
            }

        });



        mainImage.setImageBitmap(Resources.images_bitmap);
        Resources.tree(Resources.images_bitmap, captureLayout);
        // All five buttons go to onClick, which tells them apart by view id.
        cakeBgButton.setOnClickListener(this);
        stickerButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        addTextButton.setOnClickListener(this);
        addPhotoButton.setOnClickListener(this);
    }


    TextView saveButton;


    /**
     * Draws Resources.images_bitmap as the background. It is cropped to 3:5 by cropInRatio, fitted
     * to the screen size, then passed on so the template texts load. With no bitmap a toast
     * appears and null goes on to fitBitmap.
     */
    private void drawBackgroundImage() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.Options options1 = new BitmapFactory.Options();
        int min = (int) Math.min(screenWidth, screenHeight);
        int sampleSize = ImageUtils.calculateSampleSize(options.outWidth, options.outHeight, min);
        options1.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;

        Bitmap image = Resources.images_bitmap;

        Bitmap bg_bitmap;
        if (image == null) {
            Toast.makeText(getApplicationContext(), "Please choose Connection", Toast.LENGTH_SHORT).show();
            bg_bitmap = null;
        } else {
            // A 3:5 ratio gives a portrait crop; for a 1000 x 1000 picture, the centred 600 x 1000
            // part is kept.
            bg_bitmap = cropInRatio(image, 3, 5);
        }
        Bitmap fitBitmap = ImageUtils.fitBitmap(bg_bitmap, (int) screenWidth, (int) screenHeight);
        setImageBitmapAndResizeLayout(fitBitmap);
    }

    /**
     * Same steps as the no-argument form, but for a given bitmap and with no null check before
     * cropping.
     */
    private void drawBackgroundImage(Bitmap chosenImageBitmap) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.Options options1 = new BitmapFactory.Options();
        int min = (int) Math.min(screenWidth, screenHeight);
        int sampleSize = ImageUtils.calculateSampleSize(options.outWidth, options.outHeight, min);
        options1.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;

        Bitmap bg_bitmap = cropInRatio(chosenImageBitmap, 3, 5);
        Bitmap fitBitmap = ImageUtils.fitBitmap(bg_bitmap, (int) screenWidth, (int) screenHeight);
        setImageBitmapAndResizeLayout(fitBitmap);
    }

    /**
     * Cuts the centred part of source at the aspect reqWidth:reqHeight. newWidth is the width the
     * full height would need, and newHeight is the height the full width would need. At most one
     * of them is smaller than the source side, since a source cannot be both too wide and too
     * tall. Example at 3:5: a 600 x 2000 source gives newHeight 1000 < 2000, so rows 500 to 1499
     * are kept at full width.
     */
    public Bitmap cropInRatio(Bitmap source, final int reqWidth, final int reqHeight) {
        final int width = source.getWidth();
        final int height = source.getHeight();
        final float newHeight = getNewHeight(reqWidth, reqHeight, width);
        final float newWidth = getNewWidth(reqWidth, reqHeight, height);
        Bitmap cropped = null;
        if (newWidth < width) {
            cropped = Bitmap.createBitmap(source, (int) ((width - newWidth) / 2), 0, (int) newWidth, height);
        }
        if (newHeight < height) {
            cropped = Bitmap.createBitmap(source, 0, (int) ((height - newHeight) / 2), width, (int) newHeight);
        }
        // An exact match returns the source object itself, not a copy.
        if (newWidth == width && newHeight == height) cropped = source;
        return cropped;
    }

    /**
     * Width that matches the given height at reqWidth:reqHeight; at 3:5, a height of 1000 gives
     * 600.
     */
    private float getNewWidth(final int reqWidth, final int reqHeight, final float height) {
        return reqWidth * height / reqHeight;
    }


    /**
     * Height that matches the given width; at 3:5, a width of 600 gives 1000.
     */
    private float getNewHeight(final int reqWidth, final int reqHeight, final float width) {
        return reqHeight * width / reqWidth;
    }

    /**
     * Shows the fitted background, works out the text scale ratios, then starts loading the
     * current template's TextInfo rows. getStickerObserver builds the text views once the query
     * completes.
     */
    private void setImageBitmapAndResizeLayout(Bitmap fitBitmap) {
        mainImage.setImageBitmap(fitBitmap);

        // Stored before the ratio step, so it is kept even when that step throws.
        imgBitmap = fitBitmap;
        try {
            float imgw = fitBitmap.getWidth(); //Calc w and h of original Image
            float imgh = fitBitmap.getHeight();
            // Fits the bitmap again, this time into centerLayout. If the first fitBitmap returned
            // null, the getWidth call above has already thrown, the exception is printed, and both
            // ratios keep their previous values.
            fitBitmap = ImageUtils.fitBitmap(fitBitmap, centerLayout.getWidth(), centerLayout.getHeight());
            // ratios between the bitmap fitted to the center layout and the original one
            float canh = 0;
            if (fitBitmap != null) {
                canh = fitBitmap.getHeight();
                widthRatio = fitBitmap.getWidth() / imgw;
            }
            heightRatio = canh / imgh;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The database is read and the map built on an io thread. The main-thread observer reads
        // the map only in onComplete, after the emitter has finished.
        Observable.create(emitter -> {
            DatabaseHandler instance = DatabaseHandler.getDbHandler(getApplicationContext());
            ArrayList<TextInfo> textInfoList = instance.getTextInfos(template_id);
            instance.close();
            textInfoMap = new HashMap<>();
            for (TextInfo textInfo : textInfoList) {
                textInfoMap.put(textInfo.getId(), textInfo);
            }
            emitter.onNext(template_id);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(getStickerObserver());
    }

    /**
     * Turns textInfoMap into views on the main thread after the query finishes.
     */
    private Observer<Object> getStickerObserver() {
        return new Observer<Object>() {


            @Override
            public void onSubscribe(Disposable d) {
                // Runs at subscribe time, before the query starts, so the previous template's
                // texts and any picture stickers in txt_stkr_cake_rel are removed. The removal
                // requests no layout pass; the addView calls in onComplete request one.
                txt_stkr_cake_rel.removeAllViewsInLayout();
            }

            @Override
            public void onNext(Object t) {
                System.out.println("Obj 111    "+t);
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(getApplicationContext(), "Error " + e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {
                // An empty template closes the dialog at once, and the loop below adds nothing.
                if (textInfoMap.size() == 0) progressDialog.dismiss();
                List<Integer> idList = new ArrayList<>(textInfoMap.keySet());
                // Sorting the ids adds the texts in ascending id order, so a text with a higher id
                // is drawn above lower ones.
                Collections.sort(idList);
                for (int i = 0, size = idList.size(); i < size; i++) {
                    Object textInfo = textInfoMap.get(idList.get(i));
                    currentTextRel = new AutofitTextRel(activityRef.get());
                    txt_stkr_cake_rel.addView(currentTextRel);
                    if (textInfo != null) currentTextRel.setTextInfo((TextInfo) textInfo);
                    // generateViewId gives each view a fresh id that does not clash with the ids
                    // in R.
                    currentTextRel.setId(View.generateViewId());
                    String s = currentTextRel.getText();
                    System.out.println("ddd ddd  ver rr"+s);
                    // Scales the stored layout from screen-fitted coordinates to the centerLayout
                    // fit, using the ratios computed in setImageBitmapAndResizeLayout.
                    currentTextRel.optimize(widthRatio, heightRatio);
                    // Touches on the text come back to this activity's onTouchDown, onEdit and
                    // related callbacks.
                    currentTextRel.setOnTouchCallbackListener(NameOnCake.this);
                    // New texts start unselected.
                    currentTextRel.setBorderVisibility(false);

                    // The activity's style fields follow each text in turn, so after the loop they
                    // match the last one.
                    if (textInfo != null) {
                        fontName = ((TextInfo) textInfo).getFontName();
                        textColor = ((TextInfo) textInfo).getTextColor();
                        strokeColor = ((TextInfo) textInfo).getStrokeColor();
                        textAlignment = ((TextInfo) textInfo).getTextAlignment();
                        textAlpha = ((TextInfo) textInfo).getTextAlpha();
                        textRotation = ((TextInfo) textInfo).getTextRotation();
                        textSpacing = ((TextInfo) textInfo).getTextSpacing();
                        textCurve = ((TextInfo) textInfo).getTextCurve();
                        shadowColor = ((TextInfo) textInfo).getShadowColor();
                    }
                    loadedTextCount++;
                }
                // Dismisses when the running count equals the number of texts in the map.
                if (textInfoMap.size() == loadedTextCount && autoDismiss) progressDialog.dismiss();
            }
        };
    }

    /**
     * Shows a non-cancelable progress dialog while the template id is resolved. drawBg is true
     * on every load, so the background and its texts are drawn only once the new id is set.
     */
    private Observer<Object> getTemplateObserver(boolean drawBg) {
        return new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {
                // A new dialog is made for each lookup and stored in the shared field, so the
                // later dismiss calls in getStickerObserver reach this instance.
                progressDialog = new ProgressDialog(activityRef.get());
                progressDialog.setMessage(getResources().getString(R.string.plzwait));
                progressDialog.setCancelable(false);
                progressDialog.show();
            }

            @Override
            public void onNext(Object colorList) {
                System.out.println("Object   "+colorList);
            }

            @Override
            public void onError(Throwable e) {
                // The dialog opened in onSubscribe is closed here too, so a failed lookup leaves
                // the screen usable.
                progressDialog.dismiss();
                Toast.makeText(activityRef.get(), "Template Creation Failed", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {
                progressDialog.dismiss();
                // The background is drawn only after the dialog closes and template_id is set, so
                // the TextInfo query uses the new id.
                if (drawBg) drawBackgroundImage();
            }
        };
    }

    /**
     * Called by FrameAdapterNature with the tapped row; one position picks both the background
     * resource and the template. The decoded bitmap is stored first so that drawBackgroundImage,
     * which runs after the lookup, reads the new picture.
     */
    @Override
    public void OnBgClicked(int position) {


        // Decoded at full resolution, with no sample size.
        Resources.images_bitmap = BitmapFactory.decodeResource(getResources(), name_on_offline[position]);

        Observable.create(emitter -> {
            template_id = templateList.get(position).getId();
            emitter.onNext(template_id);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(getTemplateObserver(true));

    }

    /**
     * Receives the gallery pick. The picture's file path is read from the MediaStore DATA column.
     * The file is decoded at a sample size based on the screen, turned upright from its EXIF
     * orientation, and stored in BirthdayGreeting.finalBitmap before BirthdayMaskFrame is
     * launched.
     */
    ActivityResultLauncher<Intent> galleryLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // Cleared on every return, cancelled or not, to undo the flag set in onClick
                    // before the gallery opened.
                    adsUtils.setFullScreenAdShowing(false);
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        if (data != null) {
                            Uri selectedImage = data.getData();
                            try {
                                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                                Cursor cursor = null;
                                if (selectedImage != null) {
                                    cursor = getContentResolver().query(selectedImage,
                                            filePathColumn, null, null, null);
                                }
                                String picturePath = null;
                                if (cursor != null) {
                                    cursor.moveToFirst();

                                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                                    picturePath = cursor.getString(columnIndex);
                                    cursor.close();
                                }

                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inJustDecodeBounds = true;
                                // This first decode reads only the size into options; no pixels
                                // are loaded.
                                BitmapFactory.decodeFile(picturePath, options);
                                DisplayMetrics metrics = new DisplayMetrics();
                                getWindowManager().getDefaultDisplay().getMetrics(metrics);

                                int screenWidth = metrics.widthPixels;
                                int screenHeight = metrics.heightPixels;
                                DisplayMetrics obj_metrics = getResources().getDisplayMetrics();
                                int w = obj_metrics.widthPixels;
                                int h = obj_metrics.heightPixels;
                                int sampleSize;
                                // The sample size targets the display side chosen here, which on a
                                // portrait screen is the height. Example: a 4000 x 3000 photo on a
                                // 1080 x 2340 screen gives round(4000 / 2340) = 2, so the decode
                                // is about 2000 x 1500.
                                if (screenWidth >= screenHeight) {
                                    sampleSize = calculateImageSize(options, w);
                                } else {
                                    sampleSize = calculateImageSize(options, h);
                                }
                                options.inSampleSize = sampleSize;

                                // The second decode loads pixels at the computed size.
                                options.inJustDecodeBounds = false;

                                BirthdayGreeting.finalBitmap = BitmapFactory.decodeFile(picturePath, options);


                                if (picturePath != null) {
                                    try {
                                        Matrix matrix = new Matrix();
                                        ExifInterface exifInterface = new ExifInterface(picturePath);
                                        int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                                        Bitmap rotatedBitmap;
                                        // The rotation in degrees follows the EXIF tag. The
                                        // default case copies with an identity matrix, so every
                                        // case produces a new bitmap.
                                        switch (orientation) {
                                            case ExifInterface.ORIENTATION_ROTATE_90:
                                                matrix.postRotate(90);
                                                rotatedBitmap = Bitmap.createBitmap(BirthdayGreeting.finalBitmap, 0, 0, BirthdayGreeting.finalBitmap.getWidth(), BirthdayGreeting.finalBitmap.getHeight(), matrix, true);
                                                break;
                                            case ExifInterface.ORIENTATION_ROTATE_180:
                                                matrix.postRotate(180);
                                                rotatedBitmap = Bitmap.createBitmap(BirthdayGreeting.finalBitmap, 0, 0, BirthdayGreeting.finalBitmap.getWidth(), BirthdayGreeting.finalBitmap.getHeight(), matrix, true);
                                                break;
                                            case ExifInterface.ORIENTATION_ROTATE_270:
                                                matrix.postRotate(270);
                                                rotatedBitmap = Bitmap.createBitmap(BirthdayGreeting.finalBitmap, 0, 0, BirthdayGreeting.finalBitmap.getWidth(), BirthdayGreeting.finalBitmap.getHeight(), matrix, true);
                                                break;
                                            default:
                                                rotatedBitmap = Bitmap.createBitmap(BirthdayGreeting.finalBitmap, 0, 0, BirthdayGreeting.finalBitmap.getWidth(), BirthdayGreeting.finalBitmap.getHeight(), matrix, true);
                                                break;
                                        }
                                        BirthdayGreeting.finalBitmap = rotatedBitmap;
                                    } catch (Throwable e) {
                                        // Any failure in the rotation step, such as decodeFile
                                        // having returned null, falls back to reading the full
                                        // picture through its Uri.
                                        e.printStackTrace();
                                        System.out.println("Cursor Null");
                                        try {
                                            BirthdayGreeting.finalBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
                                        } catch (IOException ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                } else {
                                    // No file path (e.g. a cloud picture): the image is read
                                    // through its Uri.
                                    BirthdayGreeting.finalBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
                                }

                            } catch (Exception e) {
                                // Errors before the path-based steps also end in the Uri fallback.
                                e.printStackTrace();
                                System.out.println("Cursor Null");
                                try {
                                    BirthdayGreeting.finalBitmap = MediaStore.Images.Media.getBitmap(
                                            getContentResolver(), selectedImage);
                                } catch (IOException ex) {
                                    ex.printStackTrace();
                                }
                            }

                            // Only a picture that decoded by one of the routes goes on to
                            // BirthdayMaskFrame; otherwise a toast reports it.
                            if (BirthdayGreeting.finalBitmap != null) {
                                Intent intent = new Intent(getApplicationContext(), BirthdayMaskFrame.class);
                                birthdayMaskLauncher.launch(intent);

                            } else {

                                Toast.makeText(getApplicationContext(), "Image Not Found", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }

            });


    /**
     * Each button first plays the bounce animation, and its work runs in onAnimationEnd. The
     * listener is attached at the end of this method, after startAnimation, and still receives the
     * end event because the animation runs over later frames. Ids not handled here return before
     * that step.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        Animation anim;
        Animation.AnimationListener animListener;
        int id = v.getId();
        if (id == R.id.add_photo_clk) {
            anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_animation);
            findViewById(R.id.add_photo_clk).startAnimation(anim);
            animListener = new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (bgRecycler.getVisibility() == View.VISIBLE) {
                        bgRecycler.startAnimation(anim_down);
                        bgRecycler.setVisibility(View.INVISIBLE);
                    }
                    // Marks a full-screen activity as showing before the gallery opens;
                    // galleryLauncher clears the mark when the result returns.
                    adsUtils.setFullScreenAdShowing(true);
                    try {
                        // ACTION_PICK is tried on the external images store first and the internal
                        // store second. If neither has a handler, a toast is shown.
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        galleryLauncher.launch(intent);
                    } catch (ActivityNotFoundException anf1) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.INTERNAL_CONTENT_URI);
                            galleryLauncher.launch(intent);
                        } catch (ActivityNotFoundException anf2) {
                            Toast.makeText(getApplicationContext(), "Gallery Activity Not Found", Toast.LENGTH_LONG).show();
                        }
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            };
        } else if (id == R.id.add_text_clk) {
            anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_animation);
            findViewById(R.id.add_text_clk).startAnimation(anim);
            animListener = new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (bgRecycler.getVisibility() == View.VISIBLE) {
                        bgRecycler.startAnimation(anim_down);
                        bgRecycler.setVisibility(View.INVISIBLE);
                    }
                    // AddText opens only through the callback handed to displayInterstitial.
                    adsUtils.displayInterstitial(() -> {
                        Intent intent = new Intent(getApplicationContext(), AddText.class);
                        textLauncher.launch(intent);
                    });
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            };
        } else if (id == R.id.cake_sticker_clk) {
            anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_animation);
            findViewById(R.id.cake_sticker_clk).startAnimation(anim);
            animListener = new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mystickerView.disable();

                    if (bgRecycler.getVisibility() == View.VISIBLE) {
                        bgRecycler.startAnimation(anim_down);
                        bgRecycler.setVisibility(View.INVISIBLE);
                    }
                    adsUtils.displayInterstitial(() -> {
                        Intent intent = new Intent(getApplicationContext(), AddSticker.class);
                        stickerLauncher.launch(intent);
                    });
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            };
        } else if (id == R.id.cake_bg_clk) {
            anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_animation);
            findViewById(R.id.cake_bg_clk).startAnimation(anim);
            animListener = new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Toggles the background list: when visible it slides down and hides, and when
                    // hidden it shows and slides up.
                    mystickerView.disable();

                    if (bgRecycler.getVisibility() == View.VISIBLE) {
                        bgRecycler.startAnimation(anim_down);
                        bgRecycler.setVisibility(View.INVISIBLE);
                    } else {
                        bgRecycler.setVisibility(View.VISIBLE);
                        bgRecycler.startAnimation(anim_up);
                    }

                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            };
        } else if (id == R.id.cake_save) {
            anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_animation);
            findViewById(R.id.cake_save).startAnimation(anim);
            animListener = new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (bgRecycler.getVisibility() == View.VISIBLE) {
                        bgRecycler.startAnimation(anim_down);
                        bgRecycler.setVisibility(View.INVISIBLE);
                    }
                    // Selection borders are hidden before the capture, so they are not drawn into
                    // the JPEG.
                    mystickerView.disable();
                    removeImageViewControl();
                    removeTextViewControl();
                    ProgressDialog progress = new ProgressDialog(activityRef.get());
                    progress.setMessage("Saving Image....");
                    progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);

                    progress.setCancelable(false);
                    progress.show();

                    // Drawing, compressing and writing run on a one-thread executor; results go
                    // back to the main thread through the Handler.
                    ExecutorService executor = Executors.newSingleThreadExecutor();
                    Handler handler = new Handler(Looper.getMainLooper());
                    executor.execute(() -> {
                        // The bitmap takes captureLayout's current size in pixels.
                        Bitmap bitmap = Bitmap.createBitmap(captureLayout.getWidth(), captureLayout.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);
                        // The background, or white when there is none, is painted first;
                        // captureLayout.draw then paints the layout with its children on top.
                        Drawable layoutBackground = captureLayout.getBackground();
                        if (layoutBackground != null) {
                            layoutBackground.draw(canvas);
                        } else {
                            canvas.drawColor(Color.WHITE);
                        }

                        captureLayout.draw(canvas);

                        File picturesFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath());
                        File cakesFolder = new File(picturesFolder.getAbsolutePath() + "/" + "PhotoOnBirthdayCake" + "/" + "Cakes/");
                        // mkdirs returns false when the folder already exists as well as on
                        // failure; the result is only printed.
                        boolean success = cakesFolder.mkdirs();
                        System.out.println(success);
                        // Random names in the range 0 to 9999 can repeat. A name already on disk
                        // is drawn again, so no earlier file is replaced.
                        String imgName = "Happy Birthday-" + new Random().nextInt(10000) + ".jpg";
                        savedFile = new File(cakesFolder, imgName);
                        while (savedFile.exists()) {
                            savedFile = new File(cakesFolder, "Happy Birthday-" + new Random().nextInt(10000) + ".jpg");
                        }
                        try (FileOutputStream stream = new FileOutputStream(savedFile)) {
                            // compress returns false when a write fails.
                            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream)) throw new IOException("JPEG not written");
                            stream.flush();
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Nothing was saved: the dialog closes with a message, no share screen
                            // opens.
                            handler.post(() -> {
                                progress.dismiss();
                                Toast.makeText(getApplicationContext(), "Image Not Saved", Toast.LENGTH_SHORT).show();
                            });
                            return;
                        }
                        // Set only after a successful write.
                        imageSaved = true;
                        handler.post(() -> {
                            progress.dismiss();
                            // Back on the main thread, the share screen opens through the
                            // interstitial callback.
                            adsUtils.displayInterstitial(() -> {

                                Intent shareIntent = new Intent(getApplicationContext(), GalleryShare.class);

                                Uri export;
                                // Above API 22 the file is shared as a content Uri from the app's
                                // FileProvider authority; older versions use a file Uri.
                                if (Build.VERSION.SDK_INT > 22) {
                                    export = FileProvider.getUriForFile(getApplicationContext(),
                                            "best.live_wallpapers.name_on_birthday_cake_pro.fileprovider",
                                            savedFile);
                                } else {
                                    export = Uri.fromFile(savedFile);
                                }
                                // The intent names GalleryShare, so the grant goes to the
                                // activities that resolve it. Each of their packages gets read and
                                // write access to the Uri.
                                List<ResolveInfo> resInfoList = getPackageManager()

                                        .queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
                                for (ResolveInfo resolveInfo : resInfoList) {
                                    String packageName = resolveInfo.activityInfo.packageName;
                                    grantUriPermission(packageName, export,
                                            Intent.FLAG_GRANT_READ_URI_PERMISSION
                                                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                }
                                shareIntent.putExtra("uripath", export.toString());
                                startActivity(shareIntent);
                            });
                        });
                    });
                    // The thread ends once this save is done.
                    executor.shutdown();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            };
        } else {
            return;
        }
        anim.setAnimationListener(animListener);
    }

    /**
     * On success, takes the framed picture from the static BirthdayMaskFrame.bmp, clears the field
     * so it is not reused, and adds the picture as a sticker. A cancelled result adds nothing.
     */
    ActivityResultLauncher<Intent> birthdayMaskLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    try {
                        Bitmap addBitmap = BirthdayMaskFrame.bmp;
                        if (addBitmap != null) {
                            BirthdayMaskFrame.bmp = null;
                            addSticker(addBitmap);
                        }
                    } catch (OutOfMemoryError error) {
                        // An OutOfMemoryError while adding is caught and reported as a toast.
                        Toast.makeText(getApplicationContext(), "Low memory", Toast.LENGTH_SHORT).show();
                    }
                }
            });
    /**
     * Adds image as a selected ResizableStickerView, 140 dp square, at the centre of
     * txt_stkr_cake_rel. Other borders are cleared first, so only the new sticker shows one.
     * Example: if dpToPx returns 210 for 70 and 420 for 140 and the layout is 1080 x 1500, the
     * sticker sits at (330, 540) with a side of 420.
     */
    @SuppressLint("RestrictedApi")
    private void addSticker( Bitmap image) {
        removeImageViewControl();
        ComponentInfo cif = new ComponentInfo();
        int posX = (txt_stkr_cake_rel.getWidth() / 2) - ImageUtils.dpToPx(NameOnCake.this, 70);
        int posY = (txt_stkr_cake_rel.getHeight() / 2) - ImageUtils.dpToPx(NameOnCake.this, 70);
        cif.setPosX(posX);
        cif.setPosY(posY);
        cif.setWidth(ImageUtils.dpToPx(NameOnCake.this, 140));
        cif.setHeight(ImageUtils.dpToPx(NameOnCake.this, 140));
        cif.setRotation(0);
        cif.setResId("");
        cif.setBitmap(image);
        cif.setColorType("colored");
        cif.setTypeToSticker();
        // 0xff is full opacity.
        cif.setStcOpacity(0xff);
        ResizableStickerView view = new ResizableStickerView(activityRef.get());
        view.setComponentInfo(cif);
        view.setId(View.generateViewId());
        txt_stkr_cake_rel.addView(view);
        view.setOnTouchCallbackListener(this);
        view.setBorderVisibility(true);
    }

    /**
     * The sample size is the longer image side divided by reqSize, rounded to the nearest integer.
     * A picture smaller than half of reqSize rounds to 0, which the decoder treats as 1. The
     * decoder rounds values that are not powers of two down, so 3 acts as 2.
     */
    private int calculateImageSize(BitmapFactory.Options options, int reqSize) {
        try {
            int height = options.outHeight;
            int width = options.outWidth;
            int inSampleSize = 1;
            if (width >= height) {
                inSampleSize = Math.round((float) width / reqSize);
            } else {
                inSampleSize = Math.round((float) height / reqSize);
            }
            return inSampleSize;
        } catch (Exception e) {
            int inSampleSize = 1;
            return inSampleSize;
        }
    }

    /**
     * Turns the AddText result into a TextSticker. The text comes first, then the plain color, the
     * per-letter colors, either a gradient or a shadow, and finally the font. Empty text adds
     * nothing.
     */
    ActivityResultLauncher<Intent> textLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == RESULT_OK) {
                        TextSticker ts = new TextSticker(getApplicationContext());
                        Intent data = result.getData();
                        if (data != null) {
                            String text = data.getStringExtra("text");
                            if (!text.equals("")) {
                                ts.setText(text);
                                // A color of 0 means none was passed, so the sticker's default
                                // color stays.
                                int color = data.getIntExtra("color", 0);
                                if (color != 0) {
                                    ts.setTextColor(color);
                                }
                                // Each letter gets its own span, cycling through the list, and the
                                // values are color resource ids resolved with ContextCompat. With
                                // two entries, "Hello" colors H, l and o with the first and e and
                                // l with the second.
                                int[] randomColors = data.getIntArrayExtra("random_colors");

                                if (randomColors != null && randomColors.length != 0) {
                                    SpannableStringBuilder ssb = new SpannableStringBuilder();
                                    for (int i = 0; i < text.length(); i++) {
                                        String myChar = Character.toString(text.charAt(i));
                                        SpannableString spannableString = new SpannableString(myChar);
                                        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(getApplicationContext(), randomColors[i % randomColors.length]));
                                        spannableString.setSpan(foregroundColorSpan, 0, 1, 0);
                                        ssb.append(spannableString);
                                    }
                                    // Replaces the plain text set above; inside the spans, their
                                    // colors take precedence over the plain color.
                                    ts.setText(ssb);
                                }
                                int[] gradientColors = data.getIntArrayExtra("gradient_colors");
                                // Two stops at 0 and 1 make the gradient span the first 50 pixels
                                // down, and MIRROR tiling reflects it beyond that.
                                float[] gradientPositions = {0.0f, 1.0f};
                                if (gradientColors != null && gradientColors.length != 0) {
                                    ts.setLinearShader(new LinearGradient(0, 0, 0, 50,
                                            gradientColors, gradientPositions, Shader.TileMode.MIRROR));
                                } else {
                                    // The shadow is set only when no gradient colors came back.
                                    // Missing extras give a zero radius, offset and color.
                                    try {
                                        int shadowColor = data.getIntExtra("shadow_color", 0);
                                        float shadow_x = (float) data.getIntExtra("shd_x", 0);
                                        float shadow_y = (float) data.getIntExtra("shd_y", 0);
                                        int shadow_radius = data.getIntExtra("shadow_radius", 0);
                                        ts.setShadowLayer(shadow_radius, shadow_x, shadow_y, shadowColor);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // A null path keeps the default typeface; otherwise the path must
                                // point into assets.
                                String fontPath = data.getStringExtra("typeface");
                                System.out.println("sds gck jg  " + fontPath);
                                if (fontPath != null)
                                    ts.setTypeface(Typeface.createFromAsset(getAssets(), fontPath));

                                ts.resizeText();
                                mystickerView.setConstrained(true);
                                // setAlpha acts on the whole StickerView, so the value applies to
                                // every sticker it draws, not only the new one.
                                mystickerView.setAlpha(data.getFloatExtra("text_alpha", 1.0f));
                                // The sticker is added at the centre and left unlocked, so it can
                                // be moved right away.
                                mystickerView.addSticker(ts, Sticker.Position.CENTER);
                                mystickerView.setLocked(false);

                            }

                        }

                    }
                }
            });

    /**
     * Adds the chosen sticker image as a picture sticker whenever the result carries data.
     */
    ActivityResultLauncher<Intent> stickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            result -> {
                    Intent data = result.getData();
                    if (data != null) {

                        // A missing "pos" extra picks index 0, the first sticker; the index must
                        // be below the 30 entries in stickerIds.
                        int resourceId = stickerIds.get(data.getIntExtra("pos",0));

                        // Decoded at full resolution, with no sample size.
                        Bitmap image = BitmapFactory.decodeResource(getApplicationContext().getResources(), resourceId);
                        addSticker( image);
                    }
            });

    @Override
    public void onDoubleTap() {

    }

    /**
     * Hides the border of the given view instead of removing it. For a text view, it also closes
     * the style panel if that panel is open.
     */
    @Override
    public void onDelete(View view) {
        if (view instanceof AutofitTextRel) {
            AutofitTextRel currentTxt = (AutofitTextRel) view;

            currentTxt.setBorderVisibility(false);
            if (textstickercolor.getVisibility() == View.VISIBLE && buttonslayout.getVisibility() == View.INVISIBLE) {
                textstickercolor.setVisibility(View.INVISIBLE);
                textstickercolor.startAnimation(anim_down);
                buttonslayout.setVisibility(View.VISIBLE);
                buttonslayout.startAnimation(anim_up);
            }
        }
        if (view instanceof ResizableStickerView) {
            ResizableStickerView sl = (ResizableStickerView) view;
            sl.setBorderVisibility(false);
        }
    }


    @Override
    public void onDelete_Word(View sv) {

    }

    /**
     * Opens the text style panel and hides the bottom bar. The panel's color bar and font list
     * then act on the texts whose border shows.
     */
    @Override
    public void onEdit(View v) {

        textstickercolor.setVisibility(View.VISIBLE);
        textstickercolor.startAnimation(anim_up);
        buttonslayout.setVisibility(View.INVISIBLE);
        buttonslayout.startAnimation(anim_down);

    }

    @Override
    public void onRotateDown(View view) {

    }

    @Override
    public void onRotateDown_Word(View sv) {

    }

    @Override
    public void onRotateMove(View view) {

    }

    @Override
    public void onRotateMove_Word(View sv) {

    }

    @Override
    public void onRotateUp(View view) {

    }

    @Override
    public void onRotateUp_Word(View sv) {

    }

    @Override
    public void onScaleDown(View view) {

    }

    @Override
    public void onScaleDown_Word(View sv) {

    }

    @Override
    public void onScaleMove(View view) {

    }

    @Override
    public void onScaleMove_Word(View sv) {

    }

    @Override
    public void onScaleUp(View view) {

    }

    @Override
    public void onScaleUp_Word(View sv) {

    }

    /**
     * Touching any text or sticker first clears every border. onTouchUp then turns the border back
     * on for a picture sticker, so that sticker ends up the only selected view.
     */
    @Override
    public void onTouchDown(View view) {

        removeImageViewControl();
        removeTextViewControl();
    }

    @Override
    public void onTouchDown_Word(View sv) {

    }

    @Override
    public void onTouchMove(View view) {

    }

    @Override
    public void onTouchMove_Word(View sv) {

    }

    @Override
    public void onTouchUp(View view) {

        if (view instanceof ResizableStickerView) {
            ResizableStickerView sl = (ResizableStickerView) view;
            sl.setBorderVisibility(true);
        }

    }

    @Override
    public void onTouchUp_Word(View sv) {

    }

    /**
     * File of the last saved JPEG. It is written on the save thread and read when the share Uri is
     * built.
     */
    private File savedFile;
    /**
     * Horizontal font list. selectedPosition is the highlighted row and starts at 0, so the first font is
     * highlighted before any pick.
     */
    private class FontAdapter extends RecyclerView.Adapter<FontAdapter.MyViewHolder> {
        Context context;
        String[] fontPaths;
        AutofitTextRel previewRel;
        private int selectedPosition;

        FontAdapter(Context context, String[] fontPaths, AutofitTextRel previewRel) {
            this.context = context;
            this.fontPaths = fontPaths;
            this.previewRel = previewRel;
        }

        @Override
        public int getItemCount() {
            return fontPaths.length;
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, @SuppressLint("RecyclerView") final int i) {

            myViewHolder.sampleText.setText("Abc");
            // A Typeface is created from assets on every bind.
            myViewHolder.sampleText.setTypeface(Typeface.createFromAsset(getAssets(), fontPaths[i]));

            if (i == selectedPosition) {
                myViewHolder.frameCard.setBackgroundResource(R.drawable.bg_selected_color_textbdr);
                myViewHolder.sampleText.setTextColor(getApplicationContext().getResources().getColor(R.color.colorPrimary));
            } else {
                myViewHolder.frameCard.setBackgroundResource(R.drawable.bg_selected_color_frames_text);
                myViewHolder.sampleText.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
                myViewHolder.frameCard.clearAnimation();


            }

            // The click handler captures the bound position i.
            myViewHolder.itemView.setOnClickListener(view -> {

                        selectedPosition = i;
                        int childCount = txt_stkr_cake_rel.getChildCount();
                        for (int index = 0; index < childCount; index++) {
                            View child = txt_stkr_cake_rel.getChildAt(index);
                            if (child instanceof AutofitTextRel) {

                                AutofitTextRel currentTxt = (AutofitTextRel) child;
                                if (currentTxt.getBorderVisibility()) {
                                    // Applies the font to each selected text and records its path
                                    // in fontName.
                                    currentTxt.setTextFont(fontName = fontPaths[i]);
                                }
                            }
                        }

                        // Rebinds every row so the highlight moves to the clicked font.
                        notifyDataSetChanged();

                    }
            );

        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, final int i) {
            View view = LayoutInflater.from(context).inflate(R.layout.font_layout, viewGroup, false);
            return new MyViewHolder(view);
        }

        class MyViewHolder extends RecyclerView.ViewHolder {

            TextView sampleText;
            CardView frameCard;

            MyViewHolder(@NonNull View itemView) {
                super(itemView);
                sampleText = itemView.findViewById(R.id.font_text);
                frameCard = itemView.findViewById(R.id.next);

            }
        }
    }

    /**
     * Hides the border of every text view and picture sticker in txt_stkr_cake_rel. Before that
     * field is set, it does nothing.
     */
    public void removeImageViewControl() {
        if (txt_stkr_cake_rel != null) {
            int childCount = txt_stkr_cake_rel.getChildCount();
            for (int i = 0; i < childCount; i++) {
                AutofitTextRel currentTxt;
                ResizableStickerView sl;

                View child = txt_stkr_cake_rel.getChildAt(i);
                if (child instanceof AutofitTextRel) {
                    currentTxt = (AutofitTextRel) child;
                    currentTxt.setBorderVisibility(false);

                }
                if (child instanceof ResizableStickerView) {
                    sl = (ResizableStickerView) child;
                    sl.setBorderVisibility(false);

                }

            }

        }

    }

    /**
     * Same as removeImageViewControl but only for AutofitTextRel views; sticker borders stay as
     * they are.
     */
    public void removeTextViewControl() {
        if (txt_stkr_cake_rel != null) {
            int childCount = txt_stkr_cake_rel.getChildCount();
            for (int i = 0; i < childCount; i++) {
                AutofitTextRel currentTxt;
                View child = txt_stkr_cake_rel.getChildAt(i);
                if (child instanceof AutofitTextRel) {
                    currentTxt = (AutofitTextRel) child;
                    currentTxt.setBorderVisibility(false);

                }

            }

        }
    }

    /**
     * Back closes one layer at a time: the style panel first, then the background list. After
     * that, an exit dialog appears if nothing was saved; after a save, back leaves at once.
     */
    @Override
    public void onBackPressed() {

        if (textstickercolor.getVisibility() == View.VISIBLE) {
            textstickercolor.setVisibility(View.INVISIBLE);
            textstickercolor.startAnimation(anim_down);
            buttonslayout.setVisibility(View.VISIBLE);
            buttonslayout.startAnimation(anim_up);
        } else if (bgRecycler.getVisibility() == View.VISIBLE) {
            bgRecycler.startAnimation(anim_down);
            bgRecycler.setVisibility(View.INVISIBLE);
        } else {
            if (!imageSaved) {

                final Dialog dialog = new Dialog(activityRef.get(), R.style.FullDialogTheme);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                if (dialog.getWindow() != null) {
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
                dialog.setContentView(R.layout.dialog_exit_ad);
                dialog.show();

                Button no = dialog.findViewById(R.id.btn_no);
                Button yes = dialog.findViewById(R.id.btn_yes);
                no.setOnClickListener(view -> dialog.dismiss());
                // Yes finishes the activity, while No only closes the dialog.
                yes.setOnClickListener(view -> finish());

                CardView midCardLayout = dialog.findViewById(R.id.half_ad);
                // A native ad is shown only when online and with consent; otherwise the ad card is
                // removed from the dialog.
                if (Constants.isOnline(getApplicationContext()) && adsUtils.isConsentGiven()) {
                    FrameLayout frameLayout = dialog.findViewById(R.id.frameLayout);
                    TextView ad_loading = dialog.findViewById(R.id.adload);
                    // A preloaded share ad is shown at once. Otherwise a fresh one is requested
                    // and flagged for cleanup in onDestroy.
                    if (adsUtils.shareNativeAd != null && adsUtils.shareNativeAd.isAdLoaded()) {
                        // The inflated ad view is kept in nativeAdView so that onDestroy can
                        // destroy it.
                        nativeAdView = ((LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ad_unified, null).findViewById(R.id.ad);
                        adsUtils.showSingleNativeAd(frameLayout, nativeAdView, ad_loading, adsUtils.shareNativeAd.getNativeAd());
                    } else {
                        adRefreshRequested = true;
                        adsUtils.refreshAd(frameLayout, ad_loading);
                    }

                } else {
                    midCardLayout.setVisibility(View.GONE);
                }
            } else super.onBackPressed();
        }


    }

    /**
     * Releases the adapter, the references and the ad objects this screen holds. The null checks
     * cover ad fields that were never set.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        bgClickRef = null;
        activityRef = null;

        bgRecycler.setAdapter(null);
        bgRecycler = null;
        bgAdapter = null;
        if (adRefreshRequested && adsUtils != null) adsUtils.destroyRefreshNative();
        if (nativeAdView != null) {
            nativeAdView.destroy();
            nativeAdView = null;
        }
        if (adsUtils != null) {
            adsUtils.destroyInterListener();
            adsUtils = null;
        }
    }

}
