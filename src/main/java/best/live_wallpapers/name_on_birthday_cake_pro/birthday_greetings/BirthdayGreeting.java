/*
 * Runs the greeting-card editor screen. A chosen greeting drawable is shown inside captureLayout,
 * and the user layers pictures, stickers and text on a StickerView above it before saving the
 * composed layout as a JPEG. Each toolbar button plays one shared bounce animation and acts when
 * it ends: it toggles the background strip, opens the gallery picker, opens the sticker or text
 * screen, or saves. Results return through four ActivityResultLaunchers: a gallery pick is decoded
 * into the static finalBitmap before the mask screen opens, and the mask, text and sticker screens
 * each produce a new sticker. Saving draws captureLayout on a worker thread, writes the file, then
 * posts back to the main thread to open GalleryShare, and the isSaved flag lets Back leave without
 * the exit dialog.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.birthday_greetings;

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
import android.media.MediaScannerConnection;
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
import android.util.Log;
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
import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import best.live_wallpapers.name_on_birthday_cake_pro.GalleryShare;
import best.live_wallpapers.name_on_birthday_cake_pro.MyApplication;
import best.live_wallpapers.name_on_birthday_cake_pro.R;
import best.live_wallpapers.name_on_birthday_cake_pro.birthday_video.Constants;
import best.live_wallpapers.name_on_birthday_cake_pro.name_on_cake.Resources;
import best.live_wallpapers.name_on_birthday_cake_pro.photo_on_cake.BgClickedNature;
import best.live_wallpapers.name_on_birthday_cake_pro.photo_on_cake.FrameAdapterNature;
import best.live_wallpapers.name_on_birthday_cake_pro.text.AddSticker;
import best.live_wallpapers.name_on_birthday_cake_pro.text.AddText;
import best.live_wallpapers.name_on_birthday_cake_pro.unified.GalaxyAdsUtils;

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
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Implements BgClickedNature so the background strip's adapter can report taps back to OnBgClicked
 * on this activity.
 */
public class BirthdayGreeting extends AppCompatActivity implements BgClickedNature {
    /**
     * Holds the decoded, orientation-corrected gallery picture. It is public and static so it
     * outlives the callback that fills it, and it is set before the mask screen is launched.
     */
    public static Bitmap finalBitmap;

    private ImageView greetingImageView;

    /**
     * Derived from the screen height by scaleBitmap; nothing else in this class reads them.
     */
    int unitHeight,scaledHeight;
    private RelativeLayout captureLayout;


    /**
     * Display size in pixels, captured once in onCreate; the gallery callback compares the two to
     * decide whether the picked picture is scaled against the screen width or the screen height.
     */
    private int width, height;


    /**
     * One bounce animation object is shared by all five toolbar buttons. Each click replaces its
     * listener, so the action that runs when it ends belongs to the button clicked last.
     */
    private Animation slideDownAnim, btn_anim;

    private Animation slideUpAnim;

    private TextView save, text, changeBg, sticker, addPhoto;

    private RelativeLayout mainLayout;
    /**
     * Set once a save completes; onBackPressed then skips the exit dialog.
     */
    private boolean isSaved;

    /**
     * Weak references to this activity, used as the dialog and progress context and as the
     * adapter's click listener; onDestroy clears both.
     */
    WeakReference<Activity> activityRef;
    WeakReference<BgClickedNature> bgClickListenerRef;
    ArrayList<Integer> backgroundIds;
    private StickerView stickerView;

