/*
 * Shows a two-column grid of twenty cake pictures, each with its text layers drawn on top, and
 * opens the NameOnCake screen for the picture the user taps. onCreate attaches a banner ad when
 * the device is online and consent is given, builds the grid adapter, and subscribes an RxJava
 * pipeline that runs init on an io thread while a non-cancelable loading dialog is shown. init
 * stores the screen size in static fields of PhotoOnBirthdayCakeMain and Resources, empties the
 * template database, and inserts twenty templates with three text layers each; the third layer
 * holds the "text" extra. Each grid cell pairs name_on_offline[position] with the layers read from
 * DatabaseHandler_2 under template id position + 1. A tap hands the decoded bitmap to the next
 * screen through the static Resources.images_bitmap, and onDestroy disposes the pipeline, closes
 * the dialog and destroys the ad.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.name_on_cake;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import best.live_wallpapers.name_on_birthday_cake_pro.MyApplication;
import best.live_wallpapers.name_on_birthday_cake_pro.PhotoOnBirthdayCakeMain;
import best.live_wallpapers.name_on_birthday_cake_pro.R;
import best.live_wallpapers.name_on_birthday_cake_pro.birthday_video.Constants;
import best.live_wallpapers.name_on_birthday_cake_pro.unified.GalaxyAdsUtils;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * State shared across the screen's parts: the adapter reads displayMetrics and activityRef, and
 * onSubscribe fills dialog and initDisposable, which onDestroy later uses.
 */
public class NameOnCakeSelect extends AppCompatActivity {

    GalaxyAdsUtils galaxyAdsUtils;
    /**
     * Weak handle to this activity; it supplies the context for ad sizing in onCreate and for each
     * AutofitTextRel the adapter creates.
     */
    WeakReference<Activity> activityRef;
    /**
     * Assigned in onCreate before the adapter is built, because the adapter's field initializers
     * and every view holder read widthPixels and heightPixels from it.
     */
    DisplayMetrics displayMetrics;
    RecyclerView templateSelection;
    RelativeLayout loadingFrames;
    private Dialog dialog;
    /**
     * Holds the subscription handed over in onSubscribe; it stays null until subscribe runs in
     * onCreate.
     */
    private Disposable initDisposable;
    /**
     * Index of the last tapped grid cell, written by the click listener just before that cell's
     * drawable is decoded and its position is sent.
     */
    private int clickPos = 0;
    AdView bannerAd;
    FrameLayout adContainer;

    /**
     * Twenty drawable ids in grid order: cak10 sits third and cak3 tenth. init inserts templates
     * in exactly this order, and the adapter reads layouts by position + 1, so reordering this
     * array needs the same change in init to keep each picture beside its own text layout.
     */
    public Integer[] name_on_offline = {R.drawable.cak1, R.drawable.cak2, R.drawable.cak10,
            R.drawable.cak4, R.drawable.cak5, R.drawable.cak6, R.drawable.cak7, R.drawable.cak8,
            R.drawable.cak9, R.drawable.cak3, R.drawable.cak11, R.drawable.cak12, R.drawable.cak13,
            R.drawable.cak14, R.drawable.cak15, R.drawable.cak16, R.drawable.cak17, R.drawable.cak18,
            R.drawable.cak19, R.drawable.cak20, };


    /**
     * Runs when the system creates the activity, before onCreate, so it needs
     * MyApplication.getInstance() to be available already; the ads helper it fetches is used for
     * the consent check and the banner size.
     */
    public NameOnCakeSelect() {
        galaxyAdsUtils = MyApplication.getInstance().getGalaxyAdsUtils();
    }

    /**
     * Builds the observer for the init pipeline. onSubscribe opens the loading dialog and
     * onComplete closes it. onNext never fires, because the source emits only completion.
     */
    private Observer<String> getObjectData() {
        return new Observer<String>() {
            @Override
            public void onComplete() {
                // observeOn delivers this on the main thread, which lets the dialog be dismissed
                // here. Besides onDestroy, only completion dismisses it; onError is empty and
                // leaves the dialog as it is.
                dialog.dismiss();
            }

            @Override
            public void onError(@NonNull Throwable e) {

            }

            @Override
            public void onNext(@NonNull String s) {

            }

            @Override
            public void onSubscribe(@NonNull Disposable d) {
                // onSubscribe runs on the subscribing thread, which is the main thread from
                // onCreate. It runs during subscribe(), before init is scheduled on the io thread.
                // So dialog is always assigned before onComplete can reach it. d is kept so that
                // onDestroy can stop listening.
                initDisposable = d;
                // The dialog belongs to this activity, so it can only be shown while the activity
                // window exists, which is true in onCreate where subscription happens.
                dialog = new Dialog(NameOnCakeSelect.this);
                // The back key and outside touches cannot close it, so the user waits until init
                // completes or the screen is destroyed.
                dialog.setCancelable(false);
                // requireNonNull throws a NullPointerException if the dialog has no window;
                // otherwise the window background is made transparent so only the loading_dialog
                // layout itself is visible.
                Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().setGravity(Gravity.CENTER);
                dialog.setContentView(R.layout.loading_dialog);

                dialog.show();
            }
        };
    }

