/*
 * Lets the user place a photo inside a cake frame, decorate it with text and image stickers, and
 * save the result as a JPEG. onCreate wires everything: the photo sits in userPhoto under
 * frameImage inside captureLayout, stickers live on stickerView, and a horizontal RecyclerView of
 * frames reports picks back through OnBgClicked. Each toolbar button plays the shared bounceAnim
 * and acts only when it ends; the text and sticker editors open behind an interstitial and return
 * through result launchers, which build the stickers. saveImage renders captureLayout off the main
 * thread, writes the file, sets imageSaved so back no longer asks to confirm, then opens the share
 * screen.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.photo_on_cake;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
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
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import best.live_wallpapers.name_on_birthday_cake_pro.GalaxyBitmapUtils;
import best.live_wallpapers.name_on_birthday_cake_pro.GalleryShare;
import best.live_wallpapers.name_on_birthday_cake_pro.MyApplication;
import best.live_wallpapers.name_on_birthday_cake_pro.R;
import best.live_wallpapers.name_on_birthday_cake_pro.birthday_video.Constants;
import best.live_wallpapers.name_on_birthday_cake_pro.name_on_cake.Resources;
import best.live_wallpapers.name_on_birthday_cake_pro.text.AddSticker;
import best.live_wallpapers.name_on_birthday_cake_pro.text.AddText;
import best.live_wallpapers.name_on_birthday_cake_pro.unified.GalaxyAdsUtils;
import best.live_wallpapers.name_on_birthday_cake_pro.unified.NativeAdData;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The activity is its own BgClickedNature, so the frame adapter can call OnBgClicked when a frame
 * thumbnail is tapped.
 */
public class PhotoCake extends AppCompatActivity implements BgClickedNature {
    RecyclerView bgRecyclerView;
    /**
     * Boxed copies of the two id arrays, filled in onCreate. Positions returned by the sticker
     * screen or the frame panel index straight into them, so reordering the arrays changes which
     * resource a given position selects.
     */
    ArrayList<Integer> stickerIds, frameIds;
    /**
     * Thirty sticker images, so a returned sticker position must lie between 0 and 29.
     */
    Integer[] stickerResIds = {R.mipmap.sticker1, R.mipmap.sticker2, R.mipmap.sticker3, R.mipmap.sticker4, R.mipmap.sticker5,
            R.mipmap.sticker6, R.mipmap.sticker7, R.mipmap.sticker8, R.mipmap.sticker9, R.mipmap.sticker10, R.mipmap.sticker11,
            R.mipmap.sticker12, R.mipmap.sticker13, R.mipmap.sticker14, R.mipmap.sticker15,
            R.mipmap.sticker16, R.mipmap.sticker17, R.mipmap.sticker18, R.mipmap.sticker19, R.mipmap.sticker20,
            R.mipmap.sticker21, R.mipmap.sticker22, R.mipmap.sticker23, R.mipmap.sticker24, R.mipmap.sticker25,
            R.mipmap.sticker26, R.mipmap.sticker27, R.mipmap.sticker28, R.mipmap.sticker29, R.mipmap.sticker30};

    /**
     * Twenty frames, indices 0 to 19. onCreate shows frameResIds[imagepos] at start, so the
     * imagepos extra must fall in that range.
     */
    Integer[] frameResIds = {R.drawable.cakeframe1, R.drawable.cakeframe2, R.drawable.cakeframe3, R.drawable.cakeframe4,
            R.drawable.cakeframe5, R.drawable.cakeframe6, R.drawable.cakeframe7, R.drawable.cakeframe8, R.drawable.cakeframe9,
            R.drawable.cakeframe10, R.drawable.cakeframe11, R.drawable.cakeframe12, R.drawable.cakeframe13, R.drawable.cakeframe14,
            R.drawable.cakeframe15, R.drawable.cakeframe16, R.drawable.cakeframe17, R.drawable.cakeframe18, R.drawable.cakeframe19,
            R.drawable.cakeframe20};