    /**
     * Twenty greeting drawables, indexes 0 to 19. The incoming imagepos extra and the background
     * strip both index into this order.
     */
    Integer[] greetingResIds = { R.drawable.greeting1, R.drawable.greeting2, R.drawable.greeting3, R.drawable.greeting4, R.drawable.greeting5, R.drawable.greeting6,

            R.drawable.greeting7, R.drawable.greeting8, R.drawable.greeting9, R.drawable.greeting10, R.drawable.greeting11, R.drawable.greeting12, R.drawable.greeting13,

            R.drawable.greeting14, R.drawable.greeting15, R.drawable.greeting16, R.drawable.greeting17, R.drawable.greeting18, R.drawable.greeting19, R.drawable.greeting20};
    ArrayList<Integer> stickerIds;
    /**
     * Thirty sticker images; the pos extra returned by AddSticker is an index into the list built
     * from this array.
     */
    Integer[] stickerResIds = {R.mipmap.sticker1,R.mipmap.sticker2,R.mipmap.sticker3,R.mipmap.sticker4,R.mipmap.sticker5,R.mipmap.sticker6,R.mipmap.sticker7,R.mipmap.sticker8,
            R.mipmap.sticker9,R.mipmap.sticker10,R.mipmap.sticker11,R.mipmap.sticker12,R.mipmap.sticker13,R.mipmap.sticker14,R.mipmap.sticker15,R.mipmap.sticker16,R.mipmap.sticker17,
            R.mipmap.sticker18,R.mipmap.sticker19,R.mipmap.sticker20,R.mipmap.sticker21,R.mipmap.sticker22,R.mipmap.sticker23,R.mipmap.sticker24,R.mipmap.sticker25,R.mipmap.sticker26,
            R.mipmap.sticker27,R.mipmap.sticker28,R.mipmap.sticker29,R.mipmap.sticker30};


    RecyclerView bgRecyclerView;

    FrameAdapterNature bgAdapter;

    NativeAdView nativeAdView;
    /**
     * Set when the exit dialog has to request a fresh native ad, so onDestroy knows that this
     * request must be torn down.
     */
    boolean adRefreshPending;
    /**
     * Taken from the application object when the activity is constructed. onDestroy sets it to
     * null, so it must not be used after the activity is destroyed.
     */
    GalaxyAdsUtils adsUtils = MyApplication.getInstance().getGalaxyAdsUtils();


    /**
     * Returns the factor that brings the picture's longer side near reqSize, rounded to the
     * nearest whole number. Example: a 4000x3000 image with reqSize 1920 gives round(4000/1920) =
     * round(2.08) = 2, so the picture decodes at half size. A result of 0, when the picture is
     * smaller than reqSize, is treated by BitmapFactory as 1, meaning no reduction.
     */
    private int calculateImageSize(BitmapFactory.Options options, int reqSize) {
        try {
            int h = options.outHeight;
            int w = options.outWidth;

            return (w >= h ? Math.round(((float) w / reqSize)) : Math.round(((float) h / reqSize)));
        } catch (Exception e) {
            // Any exception falls back to a sample size of 1, which decodes the picture at full
            // size.
            return 1;
        }

    }

    @Override
    public void OnBgClicked(int position) {
        // The position comes from the strip's adapter, which was built on backgroundIds, so the
        // same index selects the matching drawable.
        greetingImageView.setImageResource(backgroundIds.get(position));
    }