    /**
     * Returns a cold Observable: nothing runs until subscribe is called, and each subscription
     * would run init again.
     */
    private Observable<String> getStringObservable(String text) {
        // init runs inside the emitter on an io thread because of subscribeOn. That covers the
        // display queries, the database writes and the writes to the static Resources fields. The
        // source emits no items, only completion.
        // The lock keeps a screen created again (e.g. on rotation) from rebuilding the database
        // while the previous init still writes it.
        return Observable.<String>create(emitter -> {
                    synchronized (NameOnCakeSelect.class) {
                        init(text);
                    }
                    // Completion is sent only after init returns. If init throws, RxJava's create
                    // routes the exception to onError instead. The synchronized block still
                    // releases its lock, but onComplete never runs in that case.
                    emitter.onComplete();
                }
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Order matters here: displayMetrics must be set before setOfflineAdapter, and the pipeline is
     * subscribed last, after the grid already has its adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.name_cake_select);
        // getStringExtra returns null when the caller sent no "text" extra; the value goes
        // unchanged into the third text layer of every template.
        String text = getIntent().getStringExtra("text");
        activityRef = new WeakReference<>(this);
        adContainer = findViewById(R.id.frameLayout);
        // Both conditions must hold. The && short-circuits, so the consent check is skipped when
        // offline.
        if (Constants.isOnline(getApplicationContext())&&galaxyAdsUtils.isConsentGiven()) {
            bannerAd = new AdView(getApplicationContext());
            bannerAd.setAdUnitId(getString(R.string.banner_id));
            adContainer.addView(bannerAd);
            AdRequest adRequest = new AdRequest.Builder().build();
            // The ad size comes from the helper using the live activity. Ad unit id and size are
            // both set before loadAd, which the Mobile Ads SDK requires.
            AdSize adSize = galaxyAdsUtils.getAdSize(activityRef.get());
            bannerAd.setAdSize(adSize);
            bannerAd.loadAd(adRequest);
        } else {
            // GONE rather than INVISIBLE, so the empty ad slot takes up no layout space.
            adContainer.setVisibility(View.GONE);
        }

        // finish() leads to onDestroy, which stops the init pipeline and closes the dialog if they
        // are still active.
        findViewById(R.id.back).setOnClickListener(view -> finish());


        // The same DisplayMetrics object the adapter constructor reads; assigning it after
        // setOfflineAdapter would make that constructor throw a NullPointerException.
        displayMetrics = getResources().getDisplayMetrics();
        templateSelection = findViewById(R.id.template_selection);
        loadingFrames = findViewById(R.id.loading_frames);

        // Two cells per row. Each cell's own size is set from widthPixels in MyViewHolder and
        // onBindViewHolder.
        templateSelection.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
        setOfflineAdapter();
        // subscribe with an Observer returns nothing; the Disposable arrives through onSubscribe,
        // which keeps it in initDisposable.
        this.getStringObservable(text).subscribe(getObjectData());

    }