    TextView stickerButton, textButton, saveButton;
    RelativeLayout captureLayout;
    ImageView userPhoto;
    public StickerView stickerView;
    ImageView frameImage;
    Animation slideUpAnim, slideDownAnim, bounceAnim;
    TextView backgroundButton;
    FrameAdapterNature frameAdapter;
    TextView changePhotoButton;
    int baseUnit;
    int scaledUnit;
    /**
     * Both refer to this activity. They are set in onCreate and set to null in onDestroy, so they
     * are only usable between those two calls.
     */
    WeakReference<BgClickedNature> bgClickListenerRef;
    WeakReference<Activity> activityRef;
    /**
     * False until saveImage has written a file. onBackPressed shows the exit dialog only while it
     * is false.
     */
    boolean imageSaved;
    /**
     * The most recently saved JPEG. Each save reassigns it, and the share step that follows reads
     * it.
     */
    File outputFile;
    /**
     * Screen size in pixels, read from the default display in onCreate.
     */
    public int width, height;

    GalaxyAdsUtils adsUtils;
    NativeAdView adView;
    /**
     * Set when the exit dialog has asked adsUtils for a fresh native ad. onDestroy then releases
     * that ad.
     */
    boolean isAdRequested;

    /**
     * The app-wide ads helper is fetched at construction, before onCreate, so the launcher
     * callbacks and every handler can use it.
     */
    public PhotoCake() {
       adsUtils=MyApplication.getInstance().getGalaxyAdsUtils();
    }

    /**
     * Builds a TextSticker from what the text editor returns. A sticker is added only for
     * RESULT_OK with a non-empty "text" extra; every other extra is optional and has a default.
     */
    ActivityResultLauncher<Intent> textResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        TextSticker textSticker = new TextSticker(getApplicationContext());
                        Intent intent = result.getData();

