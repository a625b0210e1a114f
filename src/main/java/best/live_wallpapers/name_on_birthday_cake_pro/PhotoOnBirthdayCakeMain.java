/*
 * Runs the app's home menu. Each tile tap stores an action code in pendingAction and may first
 * pass a media permission check. It then plays a shared bounce animation whose end listener opens
 * the chosen screen, often behind an interstitial shown through adsUtils. The name-on-cake tile
 * opens a name dialog instead. The name is written into twenty cake templates in DatabaseHandler_2
 * by init on an IO thread while a loading dialog blocks the screen, and NameOnCakeSelect then
 * opens with that name. A navigation drawer offers home, more apps, share, rate and reminders, and
 * onDestroy disposes the template build and releases the banner and interstitial listener.
 */
package best.live_wallpapers.name_on_birthday_cake_pro;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import best.live_wallpapers.name_on_birthday_cake_pro.appgallery.AppGallery;
import best.live_wallpapers.name_on_birthday_cake_pro.birthday_greetings.GreetingSelection;
import best.live_wallpapers.name_on_birthday_cake_pro.birthday_reminder.ListBirthdays;
import best.live_wallpapers.name_on_birthday_cake_pro.birthday_video.Constants;
import best.live_wallpapers.name_on_birthday_cake_pro.custom_gallery_multiple.GalleryActivity;
import best.live_wallpapers.name_on_birthday_cake_pro.gif_maker.GifSelect;
import best.live_wallpapers.name_on_birthday_cake_pro.name_on_cake.DatabaseHandler_2;
import best.live_wallpapers.name_on_birthday_cake_pro.name_on_cake.NameOnCakeSelect;
import best.live_wallpapers.name_on_birthday_cake_pro.name_on_cake.Resources;
import best.live_wallpapers.name_on_birthday_cake_pro.name_on_cake.TemplateInfo;
import best.live_wallpapers.name_on_birthday_cake_pro.name_on_cake.TextInfo;
import best.live_wallpapers.name_on_birthday_cake_pro.photo_on_cake.PhotoCakeSelection;
import best.live_wallpapers.name_on_birthday_cake_pro.unified.GalaxyAdsUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.Objects;

/**
 * Also serves as its own drawer's item listener; onCreate registers it with the NavigationView.
 */
public class PhotoOnBirthdayCakeMain extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener{

    /**
     * One animation instance is shared by every tile. Its single listener, attached at the end of
     * onCreate, reads pendingAction when the bounce ends to decide what opens, so the tap handlers
     * only pick the code and the tile to bounce.
     */
    private Animation bounce1;
    /**
     * Field names do not all match their view ids: name_rate_reminder is R.id.name_rate,
     * name_share_video is R.id.name_share and name_rate2_gif is R.id.name_rate2. All nine are
     * looked up in onCreate before any listener can run.
     */
    private ImageView name_on_cake_button, name_rate_reminder, name_greetings_button, name_creations, phot_on_cake_button,name_share_video,name_agecalculator,name_rate2_gif,rate2;
    private DrawerLayout mDrawerLayout;
    /**
     * Input of the current nameDialog; rebound every time addDialog inflates a new dialog, so
     * older dialogs' views are not reused.
     */
    private EditText editText_dialog;

    /**
     * Screen size in pixels, written by init on the IO thread and public so other classes can read
     * it; as static ints they stay 0 until the first name submission.
     */
    public static int width,height;
    /**
     * Width divided by height as a float; for example, a 1080 by 1920 display gives 1080 / 1920 =
     * 0.5625.
     */
    public static float ratio;
    /**
     * Blocking loading dialog created in onSubscribe of getObjectData's observer and dismissed in
     * onComplete or onError; each submission replaces it with a new one.
     */
    private Dialog dialog;
    /**
     * Name from the last accepted submission; it is stored before the template build is subscribed
     * and read later in onComplete as the "text" extra.
     */
    private String enterName;
    /**
     * Stays null unless onCreate found the device online with consent given; onDestroy relies on
     * that null to skip banner cleanup.
     */
    AdView bannerAd;
    /**
     * Hidden with GONE when no banner is created, so it takes no space in the layout.
     */
    FrameLayout adContainer; // Container for Adaptive Banner
    /**
     * Name entry dialog built by addDialog for action code 1; dismissed only after a non-empty
     * name starts the template build.
     */
    private Dialog nameDialog;
    /** The template build under way; onDestroy disposes it so its callbacks never reach a destroyed screen. */
    private Disposable templatesDisposable;