    @Override
    public void onBackPressed() {
        // Back works in three steps. It first hides an open background strip. While the card is
        // unsaved it then asks through an exit dialog. Only after a save does it fall through to
        // the default behaviour.
        if (bgRecyclerView.getVisibility() == View.VISIBLE) {
            bgRecyclerView.startAnimation(slideDownAnim);
            bgRecyclerView.setVisibility(View.INVISIBLE);
        } else if (!isSaved) {

            Dialog dialog = new Dialog(activityRef.get(), R.style.FullDialogTheme);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialog.setContentView(R.layout.dialog_exit_ad);
            dialog.show();

            Button btn_no, btn_ok;
            btn_no = dialog.findViewById(R.id.btn_no);
            btn_ok = dialog.findViewById(R.id.btn_yes);

            btn_no.setOnClickListener(v -> dialog.dismiss());
            // Yes finishes the activity outright; No only closes the dialog and keeps the editor
            // open.
            btn_ok.setOnClickListener(v -> finish());

            CardView half_ad = dialog.findViewById(R.id.half_ad);
            // The native ad area is filled only when the device is online and ad consent was
            // given; otherwise the card holding it is hidden.
            if (Constants.isOnline(getApplicationContext()) && adsUtils.isConsentGiven()) {


                FrameLayout frameLayout = dialog.findViewById(R.id.frameLayout);

                TextView adloadTextView = dialog.findViewById(R.id.adload);


                // An already loaded shared native ad is shown at once. Otherwise a new one is
                // requested into the same frame, and the flag records that this request needs
                // cleanup in onDestroy.
                if (adsUtils.shareNativeAd != null && adsUtils.shareNativeAd.isAdLoaded()){
                    LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View adView = inflater.inflate(R.layout.ad_unified, null);
                    nativeAdView = adView.findViewById(R.id.ad);
                    adsUtils.showSingleNativeAd(frameLayout, nativeAdView, adloadTextView, adsUtils.shareNativeAd.getNativeAd());
                }else {
                    adRefreshPending = true;
                    adsUtils.refreshAd(frameLayout, adloadTextView);
                }

            }else {
                half_ad.setVisibility(View.GONE);
            }

        } else
            super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grettings);

        activityRef = new WeakReference<>(this);
        bgClickListenerRef = new WeakReference<>(this);

        stickerView = findViewById(R.id.sticker_view);
        // Unlocked so the user can move and resize the stickers on the view.
        stickerView.setLocked(false);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        width = displayMetrics.widthPixels;
        height = displayMetrics.heightPixels;


        mainLayout = findViewById(R.id.sticker_text_layout);
        addPhoto = findViewById(R.id.photo);
        changeBg = findViewById(R.id.greeting);
        text = findViewById(R.id.text);
        sticker = findViewById(R.id.sticker);
        // The lists copy the arrays in the same order, so indexes from the adapter and from
        // AddSticker map straight back to resource ids.
        stickerIds = new ArrayList<>(Arrays.asList(stickerResIds));

        backgroundIds = new ArrayList<>(Arrays.asList(greetingResIds));


        save = findViewById(R.id.save);