                        if (intent != null) {
                            String text = intent.getStringExtra("text");
                            if (!text.equals("")) {
                                textSticker.setText(text);
                                int color = intent.getIntExtra("color", 0);
                                // A missing extra reads as 0, so a colour value of 0 counts as no
                                // colour and the sticker keeps its default.
                                if (color != 0) {
                                    textSticker.setTextColor(color);
                                }
                                // Each entry is a colour resource id, resolved per character, and
                                // randomColors[i] is read for every character. The array must therefore be
                                // at least as long as the text. For example, "Hi" needs at least
                                // two ids.
                                int[] randomColors = intent.getIntArrayExtra("random_colors");
                                if (randomColors != null && randomColors.length != 0) {
                                    SpannableStringBuilder coloredText = new SpannableStringBuilder();
                                    for (int i = 0; i < text.length(); i++) {
                                        SpannableString spannableString = new SpannableString(
                                                Character.toString(text.charAt(i)));
                                        spannableString.setSpan(
                                                new ForegroundColorSpan(ContextCompat.getColor(getApplicationContext(), randomColors[i])), 0,
                                                spannableString.length(),
                                                0);
                                        coloredText.append(spannableString);
                                    }
                                    // The spanned text replaces the plain text set above, and each
                                    // character's span colour overrides the single text colour.
                                    textSticker.setText(coloredText);
                                }
                                // LinearGradient needs as many colours as positions, and positions
                                // holds two stops, so a gradient needs exactly two colours. The
                                // gradient runs vertically over 50 pixels, and MIRROR reflects it
                                // beyond that, giving a repeating band.
                                int shaderColors[] = intent.getIntArrayExtra("gradient_colors");
                                float[] position = new float[]{0, 1};
                                if (shaderColors != null && shaderColors.length != 0) {
                                    Shader shader = new LinearGradient(0.0f, 0.0f, 0.0f, 50.0f, shaderColors, position,
                                            Shader.TileMode.MIRROR);
                                    textSticker.setLinearShader(shader);
                                } else {
                                    // A shadow is set only when no gradient is given. The offsets
                                    // arrive as int extras and widen to float, and every value
                                    // defaults to 0.
                                    try {
                                        int shadowColor = intent.getIntExtra("shadow_color", 0);
                                        float x = intent.getIntExtra("shd_x", 0);
                                        float y = intent.getIntExtra("shd_y", 0);
                                        int shadowRadius = intent.getIntExtra("shadow_radius", 0);
                                        textSticker.setShadowLayer(shadowRadius, x, y, shadowColor);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // The typeface extra is a path inside the app's assets, which
                                // createFromAsset loads the font from.
                                String typefaceName = intent.getStringExtra("typeface");
                                System.out.println("sds gck jg  " + typefaceName);
                                if (typefaceName != null) {
                                    textSticker.setTypeface(Typeface.createFromAsset(getAssets(), typefaceName));
                                }
                                // Resizing comes after the text, colour and typeface are all set,
                                // so the size is fitted to the final styled text.
                                textSticker.resizeText();
                                stickerView.setConstrained(true);
                                // The alpha is set on the StickerView itself rather than on the
                                // new sticker, so it applies to everything drawn in that view. A
                                // missing extra keeps it at 1, fully opaque.
                                float alpha = intent.getFloatExtra("text_alpha", 1);
                                stickerView.setAlpha(alpha);
                                // The sticker is placed at the centre, and unlocking the view
                                // keeps stickers movable.
                                stickerView.addSticker(textSticker, Sticker.Position.CENTER);
                                stickerView.setLocked(false);
                            }
                        }
                    }
                }
            });
    /**
     * Adds the chosen image sticker. Any result that carries data adds one. "pos" indexes
     * stickerIds, and a missing extra selects index 0, the first sticker.
     */
    ActivityResultLauncher<Intent> stickerResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                Intent intent = result.getData();
                if (intent != null) {
                    int pos = intent.getIntExtra("pos", 0);
                    int resId = stickerIds.get(pos);
                    Sticker sticker = new DrawableSticker(
                            getApplicationContext().getResources().getDrawable(resId));
                    // The hint and the tag passed to addSticker carry the same "Image-Sticker"
                    // label.
                    sticker.setHint("Image-Sticker");
                    stickerView.addSticker(sticker, "Image-Sticker");
                }
            });

    /**
     * Shows the photo picked from the gallery. The full-screen-ad flag, set before the picker was
     * launched, is cleared first and whatever the result, so it is never left set after returning.
     */
    ActivityResultLauncher<Intent> photoPickLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    adsUtils.setFullScreenAdShowing(false);
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent intent = result.getData();
                        if (intent != null) {
                            Uri pickedImage = intent.getData();
                            userPhoto.setImageBitmap(GalaxyBitmapUtils.bitmapUtils
                                    .getBitmapFromUri(getApplicationContext(), pickedImage));
                        }
                    }
                }
            });

    /**
     * pos is the tapped item's position in an adapter built on this same frameIds list, so it maps
     * directly to a frame id.
     */
    @Override
    public void OnBgClicked(int pos) {
        int resId = frameIds.get(pos);
        frameImage.setImageResource(resId);
    }

    /**
     * Back is handled in three steps. An open frame panel is only closed. Otherwise, before any
     * save, an exit dialog asks for confirmation. After a save, the activity closes normally.
     */
    @Override
    public void onBackPressed() {
        if (bgRecyclerView.getVisibility() == View.VISIBLE) {
            bgRecyclerView.startAnimation(slideDownAnim);
            bgRecyclerView.setVisibility(View.INVISIBLE);
        } else if (!imageSaved) {
            final Dialog dialog = new Dialog(activityRef.get(), R.style.FullDialogTheme);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialog.setContentView(R.layout.dialog_exit_ad);
            dialog.show();

            Button no = dialog.findViewById(R.id.btn_no);
            Button yes = dialog.findViewById(R.id.btn_yes);
            no.setOnClickListener(v -> dialog.dismiss());
            yes.setOnClickListener(v -> finish());
            CardView cardView = dialog.findViewById(R.id.half_ad);
            // A native ad is shown only when the device is online and consent is given; otherwise
            // its card is hidden. A shared ad that is already loaded is reused. If not, a new one
            // is requested and isAdRequested is set so onDestroy releases it.
            if (Constants.isOnline(getApplicationContext())&&adsUtils.isConsentGiven()) {
                FrameLayout mFrameLayout = dialog.findViewById(R.id.frameLayout);
                TextView loadingText = dialog.findViewById(R.id.adload);
                NativeAdData nativeAdData = adsUtils.shareNativeAd;
                if (nativeAdData == null || !nativeAdData.isAdLoaded()) {
                    isAdRequested = true;
                    adsUtils.refreshAd(mFrameLayout, loadingText);
                } else {
                    LayoutInflater inflater = (LayoutInflater)
                            getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View root = inflater.inflate(R.layout.ad_unified, null);
                    // adView is kept in a field so that onDestroy can destroy it.
                    adView = root.findViewById(R.id.ad);
                    adsUtils.showSingleNativeAd(mFrameLayout, adView, loadingText, adsUtils.shareNativeAd.getNativeAd());

                }
            } else {
                cardView.setVisibility(View.GONE);

            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The order of steps matters here. Screen size is read before scaleBitmap uses it, and
     * stickerIds and frameIds are built before the adapter receives frameIds.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photogreeting);
        activityRef = new WeakReference<>(this);
        // bgClickListenerRef is read once, when the adapter is created, to hand it this activity
        // as the listener.
        bgClickListenerRef = new WeakReference<>(this);
        RelativeLayout stickerTextLayout = findViewById(R.id.sticker_text_layout);
        slideDownAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
        slideUpAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
        stickerView = findViewById(R.id.sticker_view);
        stickerView.setLocked(false);
        System.out.println("page");
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;
        // tapping outside the stickers deselects them
        stickerTextLayout.setOnClickListener(view -> stickerView.disable());
        this.stickerIds = new ArrayList<>(Arrays.asList(stickerResIds));
        this.frameIds = new ArrayList<>(Arrays.asList(frameResIds));
        scaleBitmap();
        userPhoto = findViewById(R.id.userphoto1);
        frameImage = findViewById(R.id.frame);
        changePhotoButton = findViewById(R.id.changphoto);
        textButton = findViewById(R.id.text);
        stickerButton = findViewById(R.id.sticker);
        saveButton = findViewById(R.id.save);

        backgroundButton = findViewById(R.id.chanebg);
        captureLayout = findViewById(R.id.capturelayout);
        bgRecyclerView = findViewById(R.id.bgrecyleview);
        // A single row that scrolls horizontally, so the frame panel is one strip of thumbnails.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 1, RecyclerView.HORIZONTAL,
                false);
        bgRecyclerView.setLayoutManager(gridLayoutManager);
        frameAdapter = new FrameAdapterNature(getApplicationContext(), frameIds,
                bgClickListenerRef.get());
        bgRecyclerView.setAdapter(frameAdapter);
        bounceAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_animation);
        // The incoming photo arrives as a URI string in "picturePath" and is decoded through the
        // bitmap helper.
        String picturePath = getIntent().getStringExtra("picturePath");
        userPhoto.setImageBitmap(
                GalaxyBitmapUtils.getInstance().getBitmapFromUri(getApplicationContext(), Uri.parse(picturePath)));
        userPhoto.setOnTouchListener(new myTouchListener(stickerView, frameImage));

        stickerView.setEditInterface((isCopy, sticker) -> {
        });

        // Every toolbar button follows one pattern. It stops the other buttons' bounce, starts the
        // shared bounceAnim on itself, replaces that animation's listener, and then acts in
        // onAnimationEnd. Because one Animation object is shared, the listener set by the latest
        // tap is the one that runs.
        changePhotoButton.setOnClickListener(view -> {
            backgroundButton.clearAnimation();
            stickerButton.clearAnimation();
            saveButton.clearAnimation();
            textButton.clearAnimation();
            changePhotoButton.startAnimation(bounceAnim);
            bounceAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (bgRecyclerView.getVisibility() == View.VISIBLE) {
                        bgRecyclerView.startAnimation(slideDownAnim);
                        bgRecyclerView.setVisibility(View.INVISIBLE);
                    }
                    // Set to true while the picker is open; the callback of photoPickLauncher sets
                    // it back to false.
                    adsUtils.setFullScreenAdShowing(true);
                    // ACTION_PICK on the media store is tried first. If launching it throws, a
                    // GET_CONTENT chooser for any image type is launched instead.
                    try {
                        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        photoPickLauncher.launch(i);
                    } catch (Exception e) {
                        Intent i = new Intent();
                        i.setType("image/*");
                        i.setAction(Intent.ACTION_GET_CONTENT);
                        photoPickLauncher.launch(Intent.createChooser(i, "Select Picture"));
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        });

        textButton.setOnClickListener(view -> {
            stickerButton.clearAnimation();
            saveButton.clearAnimation();
            backgroundButton.clearAnimation();
            changePhotoButton.clearAnimation();
            textButton.startAnimation(bounceAnim);
            bounceAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (bgRecyclerView.getVisibility() == View.VISIBLE) {
                        bgRecyclerView.startAnimation(slideDownAnim);
                        bgRecyclerView.setVisibility(View.INVISIBLE);
                    }
                    stickerView.disable();
                    // The editor opens only from the interstitial's callback, after the ad step;
                    // textResultLauncher then builds the sticker from its result.
                    adsUtils.displayInterstitial(() -> {
                        Intent intent = new Intent(getApplicationContext(), AddText.class);
                        textResultLauncher.launch(intent);
                    });
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        });

        backgroundButton.setOnClickListener(view -> {
            textButton.clearAnimation();
            stickerButton.clearAnimation();
            saveButton.clearAnimation();
            changePhotoButton.clearAnimation();
            backgroundButton.startAnimation(bounceAnim);
            bounceAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // This button toggles the frame panel. Hiding it here has no slide-down
                    // animation, while showing it slides the panel up.
                    stickerView.disable();
                    if (bgRecyclerView.getVisibility() == View.VISIBLE) {
                        bgRecyclerView.setVisibility(View.INVISIBLE);
                    } else {
                        bgRecyclerView.setVisibility(View.VISIBLE);
                        bgRecyclerView.startAnimation(slideUpAnim);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        });

        stickerButton.setOnClickListener(view -> {
            textButton.clearAnimation();
            backgroundButton.clearAnimation();
            saveButton.clearAnimation();
            changePhotoButton.clearAnimation();
            stickerButton.startAnimation(bounceAnim);
            bounceAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    stickerView.disable();
                    if (bgRecyclerView.getVisibility() == View.VISIBLE) {
                        bgRecyclerView.startAnimation(slideDownAnim);
                        bgRecyclerView.setVisibility(View.INVISIBLE);
                    }
                    // Works like the text button: AddSticker opens from the interstitial callback,
                    // and stickerResultLauncher adds the chosen sticker.
                    adsUtils.displayInterstitial(() -> {
                        Intent intent = new Intent(getApplicationContext(), AddSticker.class);
                        stickerResultLauncher.launch(intent);
                    });
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

        });


        saveButton.setOnClickListener(view -> {
            textButton.clearAnimation();
            backgroundButton.clearAnimation();
            stickerButton.clearAnimation();
            changePhotoButton.clearAnimation();
            saveButton.startAnimation(bounceAnim);
            bounceAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (bgRecyclerView.getVisibility() == View.VISIBLE) {
                        bgRecyclerView.startAnimation(slideDownAnim);
                        bgRecyclerView.setVisibility(View.INVISIBLE);
                    }
                    // Stickers are deselected before the layout is rendered, so the saved image
                    // shows them in their unselected state.
                    stickerView.disable();
                    saveImage();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        });
        // imagepos defaults to 1, the second frame, and indexes frameResIds directly.
        int pos = getIntent().getIntExtra("imagepos", 1);
        frameImage.setImageResource(frameResIds[pos]);
        boolean isFromReminder = getIntent().getBooleanExtra("fromreminder", false);
        // The chosen frame is also decoded into the shared static Resources.images_bitmap and
        // passed, together with captureLayout, to Resources.tree.
        Resources.images_bitmap = BitmapFactory.decodeResource(this.getResources(), frameResIds[pos]);
        Resources.tree(Resources.images_bitmap, captureLayout);
        String image_path = getIntent().getStringExtra("image_path");
        // When the activity is opened from a reminder, the photo from the image_path file replaces
        // the one loaded from picturePath.
        if (isFromReminder) {
            userPhoto.setImageBitmap(BitmapFactory.decodeFile(image_path));
        }
    }

    /**
     * Releases views, references and ads. The native ad from the exit dialog is destroyed only
     * when this activity requested it; a shared ad that was only reused is left alone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        bgClickListenerRef = null;
        activityRef = null;
        // Detaching the adapter drops its hold on this activity as listener.
        bgRecyclerView.setAdapter(null);
        bgRecyclerView = null;
        frameAdapter = null;
        if (adsUtils != null&&isAdRequested) {
            adsUtils.destroyRefreshNative();
        }
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        if (adsUtils != null) {
            adsUtils.destroyInterListener();
            // adsUtils is set to null last, after both ad cleanups that use it.
            adsUtils = null;
        }
    }

    /**
     * Runs in three stages: a non-cancelable spinner on the calling thread, rendering and writing
     * on a single worker thread, then dismissing and sharing back on the main thread through
     * handler.
     */
    public void saveImage() {
        ProgressDialog progressDialog = new ProgressDialog(activityRef.get());
        progressDialog.setMessage("Saving Image....");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());
        executorService.execute(() -> {
            // The bitmap matches captureLayout's current size, so the layout must already be laid
            // out; createBitmap rejects a zero width or height.
            Bitmap bitmap = Bitmap.createBitmap(captureLayout.getWidth(), captureLayout.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Drawable drawable = captureLayout.getBackground();
            // JPEG has no alpha channel, so a white fill gives the image a defined base wherever
            // no background drawable exists.
            if (drawable != null) {
                drawable.draw(canvas);
            } else {
                canvas.drawColor(Color.WHITE);
            }
            captureLayout.draw(canvas);
            // Files go to PhotoOnBirthdayCake/Cakes inside the public Pictures directory.
            File root = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                    .getAbsolutePath());
            File mediaStorage = new File(root.getAbsolutePath() + "/PhotoOnBirthdayCake/Cakes/");
            // mkdirs returns false when the folder already exists, so a false value here is not an
            // error.
            boolean created = mediaStorage.mkdirs();
            System.out.println(created);
            // The name uses a random number from 0 to 9999. A number already on disk is drawn
            // again, so no earlier file is replaced.
            String filename = "Happy Birthday-" + new Random().nextInt(10000) + ".jpg";
            outputFile = new File(mediaStorage, filename);
            while (outputFile.exists()) {
                outputFile = new File(mediaStorage, "Happy Birthday-" + new Random().nextInt(10000) + ".jpg");
            }
            try (FileOutputStream fileOutputStream = new FileOutputStream(outputFile)) {
                // JPEG at quality 90 (scale 0–100). compress returns false when a write fails.
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream)) throw new IOException("JPEG not written");
                fileOutputStream.flush();
            } catch (Exception e) {
                e.printStackTrace();
                // Nothing was saved: the spinner closes with a message, no share screen opens.
                handler.post(() -> {
                    progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Image Not Saved", Toast.LENGTH_SHORT).show();
                });
                return;
            }
            // Set once the file is written. From then on back leaves without the exit dialog.
            imageSaved = true;
            // The interstitial plays before the share screen opens. GalleryShare then receives the
            // image as a URI string in "uripath".
            handler.post(() -> {
                progressDialog.dismiss();
                adsUtils.displayInterstitial(() -> {
                    Intent intent = new Intent(getApplicationContext(),
                            GalleryShare.class);
                    Uri contentUri;
                    // Above API 22 the file is exposed through FileProvider, whose authority must
                    // match the provider the app declares. Older versions get a plain file URI.
                    if (Build.VERSION.SDK_INT > 22) {
                        contentUri = FileProvider.getUriForFile(getApplicationContext(),
                                "best.live_wallpapers.name_on_birthday_cake_pro.fileprovider", outputFile);
                    } else {
                        contentUri = Uri.fromFile(outputFile);
                    }
                    // Read and write access is granted to each package that resolves this explicit
                    // intent, so the receiving activity can open the URI.
                    List<ResolveInfo> resolvedIntentActivities = getPackageManager()
                            .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                    for (ResolveInfo resolvedIntentInfo : resolvedIntentActivities) {
                        String packageName = resolvedIntentInfo.activityInfo.packageName;
                        grantUriPermission(packageName, contentUri,
                                Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    }
                    intent.putExtra("uripath", contentUri.toString());
                    startActivity(intent);
                });
            });
        });
        // The thread ends once this save is done.
        executorService.shutdown();
    }

    /**
     * Derives two sizes from the screen height, so it must run after height is set. For a height
     * of 1920 pixels, baseUnit is 1920 / 6 = 320, and scaledUnit is 320 × 480 / 800 = 192, since
     * 480/800 is 0.6.
     */
    public void scaleBitmap() {
        baseUnit = height / 6;
        scaledUnit = (int) ((float) baseUnit * ((float) 480 / 800));
    }
}