    /**
     * Set in onCreate and set to null in onDestroy; the dialogs and the banner sizing take their
     * context from its get().
     */
    WeakReference<Activity> activityWeakReference;
    /**
     * Read from the application object when the activity instance is constructed, before onCreate
     * runs; onDestroy releases its interstitial listener and then sets this field to null.
     */
    GalaxyAdsUtils adsUtils = MyApplication.getInstance().getGalaxyAdsUtils();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layout;
        // Devices on LOLLIPOP or newer get activity_main_ddd; older ones get activity_main_ddd2,
        // and both must define every id looked up below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            layout = R.layout.activity_main_ddd;
        }
        else {
            layout = R.layout.activity_main_ddd2;
        }
        setContentView(layout);
        // Created before the banner block, which passes get() to adsUtils.getAdSize.
        activityWeakReference = new WeakReference<Activity>(this);

        adContainer = findViewById(R.id.frameLayout);
        // A banner is built only when both checks pass; otherwise the container is hidden and
        // bannerAd stays null.
        if (Constants.isOnline(getApplicationContext()) && adsUtils.isConsentGiven()) {
            // The AdView uses the application context and is added to the container before its
            // size is set and the request is made.
            bannerAd = new AdView(getApplicationContext());
            bannerAd.setAdUnitId(getString(R.string.banner_id));
            adContainer.addView(bannerAd);
            AdRequest adRequest = new AdRequest.Builder().build();
            AdSize adSize = adsUtils.getAdSize(activityWeakReference.get());
            // The ad size has to be on the AdView before loadAd is called, so this step must stay
            // ahead of the load below.
            bannerAd.setAdSize(adSize);

            // Start loading the ad in the background.
            bannerAd.loadAd(adRequest);
        }else
            adContainer.setVisibility(View.GONE);

        mDrawerLayout = findViewById(R.id.drawer_layout);
        // This activity handles the drawer's item taps in onNavigationItemSelected.
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Passing null removes the default icon tint, so drawer icons keep their own colors.
        navigationView.setItemIconTintList(null);
        View drawerButton = findViewById(R.id.navigationnn);
        // Opens the drawer from the left edge, the same gravity that the home item uses to close
        // it.
        drawerButton.setOnClickListener(view -> mDrawerLayout.openDrawer(Gravity.LEFT));
        // Loaded once here and reused by every tile; the listener attached below is the only one
        // it has.
        bounce1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
        name_on_cake_button = findViewById(R.id.name_on_cake_button);
        name_rate_reminder = findViewById(R.id.name_rate);
        name_greetings_button = findViewById(R.id.name_greetings_button);
        name_creations = findViewById(R.id.name_creations);
        phot_on_cake_button = findViewById(R.id.phot_on_cake_button);
        name_share_video = findViewById(R.id.name_share);
        name_agecalculator = findViewById(R.id.name_agecalculator);
        name_rate2_gif = findViewById(R.id.name_rate2);
        rate2 = findViewById(R.id.rate2);
        // The rate tile skips the permission check: it sets code 9, clears any bounce on the other
        // eight tiles and bounces itself, and the end listener then calls rate().
        rate2.setOnClickListener(view -> {
            pendingAction = 9;
            name_agecalculator.clearAnimation();
            name_rate2_gif.clearAnimation();
            phot_on_cake_button.clearAnimation();
            name_greetings_button.clearAnimation();
            name_creations.clearAnimation();
            name_rate_reminder.clearAnimation();
            name_share_video.clearAnimation();
            name_on_cake_button.clearAnimation();
            rate2.startAnimation(bounce1);
        });

        // Tiles with codes 1 to 6 and 8 follow this shape: on API 23 and newer requestPermission
        // calls passActivity once the media permission is held, while older devices go straight to
        // passActivity, which starts the bounce.
        name_on_cake_button.setOnClickListener(view -> {
            pendingAction = 1;
            if (Build.VERSION.SDK_INT >= 23) {
                requestPermission();
            }
            else
                passActivity();
        });
        // Code 2; after the bounce the end listener opens AppGallery.
        name_creations.setOnClickListener(view -> {
            pendingAction = 2;
            if (Build.VERSION.SDK_INT >= 23) {
                requestPermission();
            }
            else
                passActivity();
        });

        // Code 5; after the bounce the end listener opens ListBirthdays.
        name_rate_reminder.setOnClickListener(view -> {
            pendingAction = 5;
            if (Build.VERSION.SDK_INT >= 23) {
                requestPermission();
            }
            else
                passActivity();
        });
        // Code 6; after the bounce the end listener opens GalleryActivity with the "type" extra
        // set to "multi".
        name_share_video.setOnClickListener(view -> {
            pendingAction = 6;
            if (Build.VERSION.SDK_INT >= 23) {
                requestPermission();
            }
            else
                passActivity();
        });
        // Code 3; after the bounce GreetingSelection opens, directly or through an interstitial
        // depending on MyApplication.openadDisplayed.
        name_greetings_button.setOnClickListener(view -> {
            pendingAction = 3;
            if (Build.VERSION.SDK_INT >= 23) {
                requestPermission();
            }
            else
                passActivity();
        });
        // Code 4; after the bounce PhotoCakeSelection opens with an "image_path" extra, directly
        // or through an interstitial.
        phot_on_cake_button.setOnClickListener(view -> {
            pendingAction = 4;
            if (Build.VERSION.SDK_INT >= 23) {
                requestPermission();
            }
            else
                passActivity();
        });

        // The age calculator tile needs no permission: it sets code 7, clears the other tiles and
        // bounces itself, so passActivity never sees code 7.
        name_agecalculator.setOnClickListener(view -> {
            pendingAction = 7;
            phot_on_cake_button.clearAnimation();
            name_rate2_gif.clearAnimation();
            name_on_cake_button.clearAnimation();
            name_greetings_button.clearAnimation();
            name_creations.clearAnimation();
            name_rate_reminder.clearAnimation();
            name_share_video.clearAnimation();
            rate2.clearAnimation();
            name_agecalculator.startAnimation(bounce1);

        });

        // Code 8; after the bounce GifSelect opens, directly or through an interstitial.
        name_rate2_gif.setOnClickListener(view -> {
            pendingAction = 8;
            if (Build.VERSION.SDK_INT >= 23) {
                requestPermission();
            }
            else
                passActivity();
        });


        bounce1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                Intent intent;
                // Cases that return open their target themselves (dialog, rate or interstitial
                // callback); cases that break leave an intent for the single startActivity at the
                // end.
                switch (pendingAction) {
                    case 1:
                        // Code 1 opens the name dialog instead of a screen; the template build and
                        // NameOnCakeSelect follow from the dialog.
                        addDialog();
                        return;
                    case 2:
                        intent = new Intent(getApplicationContext(), AppGallery.class);
                        break;
                    case 3:
                        // When the flag is true it is reset to false and the screen opens at once
                        // with no interstitial. When it is false, the start is handed to
                        // displayInterstitial as a callback. So right after the flag is set, one
                        // tap opens directly and the next goes through the interstitial path.
                        if (MyApplication.openadDisplayed) {
                            MyApplication.openadDisplayed = false;
                            intent = new Intent(getApplicationContext(), GreetingSelection.class);
                        } else {
                            adsUtils.displayInterstitial(() ->
                                    startActivity(new Intent(getApplicationContext(), GreetingSelection.class)));
                            return;
                        }

                        break;
                    case 4:
                        if (MyApplication.openadDisplayed) {
                            MyApplication.openadDisplayed = false;
                            intent = new Intent(getApplicationContext(), PhotoCakeSelection.class);
                            // The literal string "null" is passed as the extra, not a null
                            // reference.
                            intent.putExtra("image_path", "null");
                        } else {
                            adsUtils.displayInterstitial(() -> {
                                Intent photoCakeIntent = new Intent(getApplicationContext(), PhotoCakeSelection.class);
                                photoCakeIntent.putExtra("image_path", "null");
                                startActivity(photoCakeIntent);
                            });
                            return;
                        }
                        break;
                    case 5:
                        // Also reachable from the drawer's reminder item.
                        intent = new Intent(getApplicationContext(), ListBirthdays.class);
                        break;
                    case 6:
                        intent = new Intent(getApplicationContext(), GalleryActivity.class);
                        // "multi" is the only "type" value this screen sends to GalleryActivity.
                        intent.putExtra("type", "multi");
                        break;
                    case 7:
                        // Unlike codes 3, 4 and 8, the age calculator ignores openadDisplayed and
                        // always goes through displayInterstitial.
                        adsUtils.displayInterstitial(() ->
                                startActivity(new Intent(getApplicationContext(), AgeCalculator.class)));
                        return;
                    case 8:
                        if (MyApplication.openadDisplayed) {
                            MyApplication.openadDisplayed = false;
                            intent = new Intent(getApplicationContext(), GifSelect.class);
                        } else {
                            adsUtils.displayInterstitial(() ->
                                    startActivity(new Intent(getApplicationContext(), GifSelect.class)));
                            return;
                        }
                        break;
                    case 9:
                        // rate() opens the store page itself, so there is no intent to start here.
                        rate();
                        return;
                    default:
                        // Covers code 0, the int field's default before any tap, so a bounce with
                        // no stored code does nothing.
                        return;
                }
                startActivity(intent);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }
    /**
     * Action code of the last tapped tile: 1 name on cake, 2 AppGallery, 3 GreetingSelection, 4
     * PhotoCakeSelection, 5 ListBirthdays, 6 GalleryActivity, 7 AgeCalculator, 8 GifSelect, 9
     * rate. The tap listeners write it, and passActivity and the bounce listener read it.
     */
    int pendingAction;
    /**
     * Builds and shows a new centered name dialog on every call. Submitting through the keyboard's
     * Done action or the ok button runs the same steps: reject empty text with a toast, or store
     * the name, start the template build and dismiss.
     */
    private void addDialog() {
        nameDialog = new Dialog(activityWeakReference.get(), R.style.AnimDialog);
        if (nameDialog.getWindow() != null) {
            // requestFeature must come before setContentView, so the window setup stays ahead of
            // the inflation below.
            nameDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            nameDialog.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        }
        // requireNonNull makes a dialog without a window fail here with NullPointerException
        // rather than at the later window calls.
        Objects.requireNonNull(nameDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        nameDialog.getWindow().setGravity(Gravity.CENTER);
        nameDialog.setContentView(R.layout.dialog_text);

        editText_dialog = nameDialog.findViewById(R.id.edit);
        // Single-line mode makes the keyboard offer an action button, which is what the editor
        // action listener below responds to.
        editText_dialog.setSingleLine(true);
        editText_dialog.setOnEditorActionListener((textView, i, keyEvent) -> {
            // Only IME_ACTION_DONE is handled; returning false for other actions leaves them to
            // the default handling.
            if (i == EditorInfo.IME_ACTION_DONE) {
                String s = editText_dialog.getText().toString();
                // Only the exact empty string is rejected, so a name of just spaces, such as "  ",
                // passes and goes into every template.
                if (s.equals("")) {
                    Toast.makeText(getApplicationContext(), "Please Enter Text..", Toast.LENGTH_LONG).show();
                } else {
                    // enterName must be set before subscribing, because onComplete reads it to
                    // build the NameOnCakeSelect intent.
                    enterName = s;
                    getStringObservable(s).subscribe(getObjectData());
                    nameDialog.dismiss();
                }

                // The field is cleared on both branches, so after a rejected empty entry the user
                // types again into an empty box.
                editText_dialog.setText("");
                return true;
            }
            return false;
        });
        // Same rules as the Done action: empty text shows a toast and keeps the dialog open, while
        // any other text starts the build and closes it.
        nameDialog.findViewById(R.id.ok).setOnClickListener(view -> {
            String s = editText_dialog.getText().toString();
            if (s.equals("")) {
                Toast.makeText(getApplicationContext(), "Please Enter Text..", Toast.LENGTH_LONG).show();
            } else {
                enterName = s;
                getStringObservable(s).subscribe(getObjectData());
                nameDialog.dismiss();
            }
            editText_dialog.setText("");
        });
        nameDialog.show();
    }
    /**
     * Creates a fresh observer for each submission. It is only subscribed through
     * getStringObservable, so onError and onComplete arrive on the main thread and can touch
     * dialogs and start activities.
     */
    private Observer<String> getObjectData() {
        return new Observer<String>() {
            @Override
            public void onSubscribe(@NonNull Disposable disposable) {
                // The disposable is kept so onDestroy can cut off the callbacks. onSubscribe runs
                // on the thread that calls subscribe, the main thread here, so the dialog below
                // can be built and shown.
                templatesDisposable = disposable;
                dialog = new Dialog(activityWeakReference.get());
                Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().setGravity(Gravity.CENTER);
                dialog.setContentView(R.layout.loading_dialog);
                // Not cancelable, so back presses cannot close the spinner while the IO thread is
                // still writing templates.
                dialog.setCancelable(false);
                dialog.show();
            }
            @Override
            public void onNext(@NonNull String s) {

            }
            @Override
            public void onError(@NonNull Throwable e) {
                // The loading dialog closes, and the error message is shown on the main thread
                // because of observeOn.
                dialog.dismiss();
                Toast.makeText(getApplicationContext(),"Error "+e.getMessage(),Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {
                // The loading dialog closes before displayInterstitial gets the callback that
                // starts NameOnCakeSelect with the stored name.
                dialog.dismiss();
                adsUtils.displayInterstitial(() -> {
                    Intent intent = new Intent(getApplicationContext(), NameOnCakeSelect.class);
                    intent.putExtra("text", enterName);
                    startActivity(intent);
                });
            }
        };
    }
    /**
     * Wraps init in a source that emits nothing and completes. subscribeOn runs init on an IO
     * thread, and observeOn moves the completion or error back to the main thread.
     */
    private Observable<String> getStringObservable(String s) {
        return Observable.<String>create(emitter -> {
            // If init throws, Observable.create sends the exception to onError, so the observer
            // still dismisses the loading dialog and shows a toast.
            init(s);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    /**
     * Fills the template database for a submitted name. It first records the screen size here and
     * in Resources, then sets a 1:1 aspect ratio, and after that inserts twenty templates. Each
     * template gets three text rows: "Happy", "Birthday", and the name passed in.
     */
    private void init(String text) {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        // getSize fills the Point with the display width and height in pixels; for example, 1080
        // by 1920 gives width 1080 and height 1920.
        display.getSize(size);
        width = size.x;
        height = size.y;
        ratio = (float) width / (float) height;
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The metrics are stored in the static fields of Resources as well as in width and height
        // above.
        Resources.currentScreenWidth = metrics.widthPixels;
        Resources.currentScreenHeight = metrics.heightPixels;
        // The handler comes from getDbHandler with the application context rather than this
        // activity.
        DatabaseHandler_2 db = DatabaseHandler_2.getDbHandler(getApplicationContext());
        // resetDatabase runs before the first insert, so every insert below happens after it.
        db.resetDatabase();
        // Together with the two screen fields above, this is written before the first
        // Resources.getNew* call in this method.
        Resources.aspectRatioWidth = 1;
        Resources.aspectRatioHeight = 1;
        //region 1

        long temp = db.insertTemplateRow(new TemplateInfo("cak1", "cak1", "3:5", "Background", "90", "FREESTYLE", "", "", "", 0, 0));
        // insertTemplateRow returns a long row id; it is narrowed to int and passed as the first
        // argument of each TextInfo, which links the three text rows to this template.
        int templateId = (int) temp;

        // Template cak1 places its rows at x arguments 18, 20 and 18 and y arguments 380, 441 and
        // 504, so the y values step down by 61 and then 63. All three rows share the 250 by 82
        // size arguments.
        String titleString = "Happy";
        String fontName = "fonts/nyala.ttf";
        int textAlpha = 255;
        // The eight-digit form is read by Color.parseColor as alpha, red, green and blue, so the
        // leading FF here gives full alpha, matching textAlpha 255.
        int textColor = Color.parseColor("#FFFC6002");
        // Every row in every template passes only 0 or empty strings in the remaining slots; the
        // value after "TEXT" (1, 2 or 3) is the only one that differs between the three rows of a
        // template.
        TextInfo textInfo = new TextInfo(templateId, titleString, fontName, textColor, textAlpha, 0, 0, 0, "0",
                0, 0, Resources.getNewX(18), Resources.getNewY(380), Resources.getNewWidth(250), Resources.getNewHeight(82), 0, "TEXT", 1, 0, 0, 0, 0, 0, "", "", "");
        db.insertTextInfoRow(textInfo);

        titleString = "Birthday";
        fontName = "fonts/nyala.ttf";
        textAlpha = 255;
        textColor = Color.parseColor("#FFFC6002");
        textInfo = new TextInfo(templateId, titleString, fontName, textColor, textAlpha, 0, 0, 0, "0",
                0, 0, Resources.getNewX(20), Resources.getNewY(441), Resources.getNewWidth(250), Resources.getNewHeight(82), 0, "TEXT", 2, 0, 0, 0, 0, 0, "", "", "");
        db.insertTextInfoRow(textInfo);

        // The third row holds the submitted name as typed, with no trimming or length limit, in
        // every template.
        titleString = text;
        fontName = "fonts/nyala.ttf";
        textAlpha = 255;
        textColor = Color.parseColor("#FFFC6002");
        textInfo = new TextInfo(templateId, titleString, fontName, textColor, textAlpha, 0, 0, 0, "0",
                0, 0, Resources.getNewX(18), Resources.getNewY(504), Resources.getNewWidth(250), Resources.getNewHeight(82), 0, "TEXT", 3, 0, 0, 0, 0, 0, "", "", "");
        db.insertTextInfoRow(textInfo);

        //endregion


        //region 2


        long temp2 = db.insertTemplateRow(new TemplateInfo("cak2", "cak2", "3:5", "Background", "90", "FREESTYLE", "", "", "", 0, 0));
        int templateId2 = (int) temp2;

        // cak2 keeps "Happy" and "Birthday" at x argument 100 with width 330. The name row moves
        // right to 140 and narrows to 250, and the y arguments run 520, 570 and 625 with height
        // 110 throughout.
        String titleString2 = "Happy";
        String fontName2 = "fonts/moolbor.ttf";
        int textAlpha2 = 255;
        int textColor2 = Color.parseColor("#FFF6FF00");
        TextInfo textInfo2 = new TextInfo(templateId2, titleString2, fontName2, textColor2, textAlpha2, 0, 0, 0, "0",
                0, 0, Resources.getNewX(100), Resources.getNewY(520), Resources.getNewWidth(330), Resources.getNewHeight(110), 0, "TEXT", 1, 0, 0, 0, 0, 0, "", "", "");
        db.insertTextInfoRow(textInfo2);

        titleString2 = "Birthday";
        fontName2 = "fonts/moolbor.ttf";
        textAlpha2 = 255;
        textColor2 = Color.parseColor("#FFF6FF00");
        textInfo2 = new TextInfo(templateId2, titleString2, fontName2, textColor2, textAlpha2, 0, 0, 0, "0",
                0, 0, Resources.getNewX(100), Resources.getNewY(570), Resources.getNewWidth(330), Resources.getNewHeight(110), 0, "TEXT", 2, 0, 0, 0, 0, 0, "", "", "");
        db.insertTextInfoRow(textInfo2);

        titleString2 = text;
        fontName2 = "fonts/moolbor.ttf";
        textAlpha2 = 255;
        textColor2 = Color.parseColor("#FFF6FF00");
        textInfo2 = new TextInfo(templateId2, titleString2, fontName2, textColor2, textAlpha2, 0, 0, 0, "0",
                0, 0, Resources.getNewX(140), Resources.getNewY(625), Resources.getNewWidth(250), Resources.getNewHeight(110), 0, "TEXT", 3, 0, 0, 0, 0, 0, "", "", "");
        db.insertTextInfoRow(textInfo2);

        //endregion

        //region 3

        long temp3 = db.insertTemplateRow(new TemplateInfo("cak10", "cak10", "3:5", "Background", "90", "FREESTYLE", "", "", "", 0, 0));
        int templateId3 = (int) temp3;

        // cak10 is the third template inserted, ahead of cak4, so insertion order does not follow
        // the numeric order of the names. All rows sit at x argument 210 with 220 by 62 size, and
        // y steps evenly by 50: 360, 410 and 460.
        String titleString3 = "Happy";
        String fontName3 = "fonts/mvlatin.ttf";
        int textAlpha3 = 255;
        int textColor3 = Color.parseColor("#FFF40064");
        TextInfo textInfo3 = new TextInfo(templateId3, titleString3, fontName3, textColor3, textAlpha3, 0, 0, 0, "0",
                0, 0, Resources.getNewX(210), Resources.getNewY(360), Resources.getNewWidth(220), Resources.getNewHeight(62), 0, "TEXT", 1, 0, 0, 0, 0, 0, "", "", "");
        db.insertTextInfoRow(textInfo3);

        titleString3 = "Birthday";
        fontName3 = "fonts/mvlatin.ttf";
        textAlpha3 = 255;
        textColor3 = Color.parseColor("#FFF40064");
        textInfo3 = new TextInfo(templateId3, titleString3, fontName3, textColor3, textAlpha3, 0, 0, 0, "0",
                0, 0, Resources.getNewX(210), Resources.getNewY(410), Resources.getNewWidth(220), Resources.getNewHeight(62), 0, "TEXT", 2, 0, 0, 0, 0, 0, "", "", "");
        db.insertTextInfoRow(textInfo3);

        titleString3 = text;
        fontName3 = "fonts/mvlatin.ttf";
        textAlpha3 = 255;
        textColor3 = Color.parseColor("#FFF40064");
        textInfo3 = new TextInfo(templateId3, titleString3, fontName3, textColor3, textAlpha3, 0, 0, 0, "0",
                0, 0, Resources.getNewX(210), Resources.getNewY(460), Resources.getNewWidth(220), Resources.getNewHeight(62), 0, "TEXT", 3, 0, 0, 0, 0, 0, "", "", "");
        db.insertTextInfoRow(textInfo3);

        //endregion

        //region 4

        long temp4 = db.insertTemplateRow(new TemplateInfo("cak4", "cak4", "3:5", "Background", "90", "FREESTYLE", "", "", "", 0, 0));
        int templateId4 = (int) temp4;

        // cak4 shifts each row right as it goes down: x arguments 6, 45 and 100 with y 560, 620
        // and 680, a steady 60 step. The name row is 230 wide instead of 250.
        String titleString4 = "Happy";
        String fontName4 = "fonts/impact.ttf";
        int textAlpha4 = 255;
        int textColor4 = Color.parseColor("#FF9C0BEF");
        TextInfo textInfo4 = new TextInfo(templateId4, titleString4, fontName4, textColor4, textAlpha4, 0, 0, 0, "0",
                0, 0, Resources.getNewX(6), Resources.getNewY(560), Resources.getNewWidth(250), Resources.getNewHeight(82), 0, "TEXT", 1, 0, 0, 0, 0, 0, "", "", "");
        db.insertTextInfoRow(textInfo4);

        titleString4 = "Birthday";
        fontName4 = "fonts/impact.ttf";
        textAlpha4 = 255;
        textColor4 = Color.parseColor("#FF9C0BEF");
        textInfo4 = new TextInfo(templateId4, titleString4, fontName4, textColor4, textAlpha4, 0, 0, 0, "0",
                0, 0, Resources.getNewX(45), Resources.getNewY(620), Resources.getNewWidth(250), Resources.getNewHeight(82), 0, "TEXT", 2, 0, 0, 0, 0, 0, "", "", "");
        db.insertTextInfoRow(textInfo4);

        titleString4 = text;
        fontName4 = "fonts/impact.ttf";
        textAlpha4 = 255;
        textColor4 = Color.parseColor("#FF9C0BEF");
        textInfo4 = new TextInfo(templateId4, titleString4, fontName4, textColor4, textAlpha4, 0, 0, 0, "0",
                0, 0, Resources.getNewX(100), Resources.getNewY(680), Resources.getNewWidth(230), Resources.getNewHeight(82), 0, "TEXT", 3, 0, 0, 0, 0, 0, "", "", "");
        db.insertTextInfoRow(textInfo4);

        //endregion


        //region 6

        long temp6 = db.insertTemplateRow(new TemplateInfo("cak5", "cak5", "3:5", "Background", "90", "FREESTYLE", "", "", "", 0, 0));
        int templateId6 = (int) temp6;

        // cak5 uses the same font path as cak12. Its rows sit at x arguments 155, 155 and 175 and
        // y 440, 500 and 555, all with height 110.
        String titleString6 = "Happy";
        String fontName6 = "fonts/gabriola.ttf";
        int textAlpha6 = 255;
        // With eight digits and leading FF this parses to the same int as the six-digit "#000000"
        // used by cak13, because parseColor gives six-digit values full alpha.
        int textColor6 = Color.parseColor("#FF000000");
        TextInfo textInfo6 = new TextInfo(templateId6, titleString6, fontName6, textColor6, textAlpha6, 0, 0, 0, "0",
                0, 0, Resources.getNewX(155), Resources.getNewY(440), Resources.getNewWidth(250), Resources.getNewHeight(110), 0, "TEXT", 1, 0, 0, 0, 0, 0, "", "", "");
        db.insertTextInfoRow(textInfo6);

        titleString6 = "Birthday";
        fontName6 = "fonts/gabriola.ttf";
        textAlpha6 = 255;
        textColor6 = Color.parseColor("#FF000000");
        textInfo6 = new TextInfo(templateId6, titleString6, fontName6, textColor6, textAlpha6, 0, 0, 0, "0",
                0, 0, Resources.getNewX(155), Resources.getNewY(500), Resources.getNewWidth(250), Resources.getNewHeight(110), 0, "TEXT", 2, 0, 0, 0, 0, 0, "", "", "");
        db.insertTextInfoRow(textInfo6);

        titleString6 = text;
        fontName6 = "fonts/gabriola.ttf";
        textAlpha6 = 255;
        textColor6 = Color.parseColor("#FF000000");
        textInfo6 = new TextInfo(templateId6, titleString6, fontName6, textColor6, textAlpha6, 0, 0, 0, "0",
                0, 0, Resources.getNewX(175), Resources.getNewY(555), Resources.getNewWidth(250), Resources.getNewHeight(110), 0, "TEXT", 3, 0, 0, 0, 0, 0, "", "", "");
        db.insertTextInfoRow(textInfo6);

        //endregion


        //region 7

        long temp7 = db.insertTemplateRow(new TemplateInfo("cak6", "cak6", "3:5", "Background", "90", "FREESTYLE", "", "", "", 0, 0));
        int templateId7 = (int) temp7;

        // cak6 shares its font path with cak16 and cak17, and its color string with cak16. The
        // rows are at x argument 140 and y 380, 445 and 500, with the name row widened from 270 to
        // 300.
        String titleString7 = "Happy";
        String fontName7 = "fonts/comic.ttf";
        int textAlpha7 = 255;
        int textColor7 = Color.parseColor("#FFFFFFFF");
        TextInfo textInfo7 = new TextInfo(templateId7, titleString7, fontName7, textColor7, textAlpha7, 0, 0, 0, "0",
                0, 0, Resources.getNewX(140), Resources.getNewY(380), Resources.getNewWidth(270), Resources.getNewHeight(95), 0, "TEXT", 1, 0, 0, 0, 0, 0, "", "", "");
        db.insertTextInfoRow(textInfo7);

        titleString7 = "Birthday";
        fontName7 = "fonts/comic.ttf";
        textAlpha7 = 255;
        textColor7 = Color.parseColor("#FFFFFFFF");
        textInfo7 = new TextInfo(templateId7, titleString7, fontName7, textColor7, textAlpha7, 0, 0, 0, "0",
                0, 0, Resources.getNewX(140), Resources.getNewY(445), Resources.getNewWidth(270), Resources.getNewHeight(95), 0, "TEXT", 2, 0, 0, 0, 0, 0, "", "", "");
        db.insertTextInfoRow(textInfo7);

        titleString7 = text;
        fontName7 = "fonts/comic.ttf";
        textAlpha7 = 255;
        textColor7 = Color.parseColor("#FFFFFFFF");
        textInfo7 = new TextInfo(templateId7, titleString7, fontName7, textColor7, textAlpha7, 0, 0, 0, "0",
                0, 0, Resources.getNewX(140), Resources.getNewY(500), Resources.getNewWidth(300), Resources.getNewHeight(95), 0, "TEXT", 3, 0, 0, 0, 0, 0, "", "", "");
        db.insertTextInfoRow(textInfo7);

        //endregion


        //region 8

        long temp8 = db.insertTemplateRow(new TemplateInfo("cak7", "cak7", "3:5", "Background", "90", "FREESTYLE", "", "", "", 0, 0));
        int templateId8 = (int) temp8;

        // cak7 uses the same font path as cak9 and cak18. "Happy" and "Birthday" sit at x argument
        // 240 with width 230, and the name row moves to x 270 with width 180. The y arguments step
        // by 50: 550, 600 and 650.
        String titleString8 = "Happy";
        String fontName8 = "fonts/brushscript.otf";
        int textAlpha8 = 255;
        int textColor8 = Color.parseColor("#FF04D3FF");
        TextInfo textInfo8 = new TextInfo(templateId8, titleString8, fontName8, textColor8, textAlpha8, 0, 0, 0, "0",
                0, 0, Resources.getNewX(240), Resources.getNewY(550), Resources.getNewWidth(230), Resources.getNewHeight(60), 0, "TEXT", 1, 0, 0, 0, 0, 0, "", "", "");
        db.insertTextInfoRow(textInfo8);

        titleString8 = "Birthday";
        fontName8 = "fonts/brushscript.otf";
        textAlpha8 = 255;
        textColor8 = Color.parseColor("#FF04D3FF");
        textInfo8 = new TextInfo(templateId8, titleString8, fontName8, textColor8, textAlpha8, 0, 0, 0, "0",
                0, 0, Resources.getNewX(240), Resources.getNewY(600), Resources.getNewWidth(230), Resources.getNewHeight(60), 0, "TEXT", 2, 0, 0, 0, 0, 0, "", "", "");
        db.insertTextInfoRow(textInfo8);

        titleString8 = text;
        fontName8 = "fonts/brushscript.otf";
        textAlpha8 = 255;
        textColor8 = Color.parseColor("#FF04D3FF");
        textInfo8 = new TextInfo(templateId8, titleString8, fontName8, textColor8, textAlpha8, 0, 0, 0, "0",
                0, 0, Resources.getNewX(270), Resources.getNewY(650), Resources.getNewWidth(180), Resources.getNewHeight(60), 0, "TEXT", 3, 0, 0, 0, 0, 0, "", "", "");
        db.insertTextInfoRow(textInfo8);

        //endregion


        //region 9

        long temp9 = db.insertTemplateRow(new TemplateInfo("cak8", "cak8", "3:5", "Background", "90", "FREESTYLE", "", "", "", 0, 0));
        int templateId9 = (int) temp9;

        // cak8 has the smallest boxes of all templates, 150 by 40. Each row moves left by 20 as it
        // goes down: x arguments 340, 320 and 300 with y 565, 610 and 655.
        String titleString9 = "Happy";
        String fontName9 = "fonts/action.ttf";
        int textAlpha9 = 255;
        int textColor9 = Color.parseColor("#FF06FF1E");
        TextInfo textInfo9 = new TextInfo(templateId9, titleString9, fontName9, textColor9, textAlpha9, 0, 0, 0, "0",
                0, 0, Resources.getNewX(340), Resources.getNewY(565), Resources.getNewWidth(150), Resources.getNewHeight(40), 0, "TEXT", 1, 0, 0, 0, 0, 0, "", "", "");
        db.insertTextInfoRow(textInfo9);

        titleString9 = "Birthday";
        fontName9 = "fonts/action.ttf";
        textAlpha9 = 255;
        textColor9 = Color.parseColor("#FF06FF1E");
        textInfo9 = new TextInfo(templateId9, titleString9, fontName9, textColor9, textAlpha9, 0, 0, 0, "0",
                0, 0, Resources.getNewX(320), Resources.getNewY(610), Resources.getNewWidth(150), Resources.getNewHeight(40), 0, "TEXT", 2, 0, 0, 0, 0, 0, "", "", "");
        db.insertTextInfoRow(textInfo9);

        titleString9 = text;
        fontName9 = "fonts/action.ttf";
        textAlpha9 = 255;
        textColor9 = Color.parseColor("#FF06FF1E");
        textInfo9 = new TextInfo(templateId9, titleString9, fontName9, textColor9, textAlpha9, 0, 0, 0, "0",
                0, 0, Resources.getNewX(300), Resources.getNewY(655), Resources.getNewWidth(150), Resources.getNewHeight(40), 0, "TEXT", 3, 0, 0, 0, 0, 0, "", "", "");
        db.insertTextInfoRow(textInfo9);

        //endregion

        //region 10

        long temp10 = db.insertTemplateRow(new TemplateInfo("cak9", "cak9", "3:5", "Background", "90", "FREESTYLE", "", "", "", 0, 0));
        int templateId10 = (int) temp10;

        // cak9 lines all three rows up at x argument 220 with 210 by 70 size, with y stepping by
        // 50: 560, 610 and 660.
        String titleString10 = "Happy";
        String fontName10 = "fonts/brushscript.otf";
        int textAlpha10 = 255;
        int textColor10 = Color.parseColor("#FFDB4D00");
        TextInfo textInfo10 = new TextInfo(templateId10, titleString10, fontName10, textColor10, textAlpha10, 0, 0, 0, "0",
                0, 0, Resources.getNewX(220), Resources.getNewY(560), Resources.getNewWidth(210), Resources.getNewHeight(70), 0, "TEXT", 1, 0, 0, 0, 0, 0, "", "", "");
        db.insertTextInfoRow(textInfo10);

        titleString10 = "Birthday";
        fontName10 = "fonts/brushscript.otf";
        textAlpha10 = 255;
        textColor10 = Color.parseColor("#FFDB4D00");
        textInfo10 = new TextInfo(templateId10, titleString10, fontName10, textColor10, textAlpha10, 0, 0, 0, "0",
                0, 0, Resources.getNewX(220), Resources.getNewY(610), Resources.getNewWidth(210), Resources.getNewHeight(70), 0, "TEXT", 2, 0, 0, 0, 0, 0, "", "", "");
        db.insertTextInfoRow(textInfo10);

        titleString10 = text;
        fontName10 = "fonts/brushscript.otf";
        textAlpha10 = 255;
        textColor10 = Color.parseColor("#FFDB4D00");
        textInfo10 = new TextInfo(templateId10, titleString10, fontName10, textColor10, textAlpha10, 0, 0, 0, "0",
                0, 0, Resources.getNewX(220), Resources.getNewY(660), Resources.getNewWidth(210), Resources.getNewHeight(70), 0, "TEXT", 3, 0, 0, 0, 0, 0, "", "", "");
        db.insertTextInfoRow(textInfo10);

        //endregion

        //region 11

        long temp11 = db.insertTemplateRow(new TemplateInfo("cak3", "cak3", "3:5", "Background", "90", "FREESTYLE", "", "", "", 0, 0));
        // The template named cak3 is inserted tenth, after cak9.
        int templateId11 = (int) temp11;

        // cak3 shares its font path with cak4. The rows stack at x argument 230 with 250 by 82
        // size and y 440, 500 and 560, a 60 step.
        String titleString11 = "Happy";
        String fontName11 = "fonts/impact.ttf";
        int textAlpha11 = 255;
        int textColor11 = Color.parseColor("#FFEF0B25");
        TextInfo textInfo11 = new TextInfo(templateId11, titleString11, fontName11, textColor11, textAlpha11, 0, 0, 0, "0",
                0, 0, Resources.getNewX(230), Resources.getNewY(440), Resources.getNewWidth(250), Resources.getNewHeight(82), 0, "TEXT", 1, 0, 0, 0, 0, 0, "", "", "");
        db.insertTextInfoRow(textInfo11);

        titleString11 = "Birthday";
        fontName11 = "fonts/impact.ttf";
        textAlpha11 = 255;
        textColor11 = Color.parseColor("#FFEF0B25");
        textInfo11 = new TextInfo(templateId11, titleString11, fontName11, textColor11, textAlpha11, 0, 0, 0, "0",
                0, 0, Resources.getNewX(230), Resources.getNewY(500), Resources.getNewWidth(250), Resources.getNewHeight(82), 0, "TEXT", 2, 0, 0, 0, 0, 0, "", "", "");
        db.insertTextInfoRow(textInfo11);

        titleString11 = text;
        fontName11 = "fonts/impact.ttf";
        textAlpha11 = 255;
        textColor11 = Color.parseColor("#FFEF0B25");
        textInfo11 = new TextInfo(templateId11, titleString11, fontName11, textColor11, textAlpha11, 0, 0, 0, "0",
                0, 0, Resources.getNewX(230), Resources.getNewY(560), Resources.getNewWidth(250), Resources.getNewHeight(82), 0, "TEXT", 3, 0, 0, 0, 0, 0, "", "", "");
        db.insertTextInfoRow(textInfo11);

        //endregion


        //region 12

        long temp12 = db.insertTemplateRow(new TemplateInfo("cak11", "cak11", "3:5", "Background", "90", "FREESTYLE", "", "", "", 0, 0));
        int templateId12 = (int) temp12;

        // cak11 has a different box for each row: widths 200, 230 and 180. The name row is taller
        // (82 against 70), sits at x argument 270 instead of 240, and has a wider y gap (550 to
        // 630) than the first two rows (500 to 550).
        String titleString12 = "Happy";
        String fontName12 = "fonts/gooddog-plain.regular.ttf";
        int textAlpha12 = 255;
        // Six hex digits carry no alpha, so parseColor sets the alpha byte to FF; the opacity
        // still comes out full, the same as the eight-digit strings above.
        int textColor12 = Color.parseColor("#cc0010");
        TextInfo textInfo12 = new TextInfo(templateId12, titleString12, fontName12, textColor12, textAlpha12, 0, 0, 0, "0",
                0, 0, Resources.getNewX(240), Resources.getNewY(500), Resources.getNewWidth(200), Resources.getNewHeight(70), 0, "TEXT", 1, 0, 0, 0, 0, 0, "", "", "");
        db.insertTextInfoRow(textInfo12);

        titleString12 = "Birthday";
        fontName12 = "fonts/gooddog-plain.regular.ttf";
        textAlpha12 = 255;
        textColor12 = Color.parseColor("#cc0010");
        textInfo12 = new TextInfo(templateId12, titleString12, fontName12, textColor12, textAlpha12, 0, 0, 0, "0",
                0, 0, Resources.getNewX(240), Resources.getNewY(550), Resources.getNewWidth(230), Resources.getNewHeight(70), 0, "TEXT", 2, 0, 0, 0, 0, 0, "", "", "");
        db.insertTextInfoRow(textInfo12);

        titleString12 = text;
        fontName12 = "fonts/gooddog-plain.regular.ttf";
        textAlpha12 = 255;
        textColor12 = Color.parseColor("#cc0010");
        textInfo12 = new TextInfo(templateId12, titleString12, fontName12, textColor12, textAlpha12, 0, 0, 0, "0",
                0, 0, Resources.getNewX(270), Resources.getNewY(630), Resources.getNewWidth(180), Resources.getNewHeight(82), 0, "TEXT", 3, 0, 0, 0, 0, 0, "", "", "");
        db.insertTextInfoRow(textInfo12);

        //endregion


        //region 13

        long temp13 = db.insertTemplateRow(new TemplateInfo("cak12", "cak12", "3:5", "Background", "90", "FREESTYLE", "", "", "", 0, 0));
        int templateId13 = (int) temp13;

        // cak12 has the tallest boxes, height argument 150. "Happy" and "Birthday" are 350 wide at
        // x 80, and the name row is 300 wide at x 120. The y arguments are 420, 490 and 555.
        String titleString13 = "Happy";
        String fontName13 = "fonts/gabriola.ttf";
        int textAlpha13 = 255;
        int textColor13 = Color.parseColor("#ed008e");
        TextInfo textInfo13 = new TextInfo(templateId13, titleString13, fontName13, textColor13, textAlpha13, 0, 0, 0, "0",
                0, 0, Resources.getNewX(80), Resources.getNewY(420), Resources.getNewWidth(350), Resources.getNewHeight(150), 0, "TEXT", 1, 0, 0, 0, 0, 0, "", "", "");
        db.insertTextInfoRow(textInfo13);

        titleString13 = "Birthday";
        fontName13 = "fonts/gabriola.ttf";
        textAlpha13 = 255;
        textColor13 = Color.parseColor("#ed008e");
        textInfo13 = new TextInfo(templateId13, titleString13, fontName13, textColor13, textAlpha13, 0, 0, 0, "0",
                0, 0, Resources.getNewX(80), Resources.getNewY(490), Resources.getNewWidth(350), Resources.getNewHeight(150), 0, "TEXT", 2, 0, 0, 0, 0, 0, "", "", "");
        db.insertTextInfoRow(textInfo13);

        titleString13 = text;
        fontName13 = "fonts/gabriola.ttf";
        textAlpha13 = 255;
        textColor13 = Color.parseColor("#ed008e");
        textInfo13 = new TextInfo(templateId13, titleString13, fontName13, textColor13, textAlpha13, 0, 0, 0, "0",
                0, 0, Resources.getNewX(120), Resources.getNewY(555), Resources.getNewWidth(300), Resources.getNewHeight(150), 0, "TEXT", 3, 0, 0, 0, 0, 0, "", "", "");
        db.insertTextInfoRow(textInfo13);

        //endregion


        //region 14

        long temp14 = db.insertTemplateRow(new TemplateInfo("cak13", "cak13", "3:5", "Background", "90", "FREESTYLE", "", "", "", 0, 0));
        int templateId14 = (int) temp14;

        // cak13 uses a font path with an .otf file, like cak7 and cak15. Its rows are at x
        // arguments 150, 150 and 180 and y 410, 460 and 510, each 60 high.
        String titleString14 = "Happy";
        String fontName14 = "fonts/HoboStd.otf";
        int textAlpha14 = 255;
        int textColor14 = Color.parseColor("#000000");
        TextInfo textInfo14 = new TextInfo(templateId14, titleString14, fontName14, textColor14, textAlpha14, 0, 0, 0, "0",
                0, 0, Resources.getNewX(150), Resources.getNewY(410), Resources.getNewWidth(260), Resources.getNewHeight(60), 0, "TEXT", 1, 0, 0, 0, 0, 0, "", "", "");
        db.insertTextInfoRow(textInfo14);

        titleString14 = "Birthday";
        fontName14 = "fonts/HoboStd.otf";
        textAlpha14 = 255;
        textColor14 = Color.parseColor("#000000");
        textInfo14 = new TextInfo(templateId14, titleString14, fontName14, textColor14, textAlpha14, 0, 0, 0, "0",
                0, 0, Resources.getNewX(150), Resources.getNewY(460), Resources.getNewWidth(260), Resources.getNewHeight(60), 0, "TEXT", 2, 0, 0, 0, 0, 0, "", "", "");
        db.insertTextInfoRow(textInfo14);

        titleString14 = text;
        fontName14 = "fonts/HoboStd.otf";
        textAlpha14 = 255;
        textColor14 = Color.parseColor("#000000");
        textInfo14 = new TextInfo(templateId14, titleString14, fontName14, textColor14, textAlpha14, 0, 0, 0, "0",
                0, 0, Resources.getNewX(180), Resources.getNewY(510), Resources.getNewWidth(250), Resources.getNewHeight(60), 0, "TEXT", 3, 0, 0, 0, 0, 0, "", "", "");
        db.insertTextInfoRow(textInfo14);

        //endregion


        //region 15

        long temp15 = db.insertTemplateRow(new TemplateInfo("cak14", "cak14", "3:5", "Background", "90", "FREESTYLE", "", "", "", 0, 0));
        int templateId15 = (int) temp15;

        // In cak14 the first two rows differ by one in x (66, then 65) and share width 350. The
        // name row narrows to 270 at x 90, and the y arguments are 525, 595 and 655 with height
        // 90.
        String titleString15 = "Happy";
        String fontName15 = "fonts/libel-suit-rg.ttf";
        int textAlpha15 = 255;
        int textColor15 = Color.parseColor("#3b00fc");
        TextInfo textInfo15 = new TextInfo(templateId15, titleString15, fontName15, textColor15, textAlpha15, 0, 0, 0, "0",
                0, 0, Resources.getNewX(66), Resources.getNewY(525), Resources.getNewWidth(350), Resources.getNewHeight(90), 0, "TEXT", 1, 0, 0, 0, 0, 0, "", "", "");
        db.insertTextInfoRow(textInfo15);

        titleString15 = "Birthday";
        fontName15 = "fonts/libel-suit-rg.ttf";
        textAlpha15 = 255;
        textColor15 = Color.parseColor("#3b00fc");
        textInfo15 = new TextInfo(templateId15, titleString15, fontName15, textColor15, textAlpha15, 0, 0, 0, "0",
                0, 0, Resources.getNewX(65), Resources.getNewY(595), Resources.getNewWidth(350), Resources.getNewHeight(90), 0, "TEXT", 2, 0, 0, 0, 0, 0, "", "", "");
        db.insertTextInfoRow(textInfo15);

        titleString15 = text;
        fontName15 = "fonts/libel-suit-rg.ttf";
        textAlpha15 = 255;
        textColor15 = Color.parseColor("#3b00fc");
        textInfo15 = new TextInfo(templateId15, titleString15, fontName15, textColor15, textAlpha15, 0, 0, 0, "0",
                0, 0, Resources.getNewX(90), Resources.getNewY(655), Resources.getNewWidth(270), Resources.getNewHeight(90), 0, "TEXT", 3, 0, 0, 0, 0, 0, "", "", "");
        db.insertTextInfoRow(textInfo15);

        //endregion


        //region 16

        long temp16 = db.insertTemplateRow(new TemplateInfo("cak15", "cak15", "3:5", "Background", "90", "FREESTYLE", "", "", "", 0, 0));
        int templateId16 = (int) temp16;

        // cak15 moves each row left as it goes down: x arguments 155, 135 and 100. Widths go 230,
        // 200 and then 240, and the name row is 70 high while the other two are 60.
        String titleString16 = "Happy";
        String fontName16 = "fonts/CooperBlackStd.otf";
        int textAlpha16 = 255;
        int textColor16 = Color.parseColor("#8800fc");
        TextInfo textInfo16 = new TextInfo(templateId16, titleString16, fontName16, textColor16, textAlpha16, 0, 0, 0, "0",
                0, 0, Resources.getNewX(155), Resources.getNewY(490), Resources.getNewWidth(230), Resources.getNewHeight(60), 0, "TEXT", 1, 0, 0, 0, 0, 0, "", "", "");
        db.insertTextInfoRow(textInfo16);

        titleString16 = "Birthday";
        fontName16 = "fonts/CooperBlackStd.otf";
        textAlpha16 = 255;
        textColor16 = Color.parseColor("#8800fc");
        textInfo16 = new TextInfo(templateId16, titleString16, fontName16, textColor16, textAlpha16, 0, 0, 0, "0",
                0, 0, Resources.getNewX(135), Resources.getNewY(540), Resources.getNewWidth(200), Resources.getNewHeight(60), 0, "TEXT", 2, 0, 0, 0, 0, 0, "", "", "");
        db.insertTextInfoRow(textInfo16);

        titleString16 = text;
        fontName16 = "fonts/CooperBlackStd.otf";
        textAlpha16 = 255;
        textColor16 = Color.parseColor("#8800fc");
        textInfo16 = new TextInfo(templateId16, titleString16, fontName16, textColor16, textAlpha16, 0, 0, 0, "0",
                0, 0, Resources.getNewX(100), Resources.getNewY(585), Resources.getNewWidth(240), Resources.getNewHeight(70), 0, "TEXT", 3, 0, 0, 0, 0, 0, "", "", "");
        db.insertTextInfoRow(textInfo16);

        //endregion


        //region 18

        long temp18 = db.insertTemplateRow(new TemplateInfo("cak16", "cak16", "3:5", "Background", "90", "FREESTYLE", "", "", "", 0, 0));
        // The template named cak16 is inserted before cak17.
        int templateId18 = (int) temp18;

        // In cak16 "Happy" is a small 160 by 70 box at x argument 170. "Birthday" and the name row
        // start much further left, at x 30 and 35, with widths 315 and 290, and the heights grow
        // 70, 80, 95.
        String titleString18 = "Happy";
        String fontName18 = "fonts/comic.ttf";
        int textAlpha18 = 255;
        int textColor18 = Color.parseColor("#FFFFFFFF");
        TextInfo textInfo18 = new TextInfo(templateId18, titleString18, fontName18, textColor18, textAlpha18, 0, 0, 0, "0",
                0, 0, Resources.getNewX(170), Resources.getNewY(524), Resources.getNewWidth(160), Resources.getNewHeight(70), 0, "TEXT", 1, 0, 0, 0, 0, 0, "", "", "");
        db.insertTextInfoRow(textInfo18);

        titleString18 = "Birthday";
        fontName18 = "fonts/comic.ttf";
        textAlpha18 = 255;
        textColor18 = Color.parseColor("#FFFFFFFF");
        textInfo18 = new TextInfo(templateId18, titleString18, fontName18, textColor18, textAlpha18, 0, 0, 0, "0",
                0, 0, Resources.getNewX(30), Resources.getNewY(570), Resources.getNewWidth(315), Resources.getNewHeight(80), 0, "TEXT", 2, 0, 0, 0, 0, 0, "", "", "");
        db.insertTextInfoRow(textInfo18);

        titleString18 = text;
        fontName18 = "fonts/comic.ttf";
        textAlpha18 = 255;
        textColor18 = Color.parseColor("#FFFFFFFF");
        textInfo18 = new TextInfo(templateId18, titleString18, fontName18, textColor18, textAlpha18, 0, 0, 0, "0",
                0, 0, Resources.getNewX(35), Resources.getNewY(620), Resources.getNewWidth(290), Resources.getNewHeight(95), 0, "TEXT", 3, 0, 0, 0, 0, 0, "", "", "");
        db.insertTextInfoRow(textInfo18);

        //endregion


        //region 17

        long temp17 = db.insertTemplateRow(new TemplateInfo("cak17", "cak17", "3:5", "Background", "90", "FREESTYLE", "", "", "", 0, 0));
        int templateId17 = (int) temp17;

        // cak17 steps each row left by 20 (x arguments 240, 220, 200) and down (y 580, 635, 680).
        // The name row has the tallest box of the three at height 100.
        String titleString17 = "Happy";
        String fontName17 = "fonts/comic.ttf";
        int textAlpha17 = 255;
        int textColor17 = Color.parseColor("#00eeb3");
        TextInfo textInfo17 = new TextInfo(templateId17, titleString17, fontName17, textColor17, textAlpha17, 0, 0, 0, "0",
                0, 0, Resources.getNewX(240), Resources.getNewY(580), Resources.getNewWidth(260), Resources.getNewHeight(80), 0, "TEXT", 1, 0, 0, 0, 0, 0, "", "", "");
        db.insertTextInfoRow(textInfo17);

        titleString17 = "Birthday";
        fontName17 = "fonts/comic.ttf";
        textAlpha17 = 255;
        textColor17 = Color.parseColor("#00eeb3");
        textInfo17 = new TextInfo(templateId17, titleString17, fontName17, textColor17, textAlpha17, 0, 0, 0, "0",
                0, 0, Resources.getNewX(220), Resources.getNewY(635), Resources.getNewWidth(260), Resources.getNewHeight(80), 0, "TEXT", 2, 0, 0, 0, 0, 0, "", "", "");
        db.insertTextInfoRow(textInfo17);

        titleString17 = text;
        fontName17 = "fonts/comic.ttf";
        textAlpha17 = 255;
        textColor17 = Color.parseColor("#00eeb3");
        textInfo17 = new TextInfo(templateId17, titleString17, fontName17, textColor17, textAlpha17, 0, 0, 0, "0",
                0, 0, Resources.getNewX(200), Resources.getNewY(680), Resources.getNewWidth(245), Resources.getNewHeight(100), 0, "TEXT", 3, 0, 0, 0, 0, 0, "", "", "");
        db.insertTextInfoRow(textInfo17);

        //endregion

        //region 19

        long temp19 = db.insertTemplateRow(new TemplateInfo("cak18", "cak18", "3:5", "Background", "90", "FREESTYLE", "", "", "", 0, 0));
        int templateId19 = (int) temp19;

        // cak18 keeps every row near x argument 60 to 70 at height 70, while widths grow 200, 220
        // and 230 for "Happy", "Birthday" and the name.
        String titleString19 = "Happy";
        String fontName19 = "fonts/brushscript.otf";
        int textAlpha19 = 255;
        int textColor19 = Color.parseColor("#e22c08");
        TextInfo textInfo19 = new TextInfo(templateId19, titleString19, fontName19, textColor19, textAlpha19, 0, 0, 0, "0",
                0, 0, Resources.getNewX(70), Resources.getNewY(515), Resources.getNewWidth(200), Resources.getNewHeight(70), 0, "TEXT", 1, 0, 0, 0, 0, 0, "", "", "");
        db.insertTextInfoRow(textInfo19);

        titleString19 = "Birthday";
        fontName19 = "fonts/brushscript.otf";
        textAlpha19 = 255;
        textColor19 = Color.parseColor("#e22c08");
        textInfo19 = new TextInfo(templateId19, titleString19, fontName19, textColor19, textAlpha19, 0, 0, 0, "0",
                0, 0, Resources.getNewX(60), Resources.getNewY(575), Resources.getNewWidth(220), Resources.getNewHeight(70), 0, "TEXT", 2, 0, 0, 0, 0, 0, "", "", "");
        db.insertTextInfoRow(textInfo19);

        titleString19 = text;
        fontName19 = "fonts/brushscript.otf";
        textAlpha19 = 255;
        textColor19 = Color.parseColor("#e22c08");
        textInfo19 = new TextInfo(templateId19, titleString19, fontName19, textColor19, textAlpha19, 0, 0, 0, "0",
                0, 0, Resources.getNewX(70), Resources.getNewY(625), Resources.getNewWidth(230), Resources.getNewHeight(70), 0, "TEXT", 3, 0, 0, 0, 0, 0, "", "", "");
        db.insertTextInfoRow(textInfo19);

        //endregion


        //region 20

        long temp20 = db.insertTemplateRow(new TemplateInfo("cak19", "cak19", "3:5", "Background", "90", "FREESTYLE", "", "", "", 0, 0));
        int templateId20 = (int) temp20;

        // cak19 stacks all rows at x argument 180 with y 580, 630 and 680, a 50 step. The name row
        // is 260 wide against 250 for the others.
        String titleString20 = "Happy";
        String fontName20 = "fonts/blackchancery_regular.ttf";
        int textAlpha20 = 255;
        int textColor20 = Color.parseColor("#00a8ee");
        TextInfo textInfo20 = new TextInfo(templateId20, titleString20, fontName20, textColor20, textAlpha20, 0, 0, 0, "0",
                0, 0, Resources.getNewX(180), Resources.getNewY(580), Resources.getNewWidth(250), Resources.getNewHeight(70), 0, "TEXT", 1, 0, 0, 0, 0, 0, "", "", "");
        db.insertTextInfoRow(textInfo20);

        titleString20 = "Birthday";
        fontName20 = "fonts/blackchancery_regular.ttf";
        textAlpha20 = 255;
        textColor20 = Color.parseColor("#00a8ee");
        textInfo20 = new TextInfo(templateId20, titleString20, fontName20, textColor20, textAlpha20, 0, 0, 0, "0",
                0, 0, Resources.getNewX(180), Resources.getNewY(630), Resources.getNewWidth(250), Resources.getNewHeight(70), 0, "TEXT", 2, 0, 0, 0, 0, 0, "", "", "");
        db.insertTextInfoRow(textInfo20);

        titleString20 = text;
        fontName20 = "fonts/blackchancery_regular.ttf";
        textAlpha20 = 255;
        textColor20 = Color.parseColor("#00a8ee");
        textInfo20 = new TextInfo(templateId20, titleString20, fontName20, textColor20, textAlpha20, 0, 0, 0, "0",
                0, 0, Resources.getNewX(180), Resources.getNewY(680), Resources.getNewWidth(260), Resources.getNewHeight(70), 0, "TEXT", 3, 0, 0, 0, 0, 0, "", "", "");
        db.insertTextInfoRow(textInfo20);

        //endregion

        //region 21

        long temp21 = db.insertTemplateRow(new TemplateInfo("cak20", "cak20", "3:5", "Background", "90", "FREESTYLE", "", "", "", 0, 0));
        int templateId21 = (int) temp21;

        // cak20, the last template, grows each row: widths 140, 210 and 230 and heights 68, 75 and
        // 85, while x moves left from 160 to 110 to 95.
        String titleString21 = "Happy";
        String fontName21 = "fonts/Back to Black Demo.ttf";
        int textAlpha21 = 255;
        int textColor21 = Color.parseColor("#450c04");
        TextInfo textInfo21 = new TextInfo(templateId21, titleString21, fontName21, textColor21, textAlpha21, 0, 0, 0, "0",
                0, 0, Resources.getNewX(160), Resources.getNewY(520), Resources.getNewWidth(140), Resources.getNewHeight(68), 0, "TEXT", 1, 0, 0, 0, 0, 0, "", "", "");
        db.insertTextInfoRow(textInfo21);

        titleString21 = "Birthday";
        fontName21 = "fonts/Back to Black Demo.ttf";
        textAlpha21 = 255;
        textColor21 = Color.parseColor("#450c04");
        textInfo21 = new TextInfo(templateId21, titleString21, fontName21, textColor21, textAlpha21, 0, 0, 0, "0",
                0, 0, Resources.getNewX(110), Resources.getNewY(565), Resources.getNewWidth(210), Resources.getNewHeight(75), 0, "TEXT", 2, 0, 0, 0, 0, 0, "", "", "");
        db.insertTextInfoRow(textInfo21);

        titleString21 = text;
        fontName21 = "fonts/Back to Black Demo.ttf";
        textAlpha21 = 255;
        textColor21 = Color.parseColor("#450c04");
        textInfo21 = new TextInfo(templateId21, titleString21, fontName21, textColor21, textAlpha21, 0, 0, 0, "0",
                0, 0, Resources.getNewX(95), Resources.getNewY(610), Resources.getNewWidth(230), Resources.getNewHeight(85), 0, "TEXT", 3, 0, 0, 0, 0, 0, "", "", "");
        db.insertTextInfoRow(textInfo21);

        //endregion

    }
    /**
     * Checks the media permission for the current Android version and calls passActivity only once
     * it is held. If the system says a rationale should be shown, a dialog explains first;
     * otherwise the request goes straight to permissionLauncher, whose callback decides what
     * happens next.
     */
    public void requestPermission()
    {
        // From API 33 (TIRAMISU) image access is asked for through READ_MEDIA_IMAGES; API 23 to 32
        // fall through to WRITE_EXTERNAL_STORAGE below.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU)
        {
            String permission = Manifest.permission.READ_MEDIA_IMAGES;
            if (ContextCompat.checkSelfPermission(PhotoOnBirthdayCakeMain.this, permission)== PackageManager.PERMISSION_GRANTED)
            {
                // Already granted: passActivity bounces the tile for the stored pendingAction with
                // no dialog.
                passActivity();
            }
            else if (shouldShowRequestPermissionRationale(permission))
            {
                // "Yes" launches the system request; "No" only dismisses the dialog, so the tap is
                // dropped and pendingAction keeps its value until the next tap.
                new AlertDialog.Builder(this)
                        .setTitle("Permission")
                        .setMessage("Permission is Required to Access Photos")
                        .setPositiveButton("Yes",((dialog, which) -> permissionLauncher.launch(permission)))
                        .setNegativeButton("No",((dialog, which) -> dialog.dismiss()))
                        .show();
            }
            else
            {
                permissionLauncher.launch(permission);
            }
        }
        else
        {
            // Same three-way choice as above, with the older storage permission and the
            // ActivityCompat rationale check.
            String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            if (ContextCompat.checkSelfPermission(PhotoOnBirthdayCakeMain.this, permission)== PackageManager.PERMISSION_GRANTED)
            {
                passActivity();
            }
            else if (ActivityCompat.shouldShowRequestPermissionRationale(this,permission))
            {
                new AlertDialog.Builder(this)
                        .setTitle("Permission")
                        .setMessage("Permission is Required to Access Photos")
                        .setPositiveButton("Yes",((dialog, which) -> permissionLauncher.launch(permission)))
                        .setNegativeButton("No",((dialog, which) -> dialog.dismiss()))
                        .show();
            }
            else
            {
                permissionLauncher.launch(permission);
            }
        }

    }
    /**
     * Registered as a field initializer, during construction, which satisfies the rule that
     * registerForActivityResult runs before the activity is started. A grant continues to
     * passActivity; a denial may lead to the settings dialog.
     */
    ActivityResultLauncher<String> permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(),
            isGranted -> {
                if (isGranted)
                {
                    passActivity();
                }
                else
                {
                    if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU)
                    {
                        // After a denial, a false rationale result means the system will not show
                        // the request again, so the user is sent to the settings dialog; when it
                        // is true nothing happens and the next tap asks again.
                        if (!shouldShowRequestPermissionRationale(Manifest.permission.READ_MEDIA_IMAGES))
                        {
                            sendToSettingDialog();
                        }
                    }
                    else
                    {
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.WRITE_EXTERNAL_STORAGE))
                        {
                            sendToSettingDialog();
                        }
                    }
                }

            });

    /**
     * Finishes this screen only when a result returns with request code 222 and RESULT_OK; every
     * other result is just passed to super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 222 && resultCode == RESULT_OK)
            finish();

    }

    /**
     * Starts the bounce on the tile matching pendingAction after clearing the animation on the
     * other eight tiles, so only one tile moves and the shared listener fires for the intended
     * code. Codes 7 and 9 have no case because their tiles start the bounce themselves; any other
     * value does nothing.
     */
    private void passActivity() {
        switch (pendingAction) {
            case 1:
                name_agecalculator.clearAnimation();
                name_rate2_gif.clearAnimation();
                phot_on_cake_button.clearAnimation();
                name_greetings_button.clearAnimation();
                name_creations.clearAnimation();
                name_rate_reminder.clearAnimation();
                name_share_video.clearAnimation();
                rate2.clearAnimation();
                name_on_cake_button.startAnimation(bounce1);
                break;
            case 2:
                name_agecalculator.clearAnimation();
                name_rate2_gif.clearAnimation();
                name_on_cake_button.clearAnimation();
                phot_on_cake_button.clearAnimation();
                name_greetings_button.clearAnimation();
                name_rate_reminder.clearAnimation();
                rate2.clearAnimation();
                name_share_video.clearAnimation();
                name_creations.startAnimation(bounce1);
                break;
            case 3:
                name_agecalculator.clearAnimation();
                name_rate2_gif.clearAnimation();
                name_on_cake_button.clearAnimation();
                phot_on_cake_button.clearAnimation();
                name_creations.clearAnimation();
                name_rate_reminder.clearAnimation();
                name_share_video.clearAnimation();
                rate2.clearAnimation();
                name_greetings_button.startAnimation(bounce1);
                break;
            case 4:
                name_agecalculator.clearAnimation();
                name_rate2_gif.clearAnimation();
                name_on_cake_button.clearAnimation();
                name_greetings_button.clearAnimation();
                name_creations.clearAnimation();
                name_rate_reminder.clearAnimation();
                name_share_video.clearAnimation();
                rate2.clearAnimation();
                phot_on_cake_button.startAnimation(bounce1);
                break;
            case 5:
                name_agecalculator.clearAnimation();
                name_rate2_gif.clearAnimation();
                name_on_cake_button.clearAnimation();
                phot_on_cake_button.clearAnimation();
                name_greetings_button.clearAnimation();
                name_creations.clearAnimation();
                name_share_video.clearAnimation();
                rate2.clearAnimation();
                name_rate_reminder.startAnimation(bounce1);
                break;
            case 6:
                name_agecalculator.clearAnimation();
                name_rate2_gif.clearAnimation();
                name_on_cake_button.clearAnimation();
                phot_on_cake_button.clearAnimation();
                name_greetings_button.clearAnimation();
                name_creations.clearAnimation();
                name_rate_reminder.clearAnimation();
                rate2.clearAnimation();
                name_share_video.startAnimation(bounce1);
                break;
            case 8:
                phot_on_cake_button.clearAnimation();
                name_agecalculator.clearAnimation();
                name_on_cake_button.clearAnimation();
                name_greetings_button.clearAnimation();
                name_creations.clearAnimation();
                name_rate_reminder.clearAnimation();
                name_share_video.clearAnimation();
                rate2.clearAnimation();
                name_rate2_gif.startAnimation(bounce1);
                break;
        }
    }

    /**
     * Offers a way out after a permanent denial: "Grant" opens this app's system settings page so
     * the permission can be switched on there, and "Cancel" closes the dialog.
     */
    private void sendToSettingDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Need Storage Permission");
        builder.setMessage("This app needs storage permission.\nGrant Storage Permission in Settings");
        builder.setPositiveButton("Grant",((dialog, which) ->
        {
            // The dialog is dismissed before the settings screen starts, so it is gone when the
            // user comes back.
            dialog.dismiss();
            // The app-details settings screen takes a "package:<name>" URI, so it opens this app's
            // page directly.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);


            startActivity(intent);
        }));
        // cancel() closes the dialog through its cancel path, unlike the dismiss() used on the
        // positive button.
        builder.setNegativeButton("Cancel",((dialog, which) -> dialog.cancel()));
        builder.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops onComplete or onError from running on a destroyed activity; the IO work
        // in init is not rolled back.
        if (templatesDisposable != null)
            templatesDisposable.dispose();
        // The banner is destroyed, dropped and removed from its container only when onCreate
        // created it.
        if (bannerAd != null){
            bannerAd.destroy();
            bannerAd = null;
            adContainer.removeAllViews();
        }
        // The null check keeps a second onDestroy pass from calling destroyInterListener on a null
        // field.
        if (adsUtils != null){
            adsUtils.destroyInterListener();
            adsUtils = null;
        }
        if (activityWeakReference != null)
            activityWeakReference = null;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        String appPackageName;
        Intent intent;
        switch (item.getItemId()) {
            case R.id.nav_home:
                // The false argument closes the drawer at once, without the slide animation.
                mDrawerLayout.closeDrawer(Gravity.LEFT,false);
                return false;

            // Opens the developer's app listing in the Play Store as a web URL; the catch branch
            // tries the same URL again.
            case R.id.more:
                try {
                    intent = new Intent(Intent.ACTION_VIEW, Uri
                            .parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
                    startActivity(intent);
                }
                catch (Exception e)
                {
                    intent = new Intent(Intent.ACTION_VIEW, Uri
                            .parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
                    startActivity(intent);
                }
                return false;

            // shareThisApp builds the share text and opens the system chooser.
            case R.id.share: {
                shareThisApp();
                return false;
            }
            // Tries the market: scheme first; if no installed activity handles it,
            // ActivityNotFoundException falls back to the https store page for the same package
            // name.
            case R.id.rate: {
                appPackageName = getPackageName();
                try {
                    intent = new Intent(Intent.ACTION_VIEW, Uri
                            .parse("market://details?id=" + appPackageName));
                    startActivity(intent);
                }
                catch (ActivityNotFoundException e)
                {
                    intent = new Intent(Intent.ACTION_VIEW, Uri
                            .parse("https://play.google.com/store/apps/details?id=" + appPackageName));
                    startActivity(intent);
                }
                return false;

            }
            // Same destination as the reminder tile's code 5, but opened at once, with no
            // permission check or bounce.
            case R.id.reminder:
                intent = new Intent(getApplicationContext(), ListBirthdays.class);
                startActivity(intent);
                return false;
        }
        return false;
    }
    /**
     * Used by tile code 9 when its bounce ends. Like the drawer's rate item, it tries the market:
     * URI first and falls back to a web URL built from this app's package name.
     */
    private void rate() {
        final String appPackageName = getPackageName();

        final String GOOGLE_URL = "market://details?id=" + appPackageName;
        final Intent googleIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(GOOGLE_URL));

        try {
            startActivity(googleIntent);
        } catch (android.content.ActivityNotFoundException exception) {

            // The fallback is only reached when no activity can open the market: URI; this copy
            // builds an http rather than https URL.
            final String GOOGLE_URL2 = "http://play.google.com/store/apps/details?id=" + appPackageName;
            final Intent googleIntent2 = new Intent(Intent.ACTION_VIEW);
            googleIntent2.setData(Uri.parse(GOOGLE_URL2));
            startActivity(googleIntent2);

        }

    }
    /**
     * Sends plain text through ACTION_SEND, and the system chooser lets the user pick the app to
     * share with.
     */
    private void shareThisApp() {

        String emailSub = getString(R.string.share_title);
        String emailText = getString(R.string.share_text_prefix);
        // The message body is the prefix string followed directly by the content string, with
        // nothing added between them.
        emailText += getString(R.string.share_text_content);
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, emailSub);
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, emailText);
        // The chooser is titled with this activity's title.
        startActivity(Intent.createChooser(emailIntent, getTitle()));

    }
}