    // Rebuilds the template database with one template and three text layers per cake.
    private void init(String text) {

        // Display.getSize reports the size available to the app in pixels; these values go to the
        // static fields of PhotoOnBirthdayCakeMain.
        Display d = getWindowManager().getDefaultDisplay();
        Point p = new Point();
        d.getSize(p);
        PhotoOnBirthdayCakeMain.width = p.x;
        PhotoOnBirthdayCakeMain.height = p.y;
        // Both sides are cast to float before dividing; integer division would give 0 for any
        // portrait screen. Example: 1080 x 1920 gives 1080f / 1920f = 0.5625.
        PhotoOnBirthdayCakeMain.ratio = (float) PhotoOnBirthdayCakeMain.width
                / (float) PhotoOnBirthdayCakeMain.height;

        // A fresh DisplayMetrics is filled from the same default display, giving widthPixels and
        // heightPixels for the Resources statics.
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // These statics, and the aspect ratio fields below, are set before the first
        // Resources.getNew* call further down.
        Resources.currentScreenWidth = metrics.widthPixels;
        Resources.currentScreenHeight = metrics.heightPixels;

        // The handler gets the application context, so it does not hold on to this activity.
        DatabaseHandler mTemplatesDB = DatabaseHandler.getDbHandler(getApplicationContext());
        // Clears the old rows before inserting, so each run leaves the same twenty templates.
        // Without the reset, every visit to this screen would add another twenty templates and
        // sixty text layers on top of the old ones.
        mTemplatesDB.resetDatabase();
        // Both set to 1 before any template row is inserted or any getNewX, getNewY, getNewWidth
        // or getNewHeight call is made.
        Resources.aspectRatioWidth = 1;
        Resources.aspectRatioHeight = 1;
        // insertTemplateRow returns the new row id as a long. The cast to int keeps only the low
        // 32 bits, and the result links the three text layers below to this template.
        long insertTemplateRow = mTemplatesDB.insertTemplateRow(new TemplateInfo("cak1", "cak1", "3:5", "Background", "90", "FREESTYLE", "", "", "", 0, 0));
        // Each template gets three layers in this order: "Happy", "Birthday", and the user's text.
        // The literal coordinates and sizes pass through Resources.getNewX/Y/Width/Height, so the
        // stored values are what those helpers return, not the literals. "#" + "FFFC6002" is
        // parsed as AARRGGBB with alpha FF.
        mTemplatesDB.insertTextInfoRow(new TextInfo((int) insertTemplateRow, "Happy", "fonts/nyala.ttf", Color.parseColor("#" + "FFFC6002"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX(60.0f), Resources.getNewY(840.0f), Resources.getNewWidth(400.0f), Resources.getNewHeight(150.0f), 0.0f, "TEXT", 1, 0, 0, 0, 0, 0, "", "", ""));
        mTemplatesDB.insertTextInfoRow(new TextInfo((int) insertTemplateRow, "Birthday", "fonts/nyala.ttf", Color.parseColor("#" + "FFFC6002"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX(20.0f), Resources.getNewY(955.0f), Resources.getNewWidth(550.0f), Resources.getNewHeight(150.0f), 0.0f, "TEXT", 2, 0, 0, 0, 0, 0, "", "", ""));
        // The user's text is the only value that changes between runs. Every later template
        // repeats this three-layer pattern with its own font, colour and positions.
        mTemplatesDB.insertTextInfoRow(new TextInfo((int) insertTemplateRow, text, "fonts/nyala.ttf", Color.parseColor("#" + "FFFC6002"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX(40.0f), Resources.getNewY(1055.0f), Resources.getNewWidth(450.0f), Resources.getNewHeight(160.0f), 0.0f, "TEXT", 3, 0, 0, 0, 0, 0, "", "", ""));


        long insertTemplateRow2 = mTemplatesDB.insertTemplateRow(new TemplateInfo("cak2", "cak2", "3:5", "Background", "90", "FREESTYLE", "", "", "", 0, 0));
        mTemplatesDB.insertTextInfoRow(new TextInfo((int) insertTemplateRow2, "Happy", "fonts/moolbor.ttf", Color.parseColor("#" + "FFF6FF00"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX(240.0f), Resources.getNewY(1110.0f), Resources.getNewWidth(670.0f), Resources.getNewHeight(200.0f), 0.0f, "TEXT", 1, 0, 0, 0, 0, 0, "", "", ""));
        mTemplatesDB.insertTextInfoRow(new TextInfo((int) insertTemplateRow2, "Birthday", "fonts/moolbor.ttf", Color.parseColor("#" + "FFF6FF00"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX(220.0f), Resources.getNewY(1200.0f), Resources.getNewWidth(700.0f), Resources.getNewHeight(210.0f), 0.0f, "TEXT", 2, 0, 0, 0, 0, 0, "", "", ""));
        mTemplatesDB.insertTextInfoRow(new TextInfo((int) insertTemplateRow2, text, "fonts/moolbor.ttf", Color.parseColor("#" + "FFF6FF00"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX(280.0f), Resources.getNewY(1300.0f), Resources.getNewWidth(520.0f), Resources.getNewHeight(220.0f), 0.0f, "TEXT", 3, 0, 0, 0, 0, 0, "", "", ""));


        // cak10 is inserted third to match its third place in name_on_offline.
        long insertTemplateRow3 = mTemplatesDB.insertTemplateRow(new TemplateInfo("cak10", "cak10", "3:5", "Background", "90", "FREESTYLE", "", "", "", 0, 0));
        mTemplatesDB.insertTextInfoRow(new TextInfo((int) insertTemplateRow3, "Happy", "fonts/mvlatin.ttf", Color.parseColor("#" + "FFF40064"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX(550.0f), Resources.getNewY(720.0f), Resources.getNewWidth(350.0f), Resources.getNewHeight(130.0f), 0.0f, "TEXT", 1, 0, 0, 0, 0, 0, "", "", ""));
        mTemplatesDB.insertTextInfoRow(new TextInfo((int) insertTemplateRow3, "Birthday", "fonts/mvlatin.ttf", Color.parseColor("#" + "FFF40064"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX(500.0f), Resources.getNewY(840.0f), Resources.getNewWidth(420.0f), Resources.getNewHeight(130.0f), 0.0f, "TEXT", 2, 0, 0, 0, 0, 0, "", "", ""));
        mTemplatesDB.insertTextInfoRow(new TextInfo((int) insertTemplateRow3, text, "fonts/mvlatin.ttf", Color.parseColor("#" + "FFF40064"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX(450.0f), Resources.getNewY(920.0f), Resources.getNewWidth(450.0f), Resources.getNewHeight(200.0f), 0.0f, "TEXT", 3, 0, 0, 0, 0, 0, "", "", ""));


        long insertTemplateRow4 = mTemplatesDB.insertTemplateRow(new TemplateInfo("cak4", "cak4", "3:5", "Background", "90", "FREESTYLE", "", "", "", 0, 0));
        mTemplatesDB.insertTextInfoRow(new TextInfo((int) insertTemplateRow4, "Happy", "fonts/impact.ttf", Color.parseColor("#" + "FF9C0BEF"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX(146.0f), Resources.getNewY(1180.0f), Resources.getNewWidth(300.0f), Resources.getNewHeight(172.0f), 0.0f, "TEXT", 1, 0, 0, 0, 0, 0, "", "", ""));
        mTemplatesDB.insertTextInfoRow(new TextInfo((int) insertTemplateRow4, "Birthday", "fonts/impact.ttf", Color.parseColor("#" + "FF9C0BEF"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX(195.0f), Resources.getNewY(1300.0f), Resources.getNewWidth(350.0f), Resources.getNewHeight(180.0f), 0.0f, "TEXT", 2, 0, 0, 0, 0, 0, "", "", ""));
        mTemplatesDB.insertTextInfoRow(new TextInfo((int) insertTemplateRow4, text, "fonts/impact.ttf", Color.parseColor("#" + "FF9C0BEF"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX(230.0f), Resources.getNewY(1380.0f), Resources.getNewWidth(400.0f), Resources.getNewHeight(222.0f), 0.0f, "TEXT", 3, 0, 0, 0, 0, 0, "", "", ""));


        long insertTemplateRow5 = mTemplatesDB.insertTemplateRow(new TemplateInfo("cak5", "cak5", "3:5", "Background", "90", "FREESTYLE", "", "", "", 0, 0));
        mTemplatesDB.insertTextInfoRow(new TextInfo((int) insertTemplateRow5, "Happy", "fonts/gabriola.ttf", Color.parseColor("#" + "FF000000"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX(425.0f), Resources.getNewY(950.0f), Resources.getNewWidth(320.0f), Resources.getNewHeight(190.0f), 0.0f, "TEXT", 1, 0, 0, 0, 0, 0, "", "", ""));
        mTemplatesDB.insertTextInfoRow(new TextInfo((int) insertTemplateRow5, "Birthday", "fonts/gabriola.ttf", Color.parseColor("#" + "FF000000"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX(405.0f), Resources.getNewY(1050.0f), Resources.getNewWidth(390.0f), Resources.getNewHeight(220.0f), 0.0f, "TEXT", 2, 0, 0, 0, 0, 0, "", "", ""));
        mTemplatesDB.insertTextInfoRow(new TextInfo((int) insertTemplateRow5, text, "fonts/gabriola.ttf", Color.parseColor("#" + "FF000000"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX(385.0f), Resources.getNewY(1150.0f), Resources.getNewWidth(480.0f), Resources.getNewHeight(250.0f), 0.0f, "TEXT", 3, 0, 0, 0, 0, 0, "", "", ""));


        long insertTemplateRow6 = mTemplatesDB.insertTemplateRow(new TemplateInfo("cak6", "cak6", "3:5", "Background", "90", "FREESTYLE", "", "", "", 0, 0));
        mTemplatesDB.insertTextInfoRow(new TextInfo((int) insertTemplateRow6, "Happy", "fonts/comic.ttf", Color.parseColor("#" + "FFFFFFFF"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX(370.0f), Resources.getNewY(790.0f), Resources.getNewWidth(430.0f), Resources.getNewHeight(175.0f), 0.0f, "TEXT", 1, 0, 0, 0, 0, 0, "", "", ""));
        mTemplatesDB.insertTextInfoRow(new TextInfo((int) insertTemplateRow6, "Birthday", "fonts/comic.ttf", Color.parseColor("#" + "FFFFFFFF"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX(350.0f), Resources.getNewY(920.0f), Resources.getNewWidth(450.0f), Resources.getNewHeight(185.0f), 0.0f, "TEXT", 2, 0, 0, 0, 0, 0, "", "", ""));
        mTemplatesDB.insertTextInfoRow(new TextInfo((int) insertTemplateRow6, text, "fonts/comic.ttf", Color.parseColor("#" + "FFFFFFFF"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX(330.0f), Resources.getNewY(1030.0f), Resources.getNewWidth(530.0f), Resources.getNewHeight(220.0f), 0.0f, "TEXT", 3, 0, 0, 0, 0, 0, "", "", ""));


        long insertTemplateRow7 = mTemplatesDB.insertTemplateRow(new TemplateInfo("cak7", "cak7", "3:5", "Background", "90", "FREESTYLE", "", "", "", 0, 0));
        mTemplatesDB.insertTextInfoRow(new TextInfo((int) insertTemplateRow7, "Happy", "fonts/brushscript.otf", Color.parseColor("#" + "FF04D3FF"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX(570.0f), Resources.getNewY(1100.0f), Resources.getNewWidth(330.0f), Resources.getNewHeight(160.0f), 0.0f, "TEXT", 1, 0, 0, 0, 0, 0, "", "", ""));
        mTemplatesDB.insertTextInfoRow(new TextInfo((int) insertTemplateRow7, "Birthday", "fonts/brushscript.otf", Color.parseColor("#" + "FF04D3FF"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX(570.0f), Resources.getNewY(1210.0f), Resources.getNewWidth(360.0f), Resources.getNewHeight(160.0f), 0.0f, "TEXT", 2, 0, 0, 0, 0, 0, "", "", ""));
        mTemplatesDB.insertTextInfoRow(new TextInfo((int) insertTemplateRow7, text, "fonts/brushscript.otf", Color.parseColor("#" + "FF04D3FF"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX(560.0f), Resources.getNewY(1310.0f), Resources.getNewWidth(380.0f), Resources.getNewHeight(180.0f), 0.0f, "TEXT", 3, 0, 0, 0, 0, 0, "", "", ""));


        long insertTemplateRow8 = mTemplatesDB.insertTemplateRow(new TemplateInfo("cak8", "cak8", "3:5", "Background", "90", "FREESTYLE", "", "", "", 0, 0));
        mTemplatesDB.insertTextInfoRow(new TextInfo((int) insertTemplateRow8, "Happy", "fonts/action.ttf", Color.parseColor("#" + "FF06FF1E"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX(710.0f), Resources.getNewY(1105.0f), Resources.getNewWidth(260.0f), Resources.getNewHeight(150.0f), 0.0f, "TEXT", 1, 0, 0, 0, 0, 0, "", "", ""));
        mTemplatesDB.insertTextInfoRow(new TextInfo((int) insertTemplateRow8, "Birthday", "fonts/action.ttf", Color.parseColor("#" + "FF06FF1E"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX(730.0f), Resources.getNewY(1185.0f), Resources.getNewWidth(300.0f), Resources.getNewHeight(150.0f), 0.0f, "TEXT", 2, 0, 0, 0, 0, 0, "", "", ""));
        mTemplatesDB.insertTextInfoRow(new TextInfo((int) insertTemplateRow8, text, "fonts/action.ttf", Color.parseColor("#" + "FF06FF1E"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX(600.0f), Resources.getNewY(1270.0f), Resources.getNewWidth(430.0f), Resources.getNewHeight(140.0f), 0.0f, "TEXT", 3, 0, 0, 0, 0, 0, "", "", ""));


        long insertTemplateRow9 = mTemplatesDB.insertTemplateRow(new TemplateInfo("cak9", "cak9", "3:5", "Background", "90", "FREESTYLE", "", "", "", 0, 0));
        mTemplatesDB.insertTextInfoRow(new TextInfo((int) insertTemplateRow9, "Happy", "fonts/brushscript.otf", Color.parseColor("#" + "FFDB4D00"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX(520.0f), Resources.getNewY(1160.0f), Resources.getNewWidth(350.0f), Resources.getNewHeight(120.0f), 0.0f, "TEXT", 1, 0, 0, 0, 0, 0, "", "", ""));
        mTemplatesDB.insertTextInfoRow(new TextInfo((int) insertTemplateRow9, "Birthday", "fonts/brushscript.otf", Color.parseColor("#" + "FFDB4D00"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX(470.0f), Resources.getNewY(1245.0f), Resources.getNewWidth(400.0f), Resources.getNewHeight(140.0f), 0.0f, "TEXT", 2, 0, 0, 0, 0, 0, "", "", ""));
        mTemplatesDB.insertTextInfoRow(new TextInfo((int) insertTemplateRow9, text, "fonts/brushscript.otf", Color.parseColor("#" + "FFDB4D00"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX(480.0f), Resources.getNewY(1330.0f), Resources.getNewWidth(450.0f), Resources.getNewHeight(170.0f), 0.0f, "TEXT", 3, 0, 0, 0, 0, 0, "", "", ""));


        // cak3 comes tenth, matching its slot in name_on_offline.
        long insertTemplateRow10 = mTemplatesDB.insertTemplateRow(new TemplateInfo("cak3", "cak3", "3:5", "Background", "90", "FREESTYLE", "", "", "", 0, 0));
        mTemplatesDB.insertTextInfoRow(new TextInfo((int) insertTemplateRow10, "Happy", "fonts/impact.ttf", Color.parseColor("#" + "FFEF0B25"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX(530.0f), Resources.getNewY(920.0f), Resources.getNewWidth(420.0f), Resources.getNewHeight(142.0f), 0.0f, "TEXT", 1, 0, 0, 0, 0, 0, "", "", ""));
        mTemplatesDB.insertTextInfoRow(new TextInfo((int) insertTemplateRow10, "Birthday", "fonts/impact.ttf", Color.parseColor("#" + "FFEF0B25"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX(470.0f), Resources.getNewY(1040.0f), Resources.getNewWidth(580.0f), Resources.getNewHeight(142.0f), 0.0f, "TEXT", 2, 0, 0, 0, 0, 0, "", "", ""));
        mTemplatesDB.insertTextInfoRow(new TextInfo((int) insertTemplateRow10, text, "fonts/impact.ttf", Color.parseColor("#" + "FFEF0B25"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX(420.0f), Resources.getNewY(1160.0f), Resources.getNewWidth(600.0f), Resources.getNewHeight(182.0f), 0.0f, "TEXT", 3, 0, 0, 0, 0, 0, "", "", ""));


        long insertTemplateRow11 = mTemplatesDB.insertTemplateRow(new TemplateInfo("cak11", "cak11", "3:5", "Background", "90", "FREESTYLE", "", "", "", 0, 0));
        // From here on, colours use six hex digits. Color.parseColor treats #RRGGBB as fully
        // opaque, so "#cc0010" becomes 0xFFCC0010, the same alpha as the eight-digit FF values
        // above. A malformed string would throw IllegalArgumentException.
        mTemplatesDB.insertTextInfoRow(new TextInfo((int) insertTemplateRow11, "Happy", "fonts/gooddog-plain.regular.ttf", Color.parseColor("#" + "cc0010"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX(560.0f), Resources.getNewY(1050.0f), Resources.getNewWidth(280.0f), Resources.getNewHeight(140.0f), 0.0f, "TEXT", 1, 0, 0, 0, 0, 0, "", "", ""));
        mTemplatesDB.insertTextInfoRow(new TextInfo((int) insertTemplateRow11, "Birthday", "fonts/gooddog-plain.regular.ttf", Color.parseColor("#" + "cc0010"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX(550.0f), Resources.getNewY(1170.0f), Resources.getNewWidth(370.0f), Resources.getNewHeight(135.0f), 0.0f, "TEXT", 2, 0, 0, 0, 0, 0, "", "", ""));
        mTemplatesDB.insertTextInfoRow(new TextInfo((int) insertTemplateRow11, text, "fonts/gooddog-plain.regular.ttf", Color.parseColor("#" + "cc0010"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX(560.0f), Resources.getNewY(1340.0f), Resources.getNewWidth(360.0f), Resources.getNewHeight(132.0f), 0.0f, "TEXT", 3, 0, 0, 0, 0, 0, "", "", ""));


        long insertTemplateRow12 = mTemplatesDB.insertTemplateRow(new TemplateInfo("cak12", "cak12", "3:5", "Background", "90", "FREESTYLE", "", "", "", 0, 0));
        mTemplatesDB.insertTextInfoRow(new TextInfo((int) insertTemplateRow12, "Happy", "fonts/gabriola.ttf", Color.parseColor("#" + "ed008e"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX(280.0f), Resources.getNewY(950.0f), Resources.getNewWidth(550.0f), Resources.getNewHeight(200.0f), 0.0f, "TEXT", 1, 0, 0, 0, 0, 0, "", "", ""));
        mTemplatesDB.insertTextInfoRow(new TextInfo((int) insertTemplateRow12, "Birthday", "fonts/gabriola.ttf", Color.parseColor("#" + "ed008e"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX(250.0f), Resources.getNewY(1080.0f), Resources.getNewWidth(600.0f), Resources.getNewHeight(200.0f), 0.0f, "TEXT", 2, 0, 0, 0, 0, 0, "", "", ""));
        mTemplatesDB.insertTextInfoRow(new TextInfo((int) insertTemplateRow12, text, "fonts/gabriola.ttf", Color.parseColor("#" + "ed008e"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX(250.0f), Resources.getNewY(1200.0f), Resources.getNewWidth(610.0f), Resources.getNewHeight(200.0f), 0.0f, "TEXT", 3, 0, 0, 0, 0, 0, "", "", ""));


        long insertTemplateRow13 = mTemplatesDB.insertTemplateRow(new TemplateInfo("cak13", "cak13", "3:5", "Background", "90", "FREESTYLE", "", "", "", 0, 0));
        // "#000000" parses to 0xFF000000, the same opaque black that cak5 writes as "FF000000".
        mTemplatesDB.insertTextInfoRow(new TextInfo((int) insertTemplateRow13, "Happy", "fonts/HoboStd.otf", Color.parseColor("#" + "000000"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX(400.0f), Resources.getNewY(850.0f), Resources.getNewWidth(360.0f), Resources.getNewHeight(120.0f), 0.0f, "TEXT", 1, 0, 0, 0, 0, 0, "", "", ""));
        mTemplatesDB.insertTextInfoRow(new TextInfo((int) insertTemplateRow13, "Birthday", "fonts/HoboStd.otf", Color.parseColor("#" + "000000"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX(360.0f), Resources.getNewY(950.0f), Resources.getNewWidth(490.0f), Resources.getNewHeight(140.0f), 0.0f, "TEXT", 2, 0, 0, 0, 0, 0, "", "", ""));
        mTemplatesDB.insertTextInfoRow(new TextInfo((int) insertTemplateRow13, text, "fonts/HoboStd.otf", Color.parseColor("#" + "000000"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX(350.0f), Resources.getNewY(1040.0f), Resources.getNewWidth(510.0f), Resources.getNewHeight(160.0f), 0.0f, "TEXT", 3, 0, 0, 0, 0, 0, "", "", ""));


        long insertTemplateRow14 = mTemplatesDB.insertTemplateRow(new TemplateInfo("cak14", "cak14", "3:5", "Background", "90", "FREESTYLE", "", "", "", 0, 0));
        mTemplatesDB.insertTextInfoRow(new TextInfo((int) insertTemplateRow14, "Happy", "fonts/libel-suit-rg.ttf", Color.parseColor("#" + "3b00fc"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX(300.0f), Resources.getNewY(1145.0f), Resources.getNewWidth(420.0f), Resources.getNewHeight(130.0f), 0.0f, "TEXT", 1, 0, 0, 0, 0, 0, "", "", ""));
        mTemplatesDB.insertTextInfoRow(new TextInfo((int) insertTemplateRow14, "Birthday", "fonts/libel-suit-rg.ttf", Color.parseColor("#" + "3b00fc"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX(245.0f), Resources.getNewY(1245.0f), Resources.getNewWidth(510.0f), Resources.getNewHeight(150.0f), 0.0f, "TEXT", 2, 0, 0, 0, 0, 0, "", "", ""));
        mTemplatesDB.insertTextInfoRow(new TextInfo((int) insertTemplateRow14, text, "fonts/libel-suit-rg.ttf", Color.parseColor("#" + "3b00fc"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX(220.0f), Resources.getNewY(1345.0f), Resources.getNewWidth(550.0f), Resources.getNewHeight(160.0f), 0.0f, "TEXT", 3, 0, 0, 0, 0, 0, "", "", ""));


        long insertTemplateRow15 = mTemplatesDB.insertTemplateRow(new TemplateInfo("cak15", "cak15", "3:5", "Background", "90", "FREESTYLE", "", "", "", 0, 0));
        mTemplatesDB.insertTextInfoRow(new TextInfo((int) insertTemplateRow15, "Happy", "fonts/CooperBlackStd.otf", Color.parseColor("#" + "8800fc"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX(300.0f), Resources.getNewY(1040.0f), Resources.getNewWidth(460.0f), Resources.getNewHeight(115.0f), 0.0f, "TEXT", 1, 0, 0, 0, 0, 0, "", "", ""));
        mTemplatesDB.insertTextInfoRow(new TextInfo((int) insertTemplateRow15, "Birthday", "fonts/CooperBlackStd.otf", Color.parseColor("#" + "8800fc"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX(255.0f), Resources.getNewY(1135.0f), Resources.getNewWidth(510.0f), Resources.getNewHeight(115.0f), 0.0f, "TEXT", 2, 0, 0, 0, 0, 0, "", "", ""));
        mTemplatesDB.insertTextInfoRow(new TextInfo((int) insertTemplateRow15, text, "fonts/CooperBlackStd.otf", Color.parseColor("#" + "8800fc"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX(215.0f), Resources.getNewY(1205.0f), Resources.getNewWidth(505.0f), Resources.getNewHeight(140.0f), 0.0f, "TEXT", 3, 0, 0, 0, 0, 0, "", "", ""));


        long insertTemplateRow16 = mTemplatesDB.insertTemplateRow(new TemplateInfo("cak16", "cak16", "3:5", "Background", "90", "FREESTYLE", "", "", "", 0, 0));
        mTemplatesDB.insertTextInfoRow(new TextInfo((int) insertTemplateRow16, "Happy", "fonts/comic.ttf", Color.parseColor("#" + "FFFFFFFF"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX(400.0f), Resources.getNewY(1080.0f), Resources.getNewWidth(280.0f), Resources.getNewHeight(150.0f), 0.0f, "TEXT", 1, 0, 0, 0, 0, 0, "", "", ""));
        mTemplatesDB.insertTextInfoRow(new TextInfo((int) insertTemplateRow16, "Birthday", "fonts/comic.ttf", Color.parseColor("#" + "FFFFFFFF"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX(100.0f), Resources.getNewY(1190.0f), Resources.getNewWidth(505.0f), Resources.getNewHeight(150.0f), 0.0f, "TEXT", 2, 0, 0, 0, 0, 0, "", "", ""));
        mTemplatesDB.insertTextInfoRow(new TextInfo((int) insertTemplateRow16, text, "fonts/comic.ttf", Color.parseColor("#" + "FFFFFFFF"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX(60.0f), Resources.getNewY(1280.0f), Resources.getNewWidth(620.0f), Resources.getNewHeight(195.0f), 0.0f, "TEXT", 3, 0, 0, 0, 0, 0, "", "", ""));


        long insertTemplateRow17 = mTemplatesDB.insertTemplateRow(new TemplateInfo("cak17", "cak17", "3:5", "Background", "90", "FREESTYLE", "", "", "", 0, 0));
        mTemplatesDB.insertTextInfoRow(new TextInfo((int) insertTemplateRow17, "Happy", "fonts/comic.ttf", Color.parseColor("#" + "00eeb3"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX(540.0f), Resources.getNewY(1205.0f), Resources.getNewWidth(440.0f), Resources.getNewHeight(120.0f), 0.0f, "TEXT", 1, 0, 0, 0, 0, 0, "", "", ""));
        mTemplatesDB.insertTextInfoRow(new TextInfo((int) insertTemplateRow17, "Birthday", "fonts/comic.ttf", Color.parseColor("#" + "00eeb3"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX(500.0f), Resources.getNewY(1295.0f), Resources.getNewWidth(480.0f), Resources.getNewHeight(120.0f), 0.0f, "TEXT", 2, 0, 0, 0, 0, 0, "", "", ""));
        mTemplatesDB.insertTextInfoRow(new TextInfo((int) insertTemplateRow17, text, "fonts/comic.ttf", Color.parseColor("#" + "00eeb3"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX(460.0f), Resources.getNewY(1380.0f), Resources.getNewWidth(510.0f), Resources.getNewHeight(130.0f), 0.0f, "TEXT", 3, 0, 0, 0, 0, 0, "", "", ""));


        long insertTemplateRow18 = mTemplatesDB.insertTemplateRow(new TemplateInfo("cak18", "cak18", "3:5", "Background", "90", "FREESTYLE", "", "", "", 0, 0));
        mTemplatesDB.insertTextInfoRow(new TextInfo((int) insertTemplateRow18, "Happy", "fonts/brushscript.otf", Color.parseColor("#" + "e22c08"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX(100.0f), Resources.getNewY(1095.0f), Resources.getNewWidth(400.0f), Resources.getNewHeight(120.0f), 0.0f, "TEXT", 1, 0, 0, 0, 0, 0, "", "", ""));
        mTemplatesDB.insertTextInfoRow(new TextInfo((int) insertTemplateRow18, "Birthday", "fonts/brushscript.otf", Color.parseColor("#" + "e22c08"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX(80.0f), Resources.getNewY(1200.0f), Resources.getNewWidth(500.0f), Resources.getNewHeight(120.0f), 0.0f, "TEXT", 2, 0, 0, 0, 0, 0, "", "", ""));
        mTemplatesDB.insertTextInfoRow(new TextInfo((int) insertTemplateRow18, text, "fonts/brushscript.otf", Color.parseColor("#" + "e22c08"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX(140.0f), Resources.getNewY(1265.0f), Resources.getNewWidth(500.0f), Resources.getNewHeight(160.0f), 0.0f, "TEXT", 3, 0, 0, 0, 0, 0, "", "", ""));


        long insertTemplateRow19 = mTemplatesDB.insertTemplateRow(new TemplateInfo("cak19", "cak19", "3:5", "Background", "90", "FREESTYLE", "", "", "", 0, 0));
        mTemplatesDB.insertTextInfoRow(new TextInfo((int) insertTemplateRow19, "Happy", "fonts/blackchancery_regular.ttf", Color.parseColor("#" + "00a8ee"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX(410.0f), Resources.getNewY(1200.0f), Resources.getNewWidth(350.0f), Resources.getNewHeight(110.0f), 0.0f, "TEXT", 1, 0, 0, 0, 0, 0, "", "", ""));
        mTemplatesDB.insertTextInfoRow(new TextInfo((int) insertTemplateRow19, "Birthday", "fonts/blackchancery_regular.ttf", Color.parseColor("#" + "00a8ee"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX(380.0f), Resources.getNewY(1300.0f), Resources.getNewWidth(480.0f), Resources.getNewHeight(110.0f), 0.0f, "TEXT", 2, 0, 0, 0, 0, 0, "", "", ""));
        mTemplatesDB.insertTextInfoRow(new TextInfo((int) insertTemplateRow19, text, "fonts/blackchancery_regular.ttf", Color.parseColor("#" + "00a8ee"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX(360.0f), Resources.getNewY(1380.0f), Resources.getNewWidth(580.0f), Resources.getNewHeight(130.0f), 0.0f, "TEXT", 3, 0, 0, 0, 0, 0, "", "", ""));


        // Last template. After its three layers, init has inserted 20 template rows and 60 text
        // rows, then returns so the emitter can signal completion.
        long insertTemplateRow20 = mTemplatesDB.insertTemplateRow(new TemplateInfo("cak20", "cak20", "3:5", "Background", "90", "FREESTYLE", "", "", "", 0, 0));
        mTemplatesDB.insertTextInfoRow(new TextInfo((int) insertTemplateRow20, "Happy", "fonts/Back to Black Demo.ttf", Color.parseColor("#" + "450c04"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX(320.0f), Resources.getNewY(1080.0f), Resources.getNewWidth(290.0f), Resources.getNewHeight(125.0f), 0.0f, "TEXT", 1, 0, 0, 0, 0, 0, "", "", ""));
        mTemplatesDB.insertTextInfoRow(new TextInfo((int) insertTemplateRow20, "Birthday", "fonts/Back to Black Demo.ttf", Color.parseColor("#" + "450c04"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX(270.0f), Resources.getNewY(1175.0f), Resources.getNewWidth(380.0f), Resources.getNewHeight(125.0f), 0.0f, "TEXT", 2, 0, 0, 0, 0, 0, "", "", ""));
        mTemplatesDB.insertTextInfoRow(new TextInfo((int) insertTemplateRow20, text, "fonts/Back to Black Demo.ttf", Color.parseColor("#" + "450c04"), 255, 0, 0, 0, "0", 0, 0, Resources.getNewX(200.0f), Resources.getNewY(1270.0f), Resources.getNewWidth(460.0f), Resources.getNewHeight(140.0f), 0.0f, "TEXT", 3, 0, 0, 0, 0, 0, "", "", ""));

    }

    /**
     * Runs on the main thread from onCreate, while init may still be filling the template database
     * on the io thread.
     */
    private void setOfflineAdapter() {
        // Tells RecyclerView that adapter changes do not alter its own size, so it skips
        // re-measuring itself when items change.
        templateSelection.setHasFixedSize(true);
        templateSelection.setVisibility(View.VISIBLE);
        // borderVisible false and touchEnabled true; the adapter passes borderVisible to each text
        // layer's border and touch setup.
        templateSelection.setAdapter(new TemplateAdapterOffline(false, true));
    }

    /**
     * Cleanup runs after super.onDestroy. Every step checks for null, because the dialog, the
     * subscription and the ad may never have been created.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // An init still running reports to no destroyed screen, and its dialog closes with it.
        if (initDisposable != null) initDisposable.dispose();
        if (dialog != null) dialog.dismiss();
        // When you destroy a banner ad, be sure to call its destroy() method.
        if (bannerAd != null) {
            bannerAd.destroy();
            // Clearing the field makes any later null check see that no ad remains.
            bannerAd = null;
            // Removes the destroyed AdView from its container, so the container no longer holds a
            // reference to it.
            adContainer.removeAllViews();
        }
    }


    /**
     * Inner class, so it reads the activity's name_on_offline, displayMetrics and activityRef
     * directly. Each cell shows a cake drawable with the template's text layers stacked on top of
     * it.
     */
    public class TemplateAdapterOffline extends RecyclerView.Adapter<TemplateAdapterOffline.MyViewHolder> {

        private final LayoutInflater inflater;
        /**
         * Copied from displayMetrics once, when the adapter is constructed; later changes to the
         * metrics object do not reach these two ints.
         */
        int screenHeight = NameOnCakeSelect.this.displayMetrics.heightPixels;
        int screenWidth = NameOnCakeSelect.this.displayMetrics.widthPixels;
        boolean borderVisible, touchEnabled;
        /**
         * Overwritten on every bind, so after binding it holds the id for the most recently bound
         * cell, not for a selection.
         */
        int selectedTemplateId;

        /**
         * Rebuilt on every bind; it holds only the last bound cell's layers. Duplicate text ids
         * collapse, and the later TextInfo wins.
         */
        HashMap<Integer, Object> textInfoById;

        /**
         * touchEnabled is stored as given; both flags are fixed for the adapter's lifetime.
         */
        TemplateAdapterOffline(boolean borderVisible, boolean touchEnabled) {

            this.inflater = LayoutInflater.from(NameOnCakeSelect.this);

            this.borderVisible = borderVisible;

            this.touchEnabled = touchEnabled;
        }

        /**
         * Inflates a cell with no parent; the holder constructor then sizes its image and overlay
         * from the screen width.
         */
        @Override
        @NonNull
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = this.inflater.inflate(R.layout.template_offline_item, null);

            return new MyViewHolder(view);
        }


        /**
         * Sizes the cell, loads its drawable, sets the click handler, and rebuilds the text
         * overlay from the database on the main thread each time the cell is bound.
         */
        @Override
        public void onBindViewHolder(MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {

            // Same height rule as the holder constructor, width / 1.25: on a 1080-pixel-wide
            // screen, 1080 / 1.25 = 864 pixels.
            holder.imageView.getLayoutParams().height =
                    (int) ((float) NameOnCakeSelect.this.displayMetrics.widthPixels / 1.25f);

            holder.main_rel.getLayoutParams().height =
                    (int) ((float) NameOnCakeSelect.this.displayMetrics.widthPixels / 1.25f);


            // Glide is tied to the application context, so its request is not bound to this
            // activity's lifecycle. The drawable id comes straight from name_on_offline by
            // position.
            Glide.with(getApplicationContext()).load(name_on_offline[position]).into(holder.imageView);
            // A new listener replaces the old one on every bind. It captures this bind's position,
            // so a recycled holder opens the cake it currently shows.
            holder.main_rel.setOnClickListener(view -> {
                NameOnCakeSelect.this.clickPos = position;

                // The full drawable is decoded on the main thread at tap time and stored in the
                // static field before startActivity, so it is already set when the next screen
                // starts.
                Resources.images_bitmap = BitmapFactory.decodeResource(NameOnCakeSelect.this.getResources(), NameOnCakeSelect.this.name_on_offline[NameOnCakeSelect.this.clickPos]);

                Intent intent = new Intent(getApplicationContext(), NameOnCake.class);
                // The extra carries the 0-based array index, while the layouts in this adapter are
                // read by index + 1.
                intent.putExtra("position", clickPos);
                startActivity(intent);
            });
            // Recycled holders still contain the previous cell's text layers; without clearing
            // them, layers from different cakes would pile up on top of each other.
            holder.main_rel.removeAllViews();
            // Converts the 0-based position to the template id used for reading: position 0 reads
            // id 1, and position 19 reads id 20.
            selectedTemplateId = position + 1;
            DatabaseHandler_2 mTemplatesDB = DatabaseHandler_2.getDbHandler(NameOnCakeSelect.this.getApplicationContext());
            ArrayList<TextInfo> textInfos = mTemplatesDB.getTextInfoList(selectedTemplateId);
            // The handler is closed right after this single read, so each bind opens and closes it
            // once.
            mTemplatesDB.close();

            textInfoById = new HashMap<>();
            for (TextInfo textInfo : textInfos) {
                textInfoById.put(textInfo.getTextId(), textInfo);
            }

            // HashMap iteration order is not defined, so the ids are copied out and sorted
            // ascending before the layers are added.
            List<Integer> templateTextIds = new ArrayList<>(textInfoById.keySet());

            Collections.sort(templateTextIds);

            for (int i = 0; i < templateTextIds.size(); i++) {

                Object o = textInfoById.get(templateTextIds.get(i));

                // Layers are added in ascending text-id order, so a later layer is drawn above
                // earlier ones in main_rel.
                AutofitTextRel autofitTextRel = new AutofitTextRel(NameOnCakeSelect.this.activityRef.get());

                holder.main_rel.addView(autofitTextRel);

                if (o != null) {
                    autofitTextRel.setTextInfo((TextInfo) o);
                }

                // borderVisible is false from setOfflineAdapter, so the preview layers show no
                // border.
                autofitTextRel.setBorderVisibility(borderVisible);

                // The same borderVisible flag is passed here, so all layers in one adapter get the
                // same setting.
                autofitTextRel.setDefaultTouchListener(borderVisible);
            }
        }

        /**
         * Always 20, one cell per drawable. onBindViewHolder indexes name_on_offline by position,
         * so the count must match the array's length.
         */
        @Override
        public int getItemCount() {
            return name_on_offline.length;
        }


        /**
         * Finds the cake image and the overlay container once per holder and gives both the screen
         * width, with a height of width / 1.25.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {

            private final ImageView imageView;
            private final RelativeLayout main_rel;


            MyViewHolder(View view) {
                super(view);

                this.imageView = view.findViewById(R.id.iv_templet_recycle);
                this.main_rel = view.findViewById(R.id.main_rel);

                // Uses the full screen width, taken from the shared displayMetrics, not the width
                // of a grid column.
                this.imageView.getLayoutParams().width = NameOnCakeSelect.this.displayMetrics.widthPixels;

                // The height is reapplied in onBindViewHolder with the same width / 1.25 rule, so
                // both places must change together.
                this.imageView.getLayoutParams().height = (int) ((float) NameOnCakeSelect.this.displayMetrics.widthPixels / 1.25f);

                this.main_rel.getLayoutParams().width = NameOnCakeSelect.this.displayMetrics.widthPixels;

                this.main_rel.getLayoutParams().height = (int) ((float) NameOnCakeSelect.this.displayMetrics.widthPixels / 1.25f);
            }
        }
    }
}
