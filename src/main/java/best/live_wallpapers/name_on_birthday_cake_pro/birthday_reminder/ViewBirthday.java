/*
 * Shows one saved birthday entry and offers ways to congratulate that person. onCreate reads the
 * entry's details from Intent extras, loads the person's picture through DatabaseHandler, and
 * shows a banner ad only when the device is online and consent is given. The name-on-cake button
 * sends the name through a one-item RxJava Observable: a blocking dialog opens on subscribe,
 * buildNameTemplates refills DatabaseHandler_2 with twenty cake templates on the main thread, and
 * onComplete opens NameOnCakeSelect after an interstitial. The menu edits the entry through
 * editLauncher, which closes this screen on RESULT_OK, or deletes it through a legacy managed
 * dialog whose button fields onCreateDialog fills.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.birthday_reminder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import best.live_wallpapers.name_on_birthday_cake_pro.MyApplication;
import best.live_wallpapers.name_on_birthday_cake_pro.PhotoOnBirthdayCakeMain;
import best.live_wallpapers.name_on_birthday_cake_pro.R;
import best.live_wallpapers.name_on_birthday_cake_pro.birthday_greetings.GreetingSelection;
import best.live_wallpapers.name_on_birthday_cake_pro.birthday_video.Constants;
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

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.Objects;

/**
 * The screen's state lives in instance fields shared across callbacks: onCreate sets the intent
 * values and views, and later menu and Rx callbacks read them.
 */
public class ViewBirthday extends AppCompatActivity {
    /**
     * Person's name from the "nameBirthday" extra. It is shown on screen, put into the wish text,
     * emitted by the name-on-cake Observable and used in the delete toast.
     */
    private String nameBirthday;
    /**
     * Set in onNext so that onComplete, a separate callback, can pass the same value as the "text"
     * extra.
     */
    private String name;
    /**
     * Created in onCreate. It is used there for the picture lookup and again by the delete button,
     * which calls getUser and deleteUser on it.
     */
    DatabaseHandler dbHandler;

    TextView nameView, numberView, dateView, turnView;
    /**
     * Kept as the String extra and parsed with Integer.parseInt at each lookup. A missing or
     * non-numeric extra throws NumberFormatException at that point.
     */
    String idBirthday;
    ImageView imageView;
    /**
     * Request code for the legacy showDialog, onCreateDialog and dismissDialog trio. Those three
     * calls must use the same value to refer to the same managed dialog.
     */
    private static final int CUSTOM_DIALOG_ID1 = 1;
    Button yesButton, noButton;
    private Dialog dialog;
    /**
     * Lets callbacks reach the activity without holding it directly. onDestroy clears the
     * reference itself, so code that calls get() runs only while the activity is alive.
     */
    WeakReference<ViewBirthday> activityRef;
    String numberValue;
    FrameLayout adContainer;
    AdView adView;
    GalaxyAdsUtils galaxyAdsUtils;