        slideDownAnim = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slide_down);
        slideUpAnim = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slide_up);

        btn_anim = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.bounce_animation);

        // Must come after the display measurement above, because it divides height.
        scaleBitmap();

        greetingImageView = findViewById(R.id.gretting);

        bgRecyclerView = findViewById(R.id.bgrecyleview);
        // One row laid out horizontally, which gives a single scrolling strip of backgrounds.
        GridLayoutManager manager = new GridLayoutManager(getApplicationContext(), 1, RecyclerView.HORIZONTAL, false);
        bgRecyclerView.setLayoutManager(manager);

        // This activity is passed as the listener, so taps in the strip arrive at OnBgClicked.
        bgAdapter = new FrameAdapterNature(getApplicationContext(), backgroundIds, bgClickListenerRef.get());

        // Assign adapter to RecyclerView
        bgRecyclerView.setAdapter(bgAdapter);


        // Tapping the editing area calls disable on the sticker view, as every toolbar action also
        // does before it runs.
        mainLayout.setOnClickListener(v -> stickerView.disable());


        // Clears the other buttons' bounce so only this one animates. When the bounce ends the
        // strip toggles: it slides up when opening, but closing from this button hides it with no
        // animation.
        changeBg.setOnClickListener(view -> {
            save.clearAnimation();
            text.clearAnimation();
            addPhoto.clearAnimation();
            sticker.clearAnimation();
            changeBg.startAnimation(btn_anim);

            btn_anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {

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

        // The edit callback is registered with an empty body, so selecting or editing a sticker
        // triggers nothing here.
        stickerView.setEditInterface((isEditing, selectSticker) -> {

        });


        addPhoto.setOnClickListener(view -> {
            if (bgRecyclerView.getVisibility() == View.VISIBLE) {
                bgRecyclerView.startAnimation(slideDownAnim);
                bgRecyclerView.setVisibility(View.INVISIBLE);
            }
            save.clearAnimation();
            text.clearAnimation();
            changeBg.clearAnimation();
            sticker.clearAnimation();
            addPhoto.startAnimation(btn_anim);
            btn_anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    stickerView.disable();
                    // Marks a full-screen activity as showing while the picker is open; the
                    // gallery callback clears this mark first, whatever the result.
                    adsUtils.setFullScreenAdShowing(true);

                    // The external image store is tried first. If no app handles that pick, the
                    // internal store is tried, and a message is shown only if both attempts fail.
                    try {
                        Intent i = new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        galleryLauncher.launch(i);
                    } catch (android.content.ActivityNotFoundException anfe) {

                        try {
                            final Intent i = new Intent(Intent.ACTION_PICK,
                                    MediaStore.Images.Media.INTERNAL_CONTENT_URI);
                            galleryLauncher.launch(i);

                        } catch (android.content.ActivityNotFoundException anfe2) {
                            Toast.makeText(getApplicationContext(), "Gallery Activity Not Found", Toast.LENGTH_LONG).show();
                        }

                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        });

        sticker.setOnClickListener(view -> {

            if (bgRecyclerView.getVisibility() == View.VISIBLE) {
                bgRecyclerView.startAnimation(slideDownAnim);
                bgRecyclerView.setVisibility(View.INVISIBLE);
            }
            save.clearAnimation();
            text.clearAnimation();
            changeBg.clearAnimation();
            addPhoto.clearAnimation();
            sticker.startAnimation(btn_anim);

            btn_anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    stickerView.disable();
                    // Unlike the other buttons, this removes the strip from layout with GONE
                    // rather than hiding it with INVISIBLE.
                    bgRecyclerView.setVisibility(View.GONE);
                    // AddSticker is launched from the callback handed to displayInterstitial, not
                    // directly, so the ad helper decides when the picker opens.
                    adsUtils.displayInterstitial(() -> {
                        Intent intent = new Intent(getApplicationContext(), AddSticker.class);
                        stickerLauncher.launch(intent);
                    });

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });


        });

        text.setOnClickListener(view -> {

            if (bgRecyclerView.getVisibility() == View.VISIBLE) {
                bgRecyclerView.startAnimation(slideDownAnim);
                bgRecyclerView.setVisibility(View.INVISIBLE);
            }
            save.clearAnimation();
            sticker.clearAnimation();
            changeBg.clearAnimation();
            addPhoto.clearAnimation();
            text.startAnimation(btn_anim);

            btn_anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    stickerView.disable();
                    // As with stickers, the text screen opens only through the interstitial
                    // callback.
                    adsUtils.displayInterstitial(() -> {
                        Intent intent = new Intent(getApplicationContext(), AddText.class);
                        textLauncher.launch(intent);
                    });

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });


        });

        save.setOnClickListener(view -> {

            if (bgRecyclerView.getVisibility() == View.VISIBLE) {
                bgRecyclerView.startAnimation(slideDownAnim);
                bgRecyclerView.setVisibility(View.INVISIBLE);
            }

            text.clearAnimation();
            sticker.clearAnimation();
            changeBg.clearAnimation();
            addPhoto.clearAnimation();
            save.startAnimation(btn_anim);

            btn_anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    stickerView.disable();
                    // disable is called before saveImage, so the sticker view is already in that
                    // state when captureLayout is drawn.
                    saveImage();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

        });

        captureLayout = findViewById(R.id.capturelayout);


        // Defaults to index 1, the second greeting, when no imagepos extra is sent; callers must
        // pass a value from 0 to 19.
        int imgPos = getIntent().getIntExtra("imagepos", 1);

        greetingImageView.setImageResource(greetingResIds[imgPos]);

        // The same greeting is also decoded into the shared Resources.images_bitmap field and
        // handed, together with captureLayout, to Resources.tree.
        Resources.images_bitmap = BitmapFactory.decodeResource(getResources(), greetingResIds[imgPos]);
        Resources.tree(Resources.images_bitmap, captureLayout);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();


        // Drops the weak references and detaches the adapter, so the strip no longer points back
        // at this activity.
        bgClickListenerRef = null;
        activityRef = null;
        bgRecyclerView.setAdapter(null);
        bgRecyclerView = null;
        bgAdapter = null;

        // Only a refresh started from the exit dialog is destroyed here.
        if (adRefreshPending && adsUtils != null)
            adsUtils.destroyRefreshNative();

        if (nativeAdView!=null){
            nativeAdView.destroy();
            nativeAdView = null;
        }

        // After this point adsUtils is null, so no ad call may run once the activity is gone.
        if (adsUtils != null) {
            adsUtils.destroyInterListener();
            adsUtils = null;
        }
    }

    /**
     * Handles the gallery pick. It resolves the file path, decodes a downsampled bitmap, corrects
     * the EXIF rotation, then opens the mask screen.
     */
    ActivityResultLauncher<Intent> galleryLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {

            // Pairs with setFullScreenAdShowing(true) before the picker, and runs for every
            // result, including a cancelled pick.
            adsUtils.setFullScreenAdShowing(false);

            if (result.getResultCode() == RESULT_OK) {
                Intent data = result.getData();
                if (data != null) {
                    Uri selectedImage = data.getData();
                    Cursor cursor = null;
                    String selectedImagePath = null;
                    try {
                        // Asks the content resolver for the DATA column, which is the file path
                        // behind the picked URI. A null URI skips the query and leaves the path
                        // null.
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};

                        if (selectedImage != null)
                            cursor = getContentResolver().query(selectedImage, filePathColumn, null, null,
                                    null);
                        if (cursor != null) {
                            cursor.moveToFirst();

                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            selectedImagePath = cursor.getString(columnIndex);
                            cursor.close();
                        }
                        // The first pass reads only the picture's dimensions, which
                        // calculateImageSize needs, without allocating pixels.
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(selectedImagePath, options);
                        DisplayMetrics m = getResources().getDisplayMetrics();

                        int newSreenWidth = m.widthPixels;
                        int newSreenHeight = m.heightPixels;

                        // In portrait, where width is below height, the target is the screen
                        // height; otherwise it is the screen width. Example: a 1080x1920 screen
                        // targets 1920, so a 3000x4000 photo gives round(4000/1920) = 2.
                        options.inSampleSize = width >= height ? calculateImageSize(options, newSreenWidth) : calculateImageSize(options, newSreenHeight);

                        options.inJustDecodeBounds = false;

                        // The second pass decodes the pixels at the reduced size; the result is
                        // null when the file cannot be decoded.
                        finalBitmap = BitmapFactory.decodeFile(selectedImagePath, options);


                        // Reads the EXIF orientation tag, defaulting to normal, and redraws the
                        // bitmap through a rotation matrix so the picture stands upright. Every
                        // case, including normal, builds a new bitmap.
                        try {
                            ExifInterface ei = null;
                            if (selectedImagePath != null) {
                                ei = new ExifInterface(selectedImagePath);
                            }
                            int orientation = 0;
                            if (ei != null) {
                                orientation = ei.getAttributeInt(
                                        ExifInterface.TAG_ORIENTATION,
                                        ExifInterface.ORIENTATION_NORMAL);
                            }
                            Matrix matrix = new Matrix();


                            switch (orientation) {
                                case ExifInterface.ORIENTATION_ROTATE_90:
                                    matrix.postRotate(90);
                                    //rotated bitmap
                                    finalBitmap = Bitmap.createBitmap(finalBitmap, 0, 0,
                                            finalBitmap.getWidth(), finalBitmap.getHeight(),
                                            matrix, true);
                                    break;

                                case ExifInterface.ORIENTATION_ROTATE_180:
                                    matrix.postRotate(180);
                                    finalBitmap = Bitmap.createBitmap(finalBitmap, 0, 0,
                                            finalBitmap.getWidth(), finalBitmap.getHeight(),
                                            matrix, true);
                                    break;

                                case ExifInterface.ORIENTATION_ROTATE_270:
                                    matrix.postRotate(270);
                                    finalBitmap = Bitmap.createBitmap(finalBitmap, 0, 0,
                                            finalBitmap.getWidth(), finalBitmap.getHeight(),
                                            matrix, true);
                                    break;
                                default:
                                    // unrotated copy; a failed decode ends up in the fallback below
                                    finalBitmap = Bitmap.createBitmap(finalBitmap, 0, 0,
                                            finalBitmap.getWidth(), finalBitmap.getHeight(),
                                            matrix, true);
                                    break;
                            }

                        } catch (Throwable e) {
                            // Reached on any Throwable in the rotation step. The picture is then
                            // loaded straight from the URI at full size, with no rotation applied.
                            e.printStackTrace();
                            System.out.println("Cursor Null");
                            try {
                                finalBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);

                            } catch (IOException e1) {
                                e1.printStackTrace();
                            }
                        }

                    } catch (Exception e) {
                        // Same URI-based load, for when the query or the first decode throws an
                        // exception.
                        e.printStackTrace();
                        System.out.println("Cursor Null");
                        try {
                            finalBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);

                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }
                    // Only a non-null bitmap moves on to BirthdayMaskFrame. The intent carries no
                    // extras, so the picture is left in the static field.
                    if (finalBitmap != null) {
                        Intent intent = new Intent(getApplicationContext(), BirthdayMaskFrame.class);
                        maskLauncher.launch(intent);
                    } else
                        Toast.makeText(getApplicationContext(), "Image Not Found", Toast.LENGTH_LONG).show();
                }
            }
        }
    });
    /**
     * Takes the masked picture from BirthdayMaskFrame.bmp and clears that field, so each result is
     * added only once.
     */
    ActivityResultLauncher<Intent> maskLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result.getResultCode() == RESULT_OK) {
            try {
                Bitmap bitmap = BirthdayMaskFrame.bmp;
                if (bitmap != null) {
                    BirthdayMaskFrame.bmp = null;

                    // Shows the editing layer again if it was hidden.
                    if (mainLayout.getVisibility() == View.GONE) {
                        mainLayout.setVisibility(View.VISIBLE);
                    }

                    // The picture becomes a movable drawable sticker tagged with the hint
                    // Image-Sticker.
                    Sticker sticker = new DrawableSticker(bitmap);
                    String hint = "Image-Sticker";
                    sticker.setHint(hint);
                    stickerView.addSticker(sticker, hint);

                }
            } catch (OutOfMemoryError e) {
                // An OutOfMemoryError while building the sticker is caught and reported with a
                // short message instead of ending the app.
                Toast.makeText(getApplicationContext(), "Low memory", Toast.LENGTH_SHORT).show();
            }
        }
    });

    /**
     * Builds a TextSticker from the AddText extras; an empty text string adds nothing.
     */
    ActivityResultLauncher<Intent> textLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            if (result.getResultCode() == RESULT_OK) {

                TextSticker sticker = new TextSticker(getApplicationContext());
                Intent data = result.getData();
                if (data != null) {
                    String assignedText = data.getStringExtra("text");
                    if (!assignedText.equals("")) {
                        sticker.setText(assignedText);

                        // 0 is read as no colour chosen, so the sticker keeps its default colour.
                        int assignedColor = data.getIntExtra("color", 0);
                        if (assignedColor != 0) {
                            sticker.setTextColor(assignedColor);
                        }

                        // Gives each character its own colour. The array holds colour resource
                        // ids, resolved with ContextCompat, and entry i colours character i, so it
                        // needs at least as many entries as the text has characters. The spanned
                        // text replaces the plain text set above.
                        int[] colors = data.getIntArrayExtra("random_colors");
                        if (colors != null && colors.length != 0) {
                            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                            for (int i = 0; i < assignedText.length(); i++) {
                                SpannableString partText = new SpannableString(Character.toString(assignedText.charAt(i)));
                                partText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getApplicationContext(), colors[i])), 0, 1, 0);
                                spannableStringBuilder.append(partText);
                            }
                            sticker.setText(spannableStringBuilder);
                        }

                        int[] gradientColors = data.getIntArrayExtra("gradient_colors");

                        // There are two stops, 0 and 1, so gradient_colors must hold exactly two
                        // colours, because LinearGradient rejects colour and position arrays of
                        // different lengths.
                        float[] position = new float[]{0, 1};

                        if (gradientColors != null && gradientColors.length != 0) {
                            // A vertical gradient from 0 to 50 pixels, mirrored beyond that, so on
                            // taller text the colours run back and forth.
                            Shader linearGradient = new LinearGradient(0, 0, 0, 50, gradientColors, position, Shader.TileMode.MIRROR);
                            sticker.setLinearShader(linearGradient);
                        } else {
                            // A shadow is applied only when there is no gradient. When all of
                            // these extras are absent, every value passed is 0.
                            try {
                                int shadowColor = data.getIntExtra("shadow_color", 0);
                                float dx = data.getIntExtra("shd_x", 0);
                                float dy = data.getIntExtra("shd_y", 0);
                                int radius = data.getIntExtra("shadow_radius", 0);
                                sticker.setShadowLayer(radius, dx, dy, shadowColor);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        // The typeface extra is a path inside the app's assets folder.
                        String typefacePath = data.getStringExtra("typeface");
                        if (typefacePath != null) {
                            Typeface typeface = Typeface.createFromAsset(getAssets(), typefacePath);
                            sticker.setTypeface(typeface);
                        }

                        sticker.resizeText();

                        stickerView.setConstrained(true);
                        // The alpha is set on the whole StickerView, so it changes every sticker
                        // on it, not just this one.
                        stickerView.setAlpha(data.getFloatExtra("text_alpha", 1));
                        stickerView.addSticker(sticker, Sticker.Position.CENTER);
                        stickerView.setLocked(false);

                    }
                }
            }
        }
    });
    /**
     * Runs for any result that carries data, without checking the result code; pos defaults to 0,
     * which is the first sticker.
     */
    ActivityResultLauncher<Intent> stickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        Intent data = result.getData();
        if (data != null) {
            int selectedInd = data.getIntExtra("pos", 0);
            int resId = stickerIds.get(selectedInd);
            Drawable d = getApplicationContext().getResources().getDrawable(resId);
            Sticker sticker = new DrawableSticker(d);
            String text = "Image-Sticker";
            sticker.setHint(text);
            stickerView.addSticker(sticker, text);
        }
    });

    /**
     * Renders captureLayout into a JPEG under Pictures/PhotoOnBirthdayCake/Cakes on a worker
     * thread. It then shows an interstitial on the main thread and opens GalleryShare with a URI
     * to the new file.
     */
    public void saveImage() {

        // The spinner cannot be cancelled, so the screen stays blocked until the worker posts a
        // dismiss on either success or failure.
        ProgressDialog progressDialog = new ProgressDialog(activityRef.get());
        progressDialog.setMessage("Saving Image....");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();

        // A new single-thread executor is made for each save, and the handler on the main looper
        // carries the result back to the UI.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());

        executor.execute(()->{

            File folder;
            File imageFile;
            // The bitmap matches the layout's current size in pixels, so the layout must already
            // be laid out with nonzero width and height.
            Bitmap returnedBitmap = Bitmap.createBitmap(captureLayout.getWidth(), captureLayout.getHeight(),
                    Bitmap.Config.ARGB_8888);
            // Bind a canvas to it
            Canvas canvas = new Canvas(returnedBitmap);
            // Get the view's background
            Drawable bgDrawable = captureLayout.getBackground();
            if (bgDrawable != null)
                // has background drawable, then draw it on the canvas
                bgDrawable.draw(canvas);
            else
                // does not have background drawable, then draw white background
                // on
                // the canvas
                canvas.drawColor(Color.WHITE);
            // draw the view on the canvas
            captureLayout.draw(canvas);

            // mkdirs returns false when the folder already exists, so its result is only printed,
            // never checked.
            folder = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES).getAbsolutePath()
                    + "/PhotoOnBirthdayCake/Cakes/");
            boolean success = folder.mkdirs();
            System.out.println(success);
            // Names take a number from 0 to 9999, e.g. "Happy Birthday-4821.jpg"; a name already
            // on disk is drawn again, so no earlier card is written over.
            String fileName = "Happy Birthday-" + new Random().nextInt(10000) + ".jpg";
            while (new File(folder, fileName).exists()) {
                fileName = "Happy Birthday-" + new Random().nextInt(10000) + ".jpg";
            }
            imageFile = new File(folder, fileName);

            // try-with-resources closes the stream on both the success and the failure path.
            try (FileOutputStream out = new FileOutputStream(imageFile)) {

                // compress returns false when a write fails.
                if (!returnedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) throw new IOException("JPEG not written");

                out.flush();
            } catch (Exception e) {
                e.printStackTrace();
                // Nothing was saved: the dialog closes with a message, no share screen opens.
                handler.post(() -> {
                    progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Image Not Saved", Toast.LENGTH_SHORT).show();
                });
                return;
            }

            // Asks the media scanner to index the new file so it shows up in gallery apps; the
            // callback only logs the path and URI.
            MediaScannerConnection.scanFile(getApplicationContext(),
                    new String[] { imageFile.toString() }, null,
                    (path, uri) -> {
                        Log.i("ExternalStorage", "Scanned " + path + ":");
                        Log.i("ExternalStorage", "-> uri=" + uri);
                    });
            // Written from the worker thread; Back reads it later on the main thread.
            isSaved = true;






            // All UI work happens back on the main thread.
            handler.post(()->{
                progressDialog.dismiss();
                adsUtils.displayInterstitial(()->{

                    Intent sharingIntent = new Intent(getApplicationContext(),
                            GalleryShare.class);
                    Uri uri;
                    // From API 23 the file is shared through the app's FileProvider authority;
                    // older versions pass a plain file URI.
                    if (Build.VERSION.SDK_INT > 22) {
                        uri = FileProvider.getUriForFile(
                                getApplicationContext(),
                                "best.live_wallpapers.name_on_birthday_cake_pro.fileprovider", imageFile);
                    } else {
                        uri = Uri.fromFile(imageFile);
                    }


                    // Grants read and write access on the URI to each package whose activity
                    // resolves the GalleryShare intent.
                    for (ResolveInfo resolveInfo : getPackageManager().queryIntentActivities(sharingIntent, PackageManager.MATCH_DEFAULT_ONLY)) {
                        String packageName = resolveInfo.activityInfo.packageName;
                        grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    }
                    // The URI is passed as a string extra named uripath.
                    sharingIntent.putExtra("uripath", uri.toString());
                    startActivity(sharingIntent);

                });

            });

        });
        // The thread ends once this save is done.
        executor.shutdown();

    }

    /**
     * Splits the screen height into sixths and keeps 60 percent of one sixth. A 1920-pixel screen
     * gives unitHeight 320 and scaledHeight 192.
     */
    public void scaleBitmap(){

        unitHeight = height/6;
        scaledHeight =  (int) (unitHeight * 0.6f);


    }

}
