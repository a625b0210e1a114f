/*
 * Lets the user cut the photo held in BirthdayGreeting.finalBitmap to one of eleven shapes and lay
 * a matching frame over it. Tapping a shape in the horizontal list calls OnBgClicked, which
 * rebuilds mask (a white shape on transparent) before createFrame, because createFrame punches
 * that mask out of its white sheet. Both buttons set clickValue and then start the same zoom
 * animation, so onAnimationEnd decides whether to clear bmp and finish or to run
 * getStringObservable. That pipeline snapshots the photo layout, keeps it only inside mask, draws
 * the frame, trims the transparent edges and leaves the result in the static bmp before returning
 * RESULT_OK.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.birthday_greetings;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import best.live_wallpapers.name_on_birthday_cake_pro.R;
import best.live_wallpapers.name_on_birthday_cake_pro.photo_on_cake.BgClickedNature;
import best.live_wallpapers.name_on_birthday_cake_pro.photo_on_cake.FrameAdapterBirthdaymask;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;
import java.util.concurrent.FutureTask;

public class BirthdayMaskFrame extends AppCompatActivity implements Animation.AnimationListener, BgClickedNature {
    /**
     * Result of the OK path: the trimmed, framed shape, assigned on the io thread and set to null
     * when Cancel finishes.
     */
    public static Bitmap bmp;
    public Matrix matrix = new Matrix();
    /**
     * Thumbnails for the shape list. Their order must stay in step with masks and frames, because
     * OnBgClicked indexes both with the adapter position; all three hold 11 entries.
     */
    Integer[] shapeDrawables = {
            R.drawable.icshape1,
            R.drawable.icshape2,
            R.drawable.icshape3,
            R.drawable.icshape4,
            R.drawable.icshape5,
            R.drawable.icshape6,
            R.drawable.icshape7,
            R.drawable.icshape9,
            R.drawable.icshape10,
            R.drawable.icshape11,
            R.drawable.icshape12};

    FrameAdapterBirthdaymask adapter;
    RecyclerView recyclerView;
    ArrayList<Integer> shapeList;
    /**
     * mask is the screen-size white-on-transparent shape from createMaskFrame; frame starts as the
     * raw frame drawable and is replaced by its scaled copy inside finalBitmap.
     */
    private Bitmap frame, mask;
    /**
     * Screen size in pixels, set in onCreate; every composite bitmap is width by height and every
     * shape square has side height / 2.
     */
    private int height, width;
    private int[] frames, masks;
    private ImageView mainImageView, frameImageView, maskImageView;
    private TextView cancel_mask, ok_mask;
    /**
     * 0 before any click, 1 after Cancel, 3 after OK; read when the shared zoom animation ends.
     */
    private int clickValue = 0;
    private Animation zoom;
    private Dialog dialog;
    WeakReference<Activity>  activityRef;
    WeakReference<BgClickedNature> bgClickListenerRef;

    /**
     * Crops bmp to the bounding box of its non-transparent pixels by reading every pixel with
     * getPixel. rightMargin and bottomMargin hold distances from the far edge, so for width 100
     * with opaque columns 10 to 89, left is 10, rightMargin is 11 and the crop width is 100 - 10 -
     * 11 + 1 = 80.
     */
    public static Bitmap createTrimmedBitmap(Bitmap bmp) {
        int imgHeight = bmp.getHeight();
        int imgWidth = bmp.getWidth();
        int top = imgHeight;
        int bottomMargin = imgHeight;
        int left = imgWidth;
        int rightMargin = imgWidth;

        // Track the smallest distance of any non-transparent pixel to each edge
        for (int x = 0; x < imgWidth; x++) {
            for (int y = 0; y < imgHeight; y++) {
                if (bmp.getPixel(x, y) != Color.TRANSPARENT) {
                    if (x < left) {
                        left = x;
                    }
                    if (imgWidth - x < rightMargin) {
                        rightMargin = imgWidth - x;
                    }
                    if (y < top) {
                        top = y;
                    }
                    if (imgHeight - y < bottomMargin) {
                        bottomMargin = imgHeight - y;
                    }
                }
            }
        }

        // The + 1 keeps the last opaque column and row. If no pixel is opaque, left and
        // rightMargin both stay at imgWidth. The width passed is then below 1 and createBitmap
        // throws, which inside getStringObservable reaches onError.
        return Bitmap.createBitmap(bmp, left, top, imgWidth - left - rightMargin + 1, imgHeight - top - bottomMargin + 1);
    }

    /**
     * Shows a non-cancelable loading dialog while the bitmap is built. Completion and failure
     * dismiss it; only completion sets RESULT_OK and finishes. The emitted value is ignored
     * because the result travels in bmp.
     */
    private Observer<Object> getObjectData() {

        return new Observer<Object>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                // The dialog is built on the activity held in activityRef, which onCreate points
                // at this activity.
                dialog = new Dialog(activityRef.get());
                dialog.setCancelable(false);
                Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().setGravity(Gravity.CENTER);
                dialog.setContentView(R.layout.loading_dialog);
                dialog.show();
            }


            @Override
            public void onNext(@NonNull Object o) {

            }

            @Override
            public void onError(@NonNull Throwable e) {
                dialog.dismiss();
                // On failure the activity stays open, so another shape can be tried; bmp is not
                // reassigned and keeps whatever value it had before.
                Toast.makeText(getApplicationContext(), "Mask Creation Failed", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {
                dialog.dismiss();
                setResult(RESULT_OK);
                finish();
            }
        };

    }

    /**
     * Compositing and trimming run on the io scheduler, while the snapshot of the photo, the
     * dialog and finish run on the main thread.
     */
    private Observable<Object> getStringObservable() {
        // Runs once per subscription; an exception thrown by finalBitmap or createTrimmedBitmap
        // inside this lambda is delivered to onError instead of onNext.
        return Observable.create(emitter -> {
            bmp = createTrimmedBitmap(finalBitmap());
            emitter.onNext(bmp);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Called by the shape list with the tapped position; mask is rebuilt first because createFrame
     * reads the mask field.
     */
    @Override
    public void OnBgClicked(int position) {
        mask = createMaskFrame(BitmapFactory.decodeResource(
                getResources(), masks[position]));
        frame = BitmapFactory.decodeResource(getResources(), frames[position]);
        frameImageView.setImageBitmap(createFrame(frame));
        maskImageView.setImageBitmap(mask);

    }


    /**
     * Builds the frame layer: a white screen-size sheet with the mask shape removed, then src
     * scaled to a square of side height / 2 and drawn over it. Left and top are both computed from
     * width, so on a 1080 by 1920 screen the 960-pixel square sits at (60, 60).
     */
    public Bitmap createFrame(Bitmap src) {
        Bitmap dest = null, srcBMp = null;
        int dstWidth = width, dstHeight = height;
        srcBMp = Bitmap.createScaledBitmap(src, dstHeight / 2, dstHeight / 2, true);
        try {
            Canvas canvas = new Canvas();
            dest = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.ARGB_8888);
            canvas.setBitmap(dest);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            paint.setDither(true);
            canvas.drawColor(getResources().getColor(R.color.white));
            float left = (float) (dstWidth / 2.0 - (srcBMp.getWidth()) / 2.0);
            float top = (float) (dstWidth / 2.0 - (srcBMp.getWidth()) / 2.0);
            // DST_OUT clears the white wherever the mask has alpha, opening the window that the
            // photo shows through.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            canvas.drawBitmap(mask, 0, 0, paint);
            paint.setXfermode(null);
            canvas.drawBitmap(srcBMp, left, top, paint);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Large Image", Toast.LENGTH_SHORT).show();
            finish();
        }
        return dest;
    }

    /**
     * Builds the mask: the shape drawable, scaled to a height / 2 square, is drawn on a
     * transparent sheet; then a white sheet is kept only where that sheet has alpha (DST_IN),
     * giving a white shape on transparent at screen size.
     */
    public Bitmap createMaskFrame(Bitmap src) {
        Bitmap dest = null, srcBMp = null, transparentBitmap = null;
        int dstWidth = width, dstHeight = height;
        try {
            srcBMp = Bitmap.createScaledBitmap(src, dstHeight / 2, dstHeight / 2,
                    true);
            Canvas canvas = new Canvas();
            transparentBitmap = Bitmap.createBitmap(dstWidth, dstHeight,
                    Bitmap.Config.ARGB_8888);
            canvas.setBitmap(transparentBitmap);
            canvas.drawColor(getResources().getColor(android.R.color.transparent));

            // Same offset formula as in createFrame and finalBitmap, so the mask, the frame and
            // the cut photo line up.
            float left = (float) (dstWidth / 2.0 - (srcBMp.getWidth()) / 2.0);
            float top = (float) (dstWidth / 2.0 - (srcBMp.getWidth()) / 2.0);
            canvas.drawBitmap(srcBMp, left, top, null);
            Canvas wallCanvas = new Canvas();
            dest = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.ARGB_8888);
            wallCanvas.setBitmap(dest);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            paint.setDither(true);
            wallCanvas.drawColor(getResources().getColor(R.color.white));
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            wallCanvas.drawBitmap(transparentBitmap, 0, 0, paint);
            paint.setXfermode(null);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Large Image", Toast.LENGTH_SHORT).show();
            Canvas canvas = new Canvas();
            transparentBitmap = Bitmap.createBitmap(dstWidth, dstHeight,
                    Bitmap.Config.ARGB_8888);
            canvas.setBitmap(transparentBitmap);
            canvas.drawColor(getResources().getColor(android.R.color.transparent));
            Canvas wallCanvas = new Canvas();
            dest = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.ARGB_8888);
            wallCanvas.setBitmap(dest);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            paint.setDither(true);
            wallCanvas.drawColor(getResources().getColor(R.color.white));
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            wallCanvas.drawBitmap(transparentBitmap, 0, 0, paint);
            paint.setXfermode(null);
        }
        return dest;
    }

    /**
     * Composes the output at screen size: the photo layout's drawing cache, then DST_IN with mask
     * so only the shape area stays, then the frame drawable scaled and drawn at the shared offset.
     * In this activity it is called from the io thread inside getStringObservable.
     */
    public Bitmap finalBitmap() {
        Bitmap myBitmap = null;
        try {
            Canvas canvas = new Canvas();
            myBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            canvas.setBitmap(myBitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            paint.setDither(true);
            // The views are read on the main thread; this thread waits for the snapshot.
            FutureTask<Void> snapshot = new FutureTask<>(() -> {
                RelativeLayout mainLayout = findViewById(R.id.main_image111);
                mainLayout.setDrawingCacheEnabled(true);
                canvas.drawBitmap(mainLayout.getDrawingCache(), 0, 0, paint);
                mainLayout.setDrawingCacheEnabled(false);
                return null;
            });
            runOnUiThread(snapshot);
            // A failure inside the task is rethrown by get as an ExecutionException and falls into
            // the catch below.
            snapshot.get();

            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            canvas.drawBitmap(mask, 0, 0, paint);
            paint.setXfermode(null);

            // Replaces the frame field with its scaled copy, so the raw decoded frame is no longer
            // held here.
            frame = Bitmap.createScaledBitmap(frame, height / 2, height / 2,
                    true);
            float left = (float) (width / 2.0 - frame.getWidth() / 2.0);
            float top = (float) (width / 2.0 - frame.getWidth() / 2.0);
            canvas.drawBitmap(frame, left, top, paint);

        } catch (Exception e) {
            runOnUiThread(() -> Toast.makeText(getApplicationContext(), "Large Image", Toast.LENGTH_SHORT).show());
            // A part-built bitmap is not returned; the null makes trimming throw.
            myBitmap = null;
        }
        return myBitmap;
    }

    @Override
    public void onAnimationEnd(Animation animation) {

        // Both buttons share one zoom animation, so the value set by the last click decides the
        // action; 0 does nothing.
        if (clickValue == 1) {

            // Cancel clears the static result so no earlier bitmap is left in bmp.
            bmp = null;
            finish();
            System.gc();
            Runtime.getRuntime().gc();
        } else if (clickValue == 3) {
            // OK starts the build; the loading dialog appears in onSubscribe and the activity
            // finishes in onComplete.
            getStringObservable().subscribe(getObjectData());
        }

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.masking_layout);
        // Both weak references point at this activity; the listener reference is what the shape
        // adapter receives.
        activityRef = new WeakReference<>(this);
        bgClickListenerRef = new WeakReference<>(this);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // height and width must be set before createMaskFrame and createFrame run below, since
        // they size every bitmap.
        height = metrics.heightPixels;
        width = metrics.widthPixels;

        masks = new int[]{
                R.drawable.mask1,
                R.drawable.mask2,
                R.drawable.mask3,
                R.drawable.mask4,
                R.drawable.mask5,
                R.drawable.mask6,
                R.drawable.mask7,
                R.drawable.mask9,
                R.drawable.mask10,
                R.drawable.mask11,
                R.drawable.mask12};

        frames = new int[]{
                R.drawable.frame1,
                R.drawable.frame2,
                R.drawable.frame3,
                R.drawable.frame4,
                R.drawable.frame5,
                R.drawable.frame6,
                R.drawable.frame7,
                R.drawable.frame9,
                R.drawable.frame10,
                R.drawable.frame11,
                R.drawable.frame12};

        zoom = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
        zoom.setAnimationListener(this);

        shapeList = new ArrayList<>(Arrays.asList(shapeDrawables));

        // The photo to cut comes from BirthdayGreeting's static field and is shown unchanged in
        // mainImageView.
        Bitmap pickedPhoto = BirthdayGreeting.finalBitmap;

        mainImageView = findViewById(R.id.main_image);
        maskImageView = findViewById(R.id.mask_image);
        frameImageView = findViewById(R.id.frame_image);

        recyclerView = findViewById(R.id.bgrecyleview);
        // Runs once after the first layout. It removes itself and gives the photo and mask views
        // the frame view's measured size, centred, so all three layers overlap exactly.
        frameImageView.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        frameImageView.getViewTreeObserver()
                                .removeOnGlobalLayoutListener(this);
                        int initialWidth = frameImageView.getMeasuredWidth();
                        int initialHeight = frameImageView
                                .getMeasuredHeight();
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                initialWidth, initialHeight);
                        params.addRule(RelativeLayout.CENTER_IN_PARENT);
                        mainImageView.setLayoutParams(params);
                        maskImageView.setLayoutParams(params);
                        frameImageView.setLayoutParams(params);
                    }
                });

        cancel_mask = findViewById(R.id.cancel_mask);
        ok_mask = findViewById(R.id.ok_mask);

        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 1,
                GridLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new FrameAdapterBirthdaymask(getApplicationContext(), shapeList, bgClickListenerRef.get());
        recyclerView.setAdapter(adapter);

        // Same steps as OnBgClicked for position 0, so the first shape is shown before any tap.
        mask = createMaskFrame(BitmapFactory.decodeResource(
                getResources(), R.drawable.mask1));
        frame = BitmapFactory.decodeResource(getResources(), R.drawable.frame1);
        frameImageView.setImageBitmap(createFrame(frame));
        maskImageView.setImageBitmap(mask);
        mainImageView.setOnTouchListener(new myTouchListener());
        mainImageView.setImageBitmap(pickedPhoto);


        // clickValue is set before the animation starts so that onAnimationEnd reads the right
        // action; the other button's animation is cleared.
        ok_mask.setOnClickListener(view -> {
            clickValue = 3;
            cancel_mask.clearAnimation();
            ok_mask.startAnimation(zoom);

        });
        cancel_mask.setOnClickListener(view -> {
            clickValue = 1;
            ok_mask.clearAnimation();
            cancel_mask.startAnimation(zoom);

        });
    }

    @Override
    protected void onDestroy() {
        // Clears the weak references and detaches the adapter from the list before the superclass
        // teardown.
        activityRef = null;
        bgClickListenerRef = null;
        recyclerView.setAdapter(null);
        recyclerView = null;
        adapter= null;
        super.onDestroy();

    }
}