    /**
     * Runs at construction, before onCreate, so galaxyAdsUtils is ready for the ad check and every
     * interstitial call. It comes from the application singleton, so all screens that use it share
     * one helper.
     */
    public ViewBirthday(){
        galaxyAdsUtils = MyApplication.getInstance().getGalaxyAdsUtils();
    }
    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_birthday);
        // Created before the ad and database setup because both receive the activity through
        // activityRef.get().
        activityRef = new WeakReference<>(this);

        adContainer = findViewById(R.id.frameLayout);
        // A banner is built only when both checks pass. Otherwise the container is set to GONE, so
        // it takes no space, and adView stays null, which onDestroy tests before destroying it.
        if(Constants.isOnline(getApplicationContext()) && galaxyAdsUtils.isConsentGiven()){
            // The AdView uses the application context, while the size is computed from the
            // activity. The unit id and size are set before loadAd is called.
            adView = new AdView(getApplicationContext());
            adView.setAdUnitId(getString(R.string.banner_id));
            adContainer.addView(adView);

            AdRequest adRequest = new AdRequest.Builder().build();
            AdSize adSize = galaxyAdsUtils.getAdSize(activityRef.get());
            adView.setAdSize(adSize);
            adView.loadAd(adRequest);
        } else {
            adContainer.setVisibility(View.GONE);
        }

        setTitle("Birthday Details");
        // requireNonNull turns a missing action bar (for example, a theme without one) into a
        // NullPointerException here, rather than a later failure.
        Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(getResources().getDrawable(R.drawable.grady));
        View backButton = findViewById(R.id.back);
        backButton.setOnClickListener(v -> finish());

        // The database opened here is used at once for getUser and then closed after the picture
        // is set.
        dbHandler = new DatabaseHandler(activityRef.get());
        Intent intent = getIntent();
        // These extras are all Strings. idBirthday is parsed later, and the other values go
        // straight into the TextViews, so a missing extra shows as empty text instead of failing.
        idBirthday = intent.getStringExtra("idBirthday");
        nameBirthday = intent.getStringExtra("nameBirthday");

        String dateValue = intent.getStringExtra("dateBirthday");
        String turnValue = intent.getStringExtra("turn");
        numberValue = intent.getStringExtra("number");


        nameView = findViewById(R.id.textViewName);
        numberView = findViewById(R.id.textViewnumber);
        turnView = findViewById(R.id.textViewTurn);
        dateView = findViewById(R.id.textViewDate);
        TextView wishMessage = findViewById(R.id.wishmessage);
        imageView = findViewById(R.id.imageView1);

        Button greetingsButton = findViewById(R.id.sendbirthdaygreetings);
        Button photoOnCakeButton = findViewById(R.id.sendphotooncake);
        Button nameOnCakeButton = findViewById(R.id.sendnameoncak);


        nameView.setText(nameBirthday);
        numberView.setText(numberValue);
        dateView.setText(dateValue);
        turnView.setText(turnValue);
        // The name is joined into the sentence as given. If the extra is null, the word "null"
        // appears in the message.
        wishMessage.setText("How do you wish to Congratulate "+nameBirthday+" for his/her Birthday");
        // Looks up the stored record by numeric id to get its image field. The rest of the screen
        // uses the extras, not this record.
        final User user = dbHandler.getUser(Integer.parseInt(idBirthday));
        Bitmap bitmap;
        // An image value of "1" means no custom photo, so a bundled drawable is decoded. Any other
        // value is treated as a file path. BitmapFactory.decodeFile returns null when the file is
        // missing or cannot be decoded.
        if(user.get_image().equals("1")){
           bitmap  = BitmapFactory.decodeResource(getResources(), R.drawable.pic_background2);
        }
        else {
            bitmap = BitmapFactory.decodeFile(user.get_image());
        }
        // The decoded bitmap passes through ImageHelper.getRoundedCornerBitmap with 500 as its
        // second argument before it is shown.
        imageView.setImageBitmap(ImageHelper.getRoundedCornerBitmap(bitmap, 500));
        dbHandler.close();
        // The photo screen gets the stored path. When the record holds the "1" marker, it gets the
        // literal text "null" instead.
        photoOnCakeButton.setOnClickListener(v -> {
            Intent photoIntent = new Intent(getApplicationContext(), PhotoCakeSelection.class);
            photoIntent.putExtra("image_path", user.get_image().equals("1") ? "null" : user.get_image());
            startActivity(photoIntent);
        });
        // subscribeOn(io) runs the emitting lambda on an IO thread, and observeOn(mainThread)
        // moves onNext and onComplete back to the UI thread. onSubscribe runs on the clicking
        // thread when subscribe is called, so the loading dialog shows before the name arrives.
        // Each click builds a new Observable and a new Observer.
        nameOnCakeButton.setOnClickListener(v -> Observable.create((ObservableEmitter<String> emitter) -> {
            emitter.onNext(nameBirthday);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(getStringObserver()));

        // The greetings screen opens only from the interstitial callback and gets no extras from
        // this screen.
        greetingsButton.setOnClickListener(v -> galaxyAdsUtils.displayInterstitial(() -> {
            startActivity(new Intent(getApplicationContext(), GreetingSelection.class));
        }));
    }
    /**
     * Registered in a field initializer, so registration happens during construction. The
     * ActivityResult API requires that, before the activity is started. Any other result code
     * leaves this screen open.
     */
    ActivityResultLauncher<Intent> editLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    finish();
                }
            });

    /**
     * Returns a new Observer on each call. Its callbacks share the activity's dialog and name
     * fields, so a second subscription replaces the dialog reference held from the first.
     */
    private Observer<String> getStringObserver() {
        return new Observer<String>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                // The dialog is not cancelable, so back presses cannot close it. Only onComplete's
                // dismiss removes it. The transparent window background leaves just the loading
                // layout visible.
                dialog = new Dialog(activityRef.get());
                dialog.setCancelable(false);
                Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.getWindow().setGravity(Gravity.CENTER);
                dialog.setContentView(R.layout.loading_dialog);

                dialog.show();
            }

            @Override
            public void onNext(@NonNull String s) {
                // The value is stored before buildNameTemplates runs, so onComplete reads the same
                // name that the templates were filled with.
                name = s;
                buildNameTemplates(name);
            }

            @Override
            public void onError(@NonNull Throwable e) {

            }

            // onComplete follows onNext, so by now name is set and buildNameTemplates has returned. Only then
            // is the dialog dismissed and NameOnCakeSelect opened with that name as "text".
            @Override
            public void onComplete() {
                // The dialog is dismissed before the interstitial is requested. NameOnCakeSelect
                // starts only inside the interstitial's callback.
                dialog.dismiss();
                galaxyAdsUtils.displayInterstitial(() -> {
                    Intent intent = new Intent(getApplicationContext(), NameOnCakeSelect.class);
                    intent.putExtra("text", name);
                    startActivity(intent);
                });

            }
        };
    }

    /**
     * Called from onNext on the main thread. It records the screen size in static fields of
     * PhotoOnBirthdayCakeMain and Resources, calls resetDatabase on the shared DatabaseHandler_2,
     * then inserts twenty templates. The order is cak1, cak2, cak10, cak4 through cak9, cak3, then
     * cak11 to cak20. Each template gets three text rows, so each click runs sixty text inserts.
     */
    private void buildNameTemplates(String name) {

        Display display = getWindowManager().getDefaultDisplay();
        Point sizeReal = new Point();
        // getSize writes the default display's size into sizeReal. Width and height go into the
        // static fields, and their ratio is computed in float.
        display.getSize(sizeReal);

        PhotoOnBirthdayCakeMain.width = sizeReal.x;

        PhotoOnBirthdayCakeMain.height = sizeReal.y;
        // The float cast prevents integer division. For example, 1080 by 1920 gives 0.5625, while
        // int division would give 0.
        PhotoOnBirthdayCakeMain.ratio = (float) sizeReal.x / sizeReal.y;
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // These static screen values, and the aspect values set below, are all assigned before the
        // first Resources.getNewX, getNewY, getNewWidth or getNewHeight call in this method.
        Resources.currentScreenWidth = displaymetrics.widthPixels;
        Resources.currentScreenHeight = displaymetrics.heightPixels;
        DatabaseHandler_2 dbHandler = DatabaseHandler_2.getDbHandler(getApplicationContext());
        // Runs before any insert on the handler returned by getDbHandler, so each click starts its
        // sixty inserts after the reset.
        dbHandler.resetDatabase();

        // A 1-by-1 aspect is set just before the inserts, whatever earlier code left in these
        // static fields.
        Resources.aspectRatioWidth = 1;
        Resources.aspectRatioHeight = 1;
        //Cake1
        long Templateid = dbHandler.insertTemplateRow(new TemplateInfo("cak1", "cak1", "3:5", "Background", "90", "FREESTYLE", "", "", "", 0, 0));
        // Within each template the rows carry 1, 2 and 3 in the same argument position, matching
        // "Happy", "Birthday" and the name in that order. Color.parseColor reads "#AARRGGBB" here,
        // so "#FFFC6002" is fully opaque. A malformed colour string throws
        // IllegalArgumentException and stops buildNameTemplates part way through the inserts.
        dbHandler.insertTextInfoRow(new TextInfo((int) Templateid, "Happy", "fonts/nyala.ttf", Color.parseColor("#FFFC6002"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX((float) 18.0), Resources.getNewY((float) 380.0), Resources.getNewWidth((float) 250.0), Resources.getNewHeight((float) 82.0), (float) 0.0, "TEXT", 1, 0, 0, 0, 0, 0, "", "", ""));
        // Each raw number goes through its own Resources.getNew* call, so the stored value depends
        // on the static fields set above. Templateid is a long returned by insertTemplateRow. The
        // (int) cast keeps only its low 32 bits, so an id above Integer.MAX_VALUE would wrap.
        dbHandler.insertTextInfoRow(new TextInfo((int) Templateid, "Birthday", "fonts/nyala.ttf", Color.parseColor("#FFFC6002"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX((float) 20), Resources.getNewY((float) 441.0), Resources.getNewWidth((float) 250.0), Resources.getNewHeight((float) 82.0), (float) 0.0, "TEXT", 2, 0, 0, 0, 0, 0, "", "", ""));
        // Only the third row carries the caller's name. The first two always hold the fixed words,
        // so changing the name never changes those rows.
        dbHandler.insertTextInfoRow(new TextInfo((int) Templateid, name, "fonts/nyala.ttf", Color.parseColor("#FFFC6002"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX((float) 18.0), Resources.getNewY((float) 504.0), Resources.getNewWidth((float) 250.0), Resources.getNewHeight((float) 82.0), (float) 0.0, "TEXT", 3, 0, 0, 0, 0, 0, "", "", ""));

        //Cake2
        Templateid = dbHandler.insertTemplateRow(new TemplateInfo("cak2", "cak2", "3:5", "Background", "90", "FREESTYLE", "", "", "", 0, 0));
        // Templateid is reassigned at each template insert. Each group of three text rows is
        // therefore linked to the template inserted just before it.
        dbHandler.insertTextInfoRow(new TextInfo((int) Templateid, "Happy", "fonts/moolbor.ttf", Color.parseColor("#FFF6FF00"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX((float) 100), Resources.getNewY((float) 520), Resources.getNewWidth((float) 330.0), Resources.getNewHeight((float) 110.0), (float) 0.0, "TEXT", 1, 0, 0, 0, 0, 0, "", "", ""));
        dbHandler.insertTextInfoRow(new TextInfo((int) Templateid, "Birthday", "fonts/moolbor.ttf", Color.parseColor("#FFF6FF00"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX((float) 100), Resources.getNewY((float) 570.0), Resources.getNewWidth((float) 330.0), Resources.getNewHeight((float) 110.0), (float) 0.0, "TEXT", 2, 0, 0, 0, 0, 0, "", "", ""));
        // In this template the name row sits further right (x 140 against 100) and is narrower
        // (250 against 330) than the two fixed rows.
        dbHandler.insertTextInfoRow(new TextInfo((int) Templateid, name, "fonts/moolbor.ttf", Color.parseColor("#FFF6FF00"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX((float) 140), Resources.getNewY((float) 625), Resources.getNewWidth((float) 250.0), Resources.getNewHeight((float) 110.0), (float) 0.0, "TEXT", 3, 0, 0, 0, 0, 0, "", "", ""));

        //Cake10
        Templateid = dbHandler.insertTemplateRow(new TemplateInfo("cak10", "cak10", "3:5", "Background", "90", "FREESTYLE", "", "", "", 0, 0));
        // cak10 is inserted third, right after cak2, so its template row is created before cak3
        // through cak9.
        dbHandler.insertTextInfoRow(new TextInfo((int) Templateid, "Happy", "fonts/mvlatin.ttf", Color.parseColor("#FFF40064"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX((float) 210), Resources.getNewY((float) 360), Resources.getNewWidth((float) 220.0), Resources.getNewHeight((float) 62.0), (float) 0.0, "TEXT", 1, 0, 0, 0, 0, 0, "", "", ""));
        dbHandler.insertTextInfoRow(new TextInfo((int) Templateid, "Birthday", "fonts/mvlatin.ttf", Color.parseColor("#FFF40064"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX((float) 210), Resources.getNewY((float) 410.0), Resources.getNewWidth((float) 220.0), Resources.getNewHeight((float) 62.0), (float) 0.0, "TEXT", 2, 0, 0, 0, 0, 0, "", "", ""));
        dbHandler.insertTextInfoRow(new TextInfo((int) Templateid, name, "fonts/mvlatin.ttf", Color.parseColor("#FFF40064"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX((float) 210), Resources.getNewY((float) 460), Resources.getNewWidth((float) 220.0), Resources.getNewHeight((float) 62.0), (float) 0.0, "TEXT", 3, 0, 0, 0, 0, 0, "", "", ""));

        //Cake4
        Templateid = dbHandler.insertTemplateRow(new TemplateInfo("cak4", "cak4", "3:5", "Background", "90", "FREESTYLE", "", "", "", 0, 0));
        // The three rows step down evenly in y (560, 620, 680, sixty apart) but use different x
        // values (6, 45, 100), so the lines are staggered.
        dbHandler.insertTextInfoRow(new TextInfo((int) Templateid, "Happy", "fonts/impact.ttf", Color.parseColor("#FF9C0BEF"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX((float) 6.0), Resources.getNewY((float) 560.0), Resources.getNewWidth((float) 250.0), Resources.getNewHeight((float) 82.0), (float) 0.0, "TEXT", 1, 0, 0, 0, 0, 0, "", "", ""));
        dbHandler.insertTextInfoRow(new TextInfo((int) Templateid, "Birthday", "fonts/impact.ttf", Color.parseColor("#FF9C0BEF"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX((float) 45.0), Resources.getNewY((float) 620.0), Resources.getNewWidth((float) 250.0), Resources.getNewHeight((float) 82.0), (float) 0.0, "TEXT", 2, 0, 0, 0, 0, 0, "", "", ""));
        dbHandler.insertTextInfoRow(new TextInfo((int) Templateid, name, "fonts/impact.ttf", Color.parseColor("#FF9C0BEF"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX((float) 100), Resources.getNewY((float) 680), Resources.getNewWidth((float) 230.0), Resources.getNewHeight((float) 82.0), (float) 0.0, "TEXT", 3, 0, 0, 0, 0, 0, "", "", ""));

        //Cake5
        Templateid = dbHandler.insertTemplateRow(new TemplateInfo("cak5", "cak5", "3:5", "Background", "90", "FREESTYLE", "", "", "", 0, 0));
        // "#FF000000" is opaque black. Color.parseColor gives the same int for the six-digit
        // "#000000" used in cak13.
        dbHandler.insertTextInfoRow(new TextInfo((int) Templateid, "Happy", "fonts/gabriola.ttf", Color.parseColor("#FF000000"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX((float) 155.0), Resources.getNewY((float) 440.0), Resources.getNewWidth((float) 250.0), Resources.getNewHeight((float) 110.0), (float) 0.0, "TEXT", 1, 0, 0, 0, 0, 0, "", "", ""));
        dbHandler.insertTextInfoRow(new TextInfo((int) Templateid, "Birthday", "fonts/gabriola.ttf", Color.parseColor("#FF000000"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX((float) 155.0), Resources.getNewY((float) 500.0), Resources.getNewWidth((float) 250.0), Resources.getNewHeight((float) 110.0), (float) 0.0, "TEXT", 2, 0, 0, 0, 0, 0, "", "", ""));
        dbHandler.insertTextInfoRow(new TextInfo((int) Templateid, name, "fonts/gabriola.ttf", Color.parseColor("#FF000000"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX((float) 175.0), Resources.getNewY((float) 555.0), Resources.getNewWidth((float) 250.0), Resources.getNewHeight((float) 110.0), (float) 0.0, "TEXT", 3, 0, 0, 0, 0, 0, "", "", ""));

        //Cake6
        Templateid = dbHandler.insertTemplateRow(new TemplateInfo("cak6", "cak6", "3:5", "Background", "90", "FREESTYLE", "", "", "", 0, 0));
        // The white text color here is the same one used in cak16.
        dbHandler.insertTextInfoRow(new TextInfo((int) Templateid, "Happy", "fonts/comic.ttf", Color.parseColor("#FFFFFFFF"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX((float) 140), Resources.getNewY((float) 380.0), Resources.getNewWidth((float) 270.0), Resources.getNewHeight((float) 95.0), (float) 0.0, "TEXT", 1, 0, 0, 0, 0, 0, "", "", ""));
        dbHandler.insertTextInfoRow(new TextInfo((int) Templateid, "Birthday", "fonts/comic.ttf", Color.parseColor("#FFFFFFFF"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX((float) 140), Resources.getNewY((float) 445.0), Resources.getNewWidth((float) 270.0), Resources.getNewHeight((float) 95.0), (float) 0.0, "TEXT", 2, 0, 0, 0, 0, 0, "", "", ""));
        dbHandler.insertTextInfoRow(new TextInfo((int) Templateid, name, "fonts/comic.ttf", Color.parseColor("#FFFFFFFF"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX((float) 140), Resources.getNewY((float) 500.0), Resources.getNewWidth((float) 300.0), Resources.getNewHeight((float) 95.0), (float) 0.0, "TEXT", 3, 0, 0, 0, 0, 0, "", "", ""));

        //Cake7
        Templateid = dbHandler.insertTemplateRow(new TemplateInfo("cak7", "cak7", "3:5", "Background", "90", "FREESTYLE", "", "", "", 0, 0));
        // The brushscript font file is shared by cak7, cak9 and cak18. Each row passes the path
        // string directly, so renaming that asset means editing every row that uses it.
        dbHandler.insertTextInfoRow(new TextInfo((int) Templateid, "Happy", "fonts/brushscript.otf", Color.parseColor("#FF04D3FF"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX((float) 240), Resources.getNewY((float) 550), Resources.getNewWidth((float) 230.0), Resources.getNewHeight((float) 60.0), (float) 0.0, "TEXT", 1, 0, 0, 0, 0, 0, "", "", ""));
        dbHandler.insertTextInfoRow(new TextInfo((int) Templateid, "Birthday", "fonts/brushscript.otf", Color.parseColor("#FF04D3FF"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX((float) 240), Resources.getNewY((float) 600), Resources.getNewWidth((float) 230.0), Resources.getNewHeight((float) 60.0), (float) 0.0, "TEXT", 2, 0, 0, 0, 0, 0, "", "", ""));
        dbHandler.insertTextInfoRow(new TextInfo((int) Templateid, name, "fonts/brushscript.otf", Color.parseColor("#FF04D3FF"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX((float) 270.0), Resources.getNewY((float) 650), Resources.getNewWidth((float) 180.0), Resources.getNewHeight((float) 60.0), (float) 0.0, "TEXT", 3, 0, 0, 0, 0, 0, "", "", ""));

        //Cake8
        Templateid = dbHandler.insertTemplateRow(new TemplateInfo("cak8", "cak8", "3:5", "Background", "90", "FREESTYLE", "", "", "", 0, 0));
        // This template uses the smallest boxes in the method, 150 wide and 40 high for all three
        // rows.
        dbHandler.insertTextInfoRow(new TextInfo((int) Templateid, "Happy", "fonts/action.ttf", Color.parseColor("#FF06FF1E"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX((float) 340), Resources.getNewY((float) 565), Resources.getNewWidth((float) 150.0), Resources.getNewHeight((float) 40.0), (float) 0.0, "TEXT", 1, 0, 0, 0, 0, 0, "", "", ""));
        dbHandler.insertTextInfoRow(new TextInfo((int) Templateid, "Birthday", "fonts/action.ttf", Color.parseColor("#FF06FF1E"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX((float) 320), Resources.getNewY((float) 610), Resources.getNewWidth((float) 150.0), Resources.getNewHeight((float) 40.0), (float) 0.0, "TEXT", 2, 0, 0, 0, 0, 0, "", "", ""));
        dbHandler.insertTextInfoRow(new TextInfo((int) Templateid, name, "fonts/action.ttf", Color.parseColor("#FF06FF1E"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX((float) 300), Resources.getNewY((float) 655), Resources.getNewWidth((float) 150.0), Resources.getNewHeight((float) 40.0), (float) 0.0, "TEXT", 3, 0, 0, 0, 0, 0, "", "", ""));

        //Cake9
        Templateid = dbHandler.insertTemplateRow(new TemplateInfo("cak9", "cak9", "3:5", "Background", "90", "FREESTYLE", "", "", "", 0, 0));
        // All three rows share x 220 and a 210-wide box and step down by 50 in y, so the lines
        // stack in one column.
        dbHandler.insertTextInfoRow(new TextInfo((int) Templateid, "Happy", "fonts/brushscript.otf", Color.parseColor("#FFDB4D00"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX((float) 220), Resources.getNewY((float) 560), Resources.getNewWidth((float) 210.0), Resources.getNewHeight((float) 70.0), (float) 0.0, "TEXT", 1, 0, 0, 0, 0, 0, "", "", ""));
        dbHandler.insertTextInfoRow(new TextInfo((int) Templateid, "Birthday", "fonts/brushscript.otf", Color.parseColor("#FFDB4D00"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX((float) 220.0), Resources.getNewY((float) 610.0), Resources.getNewWidth((float) 210.0), Resources.getNewHeight((float) 70.0), (float) 0.0, "TEXT", 2, 0, 0, 0, 0, 0, "", "", ""));
        dbHandler.insertTextInfoRow(new TextInfo((int) Templateid, name, "fonts/brushscript.otf", Color.parseColor("#FFDB4D00"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX((float) 220.0), Resources.getNewY((float) 660), Resources.getNewWidth((float) 210.0), Resources.getNewHeight((float) 70.0), (float) 0.0, "TEXT", 3, 0, 0, 0, 0, 0, "", "", ""));

        //Cake3
        Templateid = dbHandler.insertTemplateRow(new TemplateInfo("cak3", "cak3", "3:5", "Background", "90", "FREESTYLE", "", "", "", 0, 0));
        // cak3 is inserted after cak9, not in number order, so its template row comes eleventh in
        // the insert sequence.
        dbHandler.insertTextInfoRow(new TextInfo((int) Templateid, "Happy", "fonts/impact.ttf", Color.parseColor("#FFEF0B25"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX((float) 230), Resources.getNewY((float) 440), Resources.getNewWidth((float) 250.0), Resources.getNewHeight((float) 82.0), (float) 0.0, "TEXT", 1, 0, 0, 0, 0, 0, "", "", ""));
        dbHandler.insertTextInfoRow(new TextInfo((int) Templateid, "Birthday", "fonts/impact.ttf", Color.parseColor("#FFEF0B25"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX((float) 230), Resources.getNewY((float) 500), Resources.getNewWidth((float) 250.0), Resources.getNewHeight((float) 82.0), (float) 0.0, "TEXT", 2, 0, 0, 0, 0, 0, "", "", ""));
        dbHandler.insertTextInfoRow(new TextInfo((int) Templateid, name, "fonts/impact.ttf", Color.parseColor("#FFEF0B25"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX((float) 230), Resources.getNewY((float) 560), Resources.getNewWidth((float) 250.0), Resources.getNewHeight((float) 82.0), (float) 0.0, "TEXT", 3, 0, 0, 0, 0, 0, "", "", ""));

        //Cake11
        Templateid = dbHandler.insertTemplateRow(new TemplateInfo("cak11", "cak11", "3:5", "Background", "90", "FREESTYLE", "", "", "", 0, 0));
        // A six-digit color makes Color.parseColor add full alpha: "#cc0010" becomes 0xFFCC0010.
        // Later templates mix six-digit and eight-digit forms with the same opaque result.
        dbHandler.insertTextInfoRow(new TextInfo((int) Templateid, "Happy", "fonts/gooddog-plain.regular.ttf", Color.parseColor("#cc0010"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX((float) 240.0), Resources.getNewY((float) 500.0), Resources.getNewWidth((float) 200.0), Resources.getNewHeight((float) 70.0), (float) 0.0, "TEXT", 1, 0, 0, 0, 0, 0, "", "", ""));
        dbHandler.insertTextInfoRow(new TextInfo((int) Templateid, "Birthday", "fonts/gooddog-plain.regular.ttf", Color.parseColor("#cc0010"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX((float) 240), Resources.getNewY((float) 550.0), Resources.getNewWidth((float) 230.0), Resources.getNewHeight((float) 70.0), (float) 0.0, "TEXT", 2, 0, 0, 0, 0, 0, "", "", ""));
        dbHandler.insertTextInfoRow(new TextInfo((int) Templateid, name, "fonts/gooddog-plain.regular.ttf", Color.parseColor("#cc0010"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX((float) 270), Resources.getNewY((float) 630), Resources.getNewWidth((float) 180.0), Resources.getNewHeight((float) 82.0), (float) 0.0, "TEXT", 3, 0, 0, 0, 0, 0, "", "", ""));

        //Cake12
        Templateid = dbHandler.insertTemplateRow(new TemplateInfo("cak12", "cak12", "3:5", "Background", "90", "FREESTYLE", "", "", "", 0, 0));
        // The boxes here are the tallest in the method (150 high). The name row moves in to x 120
        // and narrows to 300.
        dbHandler.insertTextInfoRow(new TextInfo((int) Templateid, "Happy", "fonts/gabriola.ttf", Color.parseColor("#ed008e"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX((float) 80), Resources.getNewY((float) 420), Resources.getNewWidth((float) 350.0), Resources.getNewHeight((float) 150.0), (float) 0.0, "TEXT", 1, 0, 0, 0, 0, 0, "", "", ""));
        dbHandler.insertTextInfoRow(new TextInfo((int) Templateid, "Birthday", "fonts/gabriola.ttf", Color.parseColor("#ed008e"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX((float) 80), Resources.getNewY((float) 490), Resources.getNewWidth((float) 350.0), Resources.getNewHeight((float) 150.0), (float) 0.0, "TEXT", 2, 0, 0, 0, 0, 0, "", "", ""));
        dbHandler.insertTextInfoRow(new TextInfo((int) Templateid, name, "fonts/gabriola.ttf", Color.parseColor("#ed008e"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX((float) 120.0), Resources.getNewY((float) 555), Resources.getNewWidth((float) 300.0), Resources.getNewHeight((float) 150.0), (float) 0.0, "TEXT", 3, 0, 0, 0, 0, 0, "", "", ""));

        //Cake13
        Templateid = dbHandler.insertTemplateRow(new TemplateInfo("cak13", "cak13", "3:5", "Background", "90", "FREESTYLE", "", "", "", 0, 0));
        // Rows are 50 apart in y (410, 460, 510), and the name row moves 30 to the right.
        dbHandler.insertTextInfoRow(new TextInfo((int) Templateid, "Happy", "fonts/HoboStd.otf", Color.parseColor("#000000"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX((float) 150.0), Resources.getNewY((float) 410.0), Resources.getNewWidth((float) 260.0), Resources.getNewHeight((float) 60.0), (float) 0.0, "TEXT", 1, 0, 0, 0, 0, 0, "", "", ""));
        dbHandler.insertTextInfoRow(new TextInfo((int) Templateid, "Birthday", "fonts/HoboStd.otf", Color.parseColor("#000000"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX((float) 150.0), Resources.getNewY((float) 460.0), Resources.getNewWidth((float) 260.0), Resources.getNewHeight((float) 60.0), (float) 0.0, "TEXT", 2, 0, 0, 0, 0, 0, "", "", ""));
        dbHandler.insertTextInfoRow(new TextInfo((int) Templateid, name, "fonts/HoboStd.otf", Color.parseColor("#000000"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX((float) 180.0), Resources.getNewY((float) 510.0), Resources.getNewWidth((float) 250.0), Resources.getNewHeight((float) 60.0), (float) 0.0, "TEXT", 3, 0, 0, 0, 0, 0, "", "", ""));

        //Cake14
        Templateid = dbHandler.insertTemplateRow(new TemplateInfo("cak14", "cak14", "3:5", "Background", "90", "FREESTYLE", "", "", "", 0, 0));
        // The first two rows differ by one unit in x (66 and 65) and share a 350 width. The name
        // row narrows to 270.
        dbHandler.insertTextInfoRow(new TextInfo((int) Templateid, "Happy", "fonts/libel-suit-rg.ttf", Color.parseColor("#3b00fc"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX((float) 66), Resources.getNewY((float) 525), Resources.getNewWidth((float) 350.0), Resources.getNewHeight((float) 90.0), (float) 0.0, "TEXT", 1, 0, 0, 0, 0, 0, "", "", ""));
        dbHandler.insertTextInfoRow(new TextInfo((int) Templateid, "Birthday", "fonts/libel-suit-rg.ttf", Color.parseColor("#3b00fc"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX((float) 65), Resources.getNewY((float) 595), Resources.getNewWidth((float) 350.0), Resources.getNewHeight((float) 90.0), (float) 0.0, "TEXT", 2, 0, 0, 0, 0, 0, "", "", ""));
        dbHandler.insertTextInfoRow(new TextInfo((int) Templateid, name, "fonts/libel-suit-rg.ttf", Color.parseColor("#3b00fc"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX((float) 90.0), Resources.getNewY((float) 655), Resources.getNewWidth((float) 270.0), Resources.getNewHeight((float) 90.0), (float) 0.0, "TEXT", 3, 0, 0, 0, 0, 0, "", "", ""));

        //Cake15
        Templateid = dbHandler.insertTemplateRow(new TemplateInfo("cak15", "cak15", "3:5", "Background", "90", "FREESTYLE", "", "", "", 0, 0));
        // Here the "Birthday" row is narrower (200) than "Happy" (230), and the name row is taller
        // (70 against 60).
        dbHandler.insertTextInfoRow(new TextInfo((int) Templateid, "Happy", "fonts/CooperBlackStd.otf", Color.parseColor("#8800fc"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX((float) 155.0), Resources.getNewY((float) 490.0), Resources.getNewWidth((float) 230.0), Resources.getNewHeight((float) 60.0), (float) 0.0, "TEXT", 1, 0, 0, 0, 0, 0, "", "", ""));
        dbHandler.insertTextInfoRow(new TextInfo((int) Templateid, "Birthday", "fonts/CooperBlackStd.otf", Color.parseColor("#8800fc"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX((float) 135.0), Resources.getNewY((float) 540.0), Resources.getNewWidth((float) 200.0), Resources.getNewHeight((float) 60.0), (float) 0.0, "TEXT", 2, 0, 0, 0, 0, 0, "", "", ""));
        dbHandler.insertTextInfoRow(new TextInfo((int) Templateid, name, "fonts/CooperBlackStd.otf", Color.parseColor("#8800fc"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX((float) 100), Resources.getNewY((float) 585), Resources.getNewWidth((float) 240.0), Resources.getNewHeight((float) 70.0), (float) 0.0, "TEXT", 3, 0, 0, 0, 0, 0, "", "", ""));

        //Cake16
        Templateid = dbHandler.insertTemplateRow(new TemplateInfo("cak16", "cak16", "3:5", "Background", "90", "FREESTYLE", "", "", "", 0, 0));
        // The three rows grow in width and height (160x70, 315x80, 290x95), and the later two move
        // left to x 30 and 35.
        dbHandler.insertTextInfoRow(new TextInfo((int) Templateid, "Happy", "fonts/comic.ttf", Color.parseColor("#FFFFFFFF"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX((float) 170), Resources.getNewY((float) 524), Resources.getNewWidth((float) 160.0), Resources.getNewHeight((float) 70.0), (float) 0.0, "TEXT", 1, 0, 0, 0, 0, 0, "", "", ""));
        dbHandler.insertTextInfoRow(new TextInfo((int) Templateid, "Birthday", "fonts/comic.ttf", Color.parseColor("#FFFFFFFF"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX((float) 30.0), Resources.getNewY((float) 570), Resources.getNewWidth((float) 315.0), Resources.getNewHeight((float) 80.0), (float) 0.0, "TEXT", 2, 0, 0, 0, 0, 0, "", "", ""));
        dbHandler.insertTextInfoRow(new TextInfo((int) Templateid, name, "fonts/comic.ttf", Color.parseColor("#FFFFFFFF"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX((float) 35.0), Resources.getNewY((float) 620), Resources.getNewWidth((float) 290.0), Resources.getNewHeight((float) 95.0), (float) 0.0, "TEXT", 3, 0, 0, 0, 0, 0, "", "", ""));
        //Cake17
        Templateid = dbHandler.insertTemplateRow(new TemplateInfo("cak17", "cak17", "3:5", "Background", "90", "FREESTYLE", "", "", "", 0, 0));
        // The three rows step left as they go down: x 240, 220 and 200 at y 580, 635 and 680.
        dbHandler.insertTextInfoRow(new TextInfo((int) Templateid, "Happy", "fonts/comic.ttf", Color.parseColor("#00eeb3"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX((float) 240.0), Resources.getNewY((float) 580.0), Resources.getNewWidth((float) 260.0), Resources.getNewHeight((float) 80.0), (float) 0.0, "TEXT", 1, 0, 0, 0, 0, 0, "", "", ""));
        dbHandler.insertTextInfoRow(new TextInfo((int) Templateid, "Birthday", "fonts/comic.ttf", Color.parseColor("#00eeb3"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX((float) 220.0), Resources.getNewY((float) 635), Resources.getNewWidth((float) 260.0), Resources.getNewHeight((float) 80.0), (float) 0.0, "TEXT", 2, 0, 0, 0, 0, 0, "", "", ""));
        dbHandler.insertTextInfoRow(new TextInfo((int) Templateid, name, "fonts/comic.ttf", Color.parseColor("#00eeb3"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX((float) 200.0), Resources.getNewY((float) 680), Resources.getNewWidth((float) 245.0), Resources.getNewHeight((float) 100.0), (float) 0.0, "TEXT", 3, 0, 0, 0, 0, 0, "", "", ""));

        //Cake18

        Templateid = dbHandler.insertTemplateRow(new TemplateInfo("cak18", "cak18", "3:5", "Background", "90", "FREESTYLE", "", "", "", 0, 0));
        // The name row returns to x 70 after the "Birthday" row's 60 and is the widest of the
        // three at 230.
        dbHandler.insertTextInfoRow(new TextInfo((int) Templateid, "Happy", "fonts/brushscript.otf", Color.parseColor("#e22c08"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX((float) 70), Resources.getNewY((float) 515), Resources.getNewWidth((float) 200.0), Resources.getNewHeight((float) 70.0), (float) 0.0, "TEXT", 1, 0, 0, 0, 0, 0, "", "", ""));
        dbHandler.insertTextInfoRow(new TextInfo((int) Templateid, "Birthday", "fonts/brushscript.otf", Color.parseColor("#e22c08"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX((float) 60), Resources.getNewY((float) 575), Resources.getNewWidth((float) 220.0), Resources.getNewHeight((float) 70.0), (float) 0.0, "TEXT", 2, 0, 0, 0, 0, 0, "", "", ""));
        dbHandler.insertTextInfoRow(new TextInfo((int) Templateid, name, "fonts/brushscript.otf", Color.parseColor("#e22c08"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX((float) 70), Resources.getNewY((float) 625), Resources.getNewWidth((float) 230.0), Resources.getNewHeight((float) 70.0), (float) 0.0, "TEXT", 3, 0, 0, 0, 0, 0, "", "", ""));


        //Cake19

        Templateid = dbHandler.insertTemplateRow(new TemplateInfo("cak19", "cak19", "3:5", "Background", "90", "FREESTYLE", "", "", "", 0, 0));
        // Every row keeps x 180 and steps 50 in y. Only the name row is wider, at 260.
        dbHandler.insertTextInfoRow(new TextInfo((int) Templateid, "Happy", "fonts/blackchancery_regular.ttf", Color.parseColor("#00a8ee"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX((float) 180), Resources.getNewY((float) 580), Resources.getNewWidth((float) 250.0), Resources.getNewHeight((float) 70.0), (float) 0.0, "TEXT", 1, 0, 0, 0, 0, 0, "", "", ""));
        dbHandler.insertTextInfoRow(new TextInfo((int) Templateid, "Birthday", "fonts/blackchancery_regular.ttf", Color.parseColor("#00a8ee"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX((float) 180), Resources.getNewY((float) 630), Resources.getNewWidth((float) 250.0), Resources.getNewHeight((float) 70.0), (float) 0.0, "TEXT", 2, 0, 0, 0, 0, 0, "", "", ""));
        dbHandler.insertTextInfoRow(new TextInfo((int) Templateid, name, "fonts/blackchancery_regular.ttf", Color.parseColor("#00a8ee"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX((float) 180), Resources.getNewY((float) 680), Resources.getNewWidth((float) 260.0), Resources.getNewHeight((float) 70.0), (float) 0.0, "TEXT", 3, 0, 0, 0, 0, 0, "", "", ""));


        //Cake20

        Templateid = dbHandler.insertTemplateRow(new TemplateInfo("cak20", "cak20", "3:5", "Background", "90", "FREESTYLE", "", "", "", 0, 0));
        // The font path contains spaces and is passed unchanged, so the asset file name must match
        // it character for character.
        dbHandler.insertTextInfoRow(new TextInfo((int) Templateid, "Happy", "fonts/Back to Black Demo.ttf", Color.parseColor("#450c04"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX((float) 160), Resources.getNewY((float) 520), Resources.getNewWidth((float) 140.0), Resources.getNewHeight((float) 68.0), (float) 0.0, "TEXT", 1, 0, 0, 0, 0, 0, "", "", ""));
        dbHandler.insertTextInfoRow(new TextInfo((int) Templateid, "Birthday", "fonts/Back to Black Demo.ttf", Color.parseColor("#450c04"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX((float) 110), Resources.getNewY((float) 565), Resources.getNewWidth((float) 210.0), Resources.getNewHeight((float) 75.0), (float) 0.0, "TEXT", 2, 0, 0, 0, 0, 0, "", "", ""));
        dbHandler.insertTextInfoRow(new TextInfo((int) Templateid, name, "fonts/Back to Black Demo.ttf", Color.parseColor("#450c04"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX((float) 95), Resources.getNewY((float) 610), Resources.getNewWidth((float) 230.0), Resources.getNewHeight((float) 85.0), (float) 0.0, "TEXT", 3, 0, 0, 0, 0, 0, "", "", ""));

    }
    /**
     * Legacy managed-dialog hook. The framework calls it from showDialog only the first time an id
     * is shown and reuses the returned dialog after that. Ids other than CUSTOM_DIALOG_ID1 get
     * null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        if (id == CUSTOM_DIALOG_ID1) {
            dialog = new Dialog(activityRef.get());
            // The window feature is requested before setContentView, because the framework rejects
            // requestWindowFeature once content has been added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.delete_dialog);

            // Stored in fields because onOptionsItemSelected attaches the click listeners after
            // showDialog returns. That only works because showDialog has already run this method
            // for the first display.
            yesButton = dialog.findViewById(R.id.btn_yes);
            noButton = dialog.findViewById(R.id.btn_no);

        }
        return dialog;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.view_birthday, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the weak reference means any later activityRef.get() call fails instead of
        // reaching a destroyed activity.
        activityRef = null;
        // adView is non-null only when onCreate built a banner. The view is destroyed, removed
        // from its container and dropped, so a second pass skips it.
        if(adView != null) {
            adView.destroy();
            adContainer.removeAllViews();
            adView = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The edit screen opens only after the interstitial. It gets the id and the "edit" page
        // marker and is launched through editLauncher, so a RESULT_OK from it closes this screen.
        if (item.getItemId() == R.id.action_edit_birthday) {
            galaxyAdsUtils.displayInterstitial(() -> {
                Intent intent = new Intent(getApplicationContext(), NewBirthday.class);
                intent.putExtra("idBirthday", idBirthday);
                intent.putExtra("page", "edit");
                editLauncher.launch(intent);
            });
        }
        // showDialog builds the dialog on first use, so yesButton and noButton are set before the
        // next lines run. Both listeners are reattached each time this item is chosen, and a later
        // assignment replaces the earlier one.
        if (item.getItemId() == R.id.delete_birthday) {
            showDialog(CUSTOM_DIALOG_ID1);
            yesButton.setOnClickListener(v -> {
                // The record is fetched again by id and then deleted. The toast uses the
                // application context, so it still appears after finish().
                User user = dbHandler.getUser(Integer.parseInt(idBirthday));
                dbHandler.deleteUser(user);
                finish();
                // These calls only request garbage collection. The runtime may ignore them.
                System.gc();
                Runtime.getRuntime().gc();
                Toast.makeText(getApplicationContext(), nameBirthday + " has been deleted.", Toast.LENGTH_SHORT).show();
                // Dismissed after finish(), still inside the same click handler. The managed
                // dialog is tied to this activity and closes with it.
                dismissDialog(CUSTOM_DIALOG_ID1);
            });
            noButton.setOnClickListener(v -> dismissDialog(CUSTOM_DIALOG_ID1));
        }
        int id = item.getItemId();
        // The home button is routed to onBackPressed. Every branch then falls through to the super
        // call, whose return value is returned for all items, including the ones handled above.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
