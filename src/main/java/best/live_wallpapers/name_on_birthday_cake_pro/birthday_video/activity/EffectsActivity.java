/*
 * Lets the user adjust one image and return it as a saved PNG. The image comes from the static
 * ArrangeGridBitmaps.thumbnail and is shown in sel_img_view. The working copy rgbbitmaps is the
 * shared state: each brightness, contrast and saturation slider renders a preview from it and
 * writes that preview back into it when the drag ends, so adjustments stack. A horizontal strip
 * shows thirty ColorEffects thumbnails rendered from a bundled default image, and tapping one
 * applies the matching effect to rgbbitmaps on an io thread for display. Five tabs toggle the
 * strip and the slider panels, and Done snapshots capture_rel_layout, writes it to an internal
 * temp folder and finishes with its path.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.birthday_video.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import best.live_wallpapers.name_on_birthday_cake_pro.R;
import best.live_wallpapers.name_on_birthday_cake_pro.birthday_video.AspectRatio;
import best.live_wallpapers.name_on_birthday_cake_pro.birthday_video.ColorEffects;
import best.live_wallpapers.name_on_birthday_cake_pro.birthday_video.adapters.BgViewRecyclerAdapter;

import com.google.android.material.tabs.TabLayout;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Objects;
import java.util.Random;

/**
 * Acts as the click listener for the effects strip. It also serves as the shared seek-bar listener
 * for the smooth and whitskin bars, which only react when a drag ends.
 */
public class EffectsActivity extends AppCompatActivity implements BgViewRecyclerAdapter.OnEffectsImageClicked, SeekBar.OnSeekBarChangeListener {



    /**
     * Thumbnails backing the effects strip, shared by reference with recycle_Adapter. Items are
     * added only on the UI thread, in effect order, so index p holds effect p+1.
     */
    private final ArrayList<Bitmap> image_effects = new ArrayList<>();
    private RecyclerView effects_recycle;
    private BgViewRecyclerAdapter recycle_Adapter;
    private LinearLayout bright_sek_lin_layout;
    private LinearLayout whitskin_sek_lin_layout;
    private LinearLayout cntrst_seek_lin_layout;
    private LinearLayout saturation_layout;
    private LinearLayout  smooth_sek_lin_layout;
    private RelativeLayout all_seeks;
    /**
     * Weak handle used when building views and dialogs that need an activity context.
     */
    WeakReference<EffectsActivity> activityRef;

    /**
     * Static size of the capture area, written once layout has measured the aspect container. Any
     * class can read it after that point.
     */
    public static int original_width;
    public static int original_height;
    /**
     * Bundled source image used only to render the strip thumbnails, so they don't depend on the
     * user's image.
     */
    private Bitmap default_effect_image;
    private ImageView sel_img_view;
    private SeekBar seek_bar_smooth;

    private Dialog dialog;
    private TabLayout tab_layout;
    private ViewPager view_pager;
    private Animation anim_slide_up;
    private Animation anim_slide_down;

    private LinearLayout aspect;
    private RelativeLayout capture_rel_layout;
    private Bitmap img_final_bitmap;


    /**
     * Set in getObjectData's onNext and read in its onComplete, which always runs afterwards, to
     * return the saved path.
     */
    File savedImageFile;
    /**
     * Folder under the app's internal files directory that receives the image saved by Done.
     */
    private File TEMP_DIRECTORY_IMAGE;


    //    image filters.............................................................................................................................
    private Bitmap rgbbitmaps;
    /**
     * Kept as a field because its own listener reads getProgress() rather than the callback
     * argument.
     */
    private SeekBar seek_bar_bright_ness;
    /**
     * Latest brightness preview; it is copied into rgbbitmaps when the drag ends.
     */
    private Bitmap final_bright_bitmap;
    /**
     * Latest contrast preview; it is copied into rgbbitmaps when the drag ends.
     */
    private Bitmap final_cntrst_bitmap;
    private SeekBar seek_bar_saturation;
    /**
     * Latest saturation preview; it is copied into rgbbitmaps when the drag ends.
     */
    Bitmap saturatedBitmap;
    /**
     * Maps contrast progress 0..5 to an extra scale of 0..1.67. For example, progress 3 gives 1.0,
     * which doubles the contrast.
     */
    private final float contrast_divisor=3.0f;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The views looked up below all come from this layout, so it must be set before any
        // findViewById call.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_crop);

        activityRef = new WeakReference<>(EffectsActivity.this);

        // Back arrow leaves without setting a result, so the caller gets RESULT_CANCELED.
        findViewById(R.id.back).setOnClickListener(view -> {
            finish();

        });
        tab_layout = findViewById(R.id.tab_layout);
        view_pager = findViewById(R.id.view_pager);
        TextView done = findViewById(R.id.done);


        // The child path is resolved under getFilesDir(), and mkdirs also creates the missing
        // parent folders. A false result is only printed.
        TEMP_DIRECTORY_IMAGE = new File(getFilesDir().getAbsolutePath(), "/PhotoOnBirthdayCake/Videos/temp-Image/");
        if (!TEMP_DIRECTORY_IMAGE.exists()) {
            boolean isMkDir = TEMP_DIRECTORY_IMAGE.mkdirs();
            System.out.println("isMkDir  " + isMkDir);
        }


        // The bounce runs first and the save starts only when it ends, so the tap shows feedback
        // before the screen is captured.
        done.setOnClickListener(v -> {
            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_animation);
            done.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The capture runs on an io thread. Writing the file and finishing happen on
                    // the main thread in the observer's onNext and onComplete.
                    getStringObservable().subscribe(getObjectData());
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        });

        // Linking the tabs to the pager comes before the adapter is set, so the five tabs are
        // created from the five pages. setUpTabIcons must come after both, because getTabAt throws
        // through requireNonNull when a tab is missing.
        tab_layout.setupWithViewPager(view_pager);
        // Normal and selected text are both white, so selection is not shown by colour.
        tab_layout.setTabTextColors(ContextCompat.getColor(getApplicationContext(), R.color.white), ContextCompat.getColor(getBaseContext(), R.color.white));
        setUpViewPager(view_pager);
        setUpTabIcons();

        capture_rel_layout = findViewById(R.id.capture_rel_layout);
        all_seeks = findViewById(R.id.all_seeks);

        sel_img_view = findViewById(R.id.sel_img_view);
        // Decoded once here and reused for every thumbnail in the loop below.
        default_effect_image = BitmapFactory.decodeResource(getResources(), R.drawable.default_img_effect);
        effects_recycle = findViewById(R.id.effects_recycle);
        whitskin_sek_lin_layout = findViewById(R.id.whitskin_sek_lin_layout);
        smooth_sek_lin_layout = findViewById(R.id.smooth_sek_lin_layout);
        bright_sek_lin_layout = findViewById(R.id.bright_sek_lin_layout);
        cntrst_seek_lin_layout = findViewById(R.id.cntrst_seek_lin_layout);
        saturation_layout = findViewById(R.id.saturation_layout_main);

        aspect = findViewById(R.id.aspect);

        seek_bar_bright_ness = findViewById(R.id.seek_bar_bright_ness);
        SeekBar seek_bar_ct_rst = findViewById(R.id.seek_bar_cont_rast);
        seek_bar_saturation = findViewById(R.id.seek_bar_red);
        seek_bar_smooth =  findViewById(R.id.seek_bar_smooth);
        SeekBar seek_bar_whitskin = findViewById(R.id.seek_bar_whitskin);

        // Both bars go to the activity's own listener, which only calls resetPreview when a drag
        // stops.
        seek_bar_smooth.setOnSeekBarChangeListener(this);
        seek_bar_whitskin.setOnSeekBarChangeListener(this);


        // Horizontal, not reversed: thumbnail 0 sits at the left.
        final LinearLayoutManager layoutManager_effects = new LinearLayoutManager(activityRef.get(), LinearLayoutManager.HORIZONTAL, false);
        effects_recycle.setLayoutManager(layoutManager_effects);
        // The adapter keeps the same list object that the background loop appends to. A later
        // notifyDataSetChanged is enough to show new items.
        recycle_Adapter = new BgViewRecyclerAdapter(getApplicationContext(), image_effects);
        effects_recycle.setAdapter(recycle_Adapter);

        // Taps arrive in OnEffectsImageClick with the adapter position.
        recycle_Adapter.setClickListener(this);


        // The emitter is never signalled. Its work reaches the screen only through runOnUiThread,
        // so the observer from getBitmapObserver receives nothing.
        io.reactivex.Observable<Bitmap> bitmapObserver = io.reactivex.Observable.create(e -> {

            // Runs effect indices 1 to 30. The posts run in order, so index i lands at list
            // position i-1, which is the mapping OnEffectsImageClick reverses with position+1.
            for (int i = 1; i < 31; i++) {
                Bitmap bitmap = ColorEffects.colorEffects(i, default_effect_image);
                // This block runs on the io thread, so each add and adapter refresh is posted to
                // the UI thread. The list therefore fills in one thumbnail at a time.
                runOnUiThread(() -> {
                    image_effects.add(bitmap);
                    recycle_Adapter.notifyDataSetChanged();
                });
            }

        });

        // subscribeOn moves the thirty renders off the main thread; only the list updates come
        // back to it.
        bitmapObserver.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getBitmapObserver());


        final Animation animEffectsAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_animation);
        final Animation animSaveImg = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_animation);
        final Animation animWhiteSkin = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_animation);
        final Animation animSmooth = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_animation);
        final Animation animBright = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_animation);
        final Animation animContrast = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_animation);
        final Animation animSaturation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_animation);
        // Shared by every panel-toggle method. One instance may be started on two layouts in the
        // same call, one sliding out and one sliding in.
        anim_slide_up = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_left_2);
        anim_slide_down = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_out_right_2);

        ProgressDialog mProgressDialog = new ProgressDialog(activityRef.get());
        mProgressDialog.setMessage("Saving Your Image.....");

        // img_final_bitmap and rgbbitmaps start as the same object as the shown bitmap. Each
        // filter draws into a new bitmap, so the source itself is not redrawn.
        Bitmap bitmap = ArrangeGridBitmaps.thumbnail;

        img_final_bitmap = bitmap;
        rgbbitmaps=bitmap;
        sel_img_view.setImageBitmap(bitmap);
        // Sizing waits until the first draw pass, when aspect has its measured size. The listener
        // removes itself so it runs only once.
        aspect.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    public boolean onPreDraw() {
                        aspect.getViewTreeObserver().removeOnPreDrawListener(
                                this);
                        int finalHeight = aspect.getMeasuredHeight();
                        int finalWidth = aspect.getMeasuredWidth();
                        RelativeLayout.LayoutParams layoutParams =
                                new RelativeLayout.LayoutParams(finalWidth, finalHeight);
                        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

                        // With no incoming bitmap, nothing can be edited, so the activity closes.
                        if (img_final_bitmap != null) {
                            // The returned point's x and y become the width and height of
                            // capture_rel_layout. This area is the one later captured as the final
                            // image.
                            Point point = AspectRatio.checkAspectRatio(
                                    img_final_bitmap.getWidth(),
                                    img_final_bitmap.getHeight(),
                                    aspect.getWidth(),
                                    aspect.getHeight());
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                    point.x, point.y);
                            capture_rel_layout
                                    .setLayoutParams(lp);
                            original_width = point.x;
                            original_height = point.y;

                        } else {
                            finish();
                        }
                        // Returning true lets this first frame draw.
                        return true;
                    }
                });



        // The preview is always rendered from the committed rgbbitmaps, never from the previous
        // preview, so dragging back and forth does not compound.
        seek_bar_saturation.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Reads the bar itself rather than the progress argument; the value is the same.
                updateSaturation();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // A touch that does not move the thumb commits the image as it is.
                saturatedBitmap = rgbbitmaps;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // Commits the preview. Later adjustments of any kind now render on top of the
                // saturated image.
                rgbbitmaps=saturatedBitmap;
            }
        });


        // Range 0..180 is halved below to an offset of 0..90.
        seek_bar_bright_ness.setMax(180);
        seek_bar_bright_ness.setProgress(0);
        seek_bar_bright_ness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {


                // value = progress/2, and the matrix adds value+1 to R, G and B. For example,
                // progress 60 gives 30, so each channel gains 31 on the 0..255 scale, clamped at
                // 255.
                final_bright_bitmap = changeBitmapBrightness(rgbbitmaps, ((float) seek_bar_bright_ness.getProgress() / 2));

                sel_img_view.setImageBitmap(final_bright_bitmap);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // A touch that does not move the thumb commits the image as it is.
                final_bright_bitmap = rgbbitmaps;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // Commits the brightness preview as the new working image. Because the bar keeps
                // its position, the next drag brightens the already brightened image.
                rgbbitmaps = final_bright_bitmap;
            }
        });


        // Six steps, 0..5, give contrast scales from 1.0 to about 2.67.
        seek_bar_ct_rst.setMax(5);
        seek_bar_ct_rst.setProgress(0);
        seek_bar_ct_rst.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {


                // Progress 3 gives scale 1.0, so new_scale is 2 and offset is -127.5. A channel
                // value c becomes 2c-127.5, which leaves mid-grey at 127.5 in place.
                final_cntrst_bitmap = changeBitmapContrast(rgbbitmaps, ((float) progress / contrast_divisor));

                sel_img_view.setImageBitmap(final_cntrst_bitmap);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // A touch that does not move the thumb commits the image as it is.
                final_cntrst_bitmap = rgbbitmaps;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // Commits the contrast preview, so a later drag adds contrast on top of this one.
                rgbbitmaps = final_cntrst_bitmap;
            }
        });


        // On start, toggles the effects strip and hides the whole seek-bar container, the same as
        // tab 0.
        animEffectsAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (effects_recycle.getVisibility() == View.INVISIBLE) {
                    effects_recycle.setVisibility(View.VISIBLE);
                } else {
                    effects_recycle.setVisibility(View.INVISIBLE);
                }
                all_seeks.setVisibility(View.INVISIBLE);

            }

            @Override
            public void onAnimationEnd(Animation animation) {


            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


        // When the bounce ends, toggles the white-skin panel.
        animWhiteSkin.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                whiteSkin();

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // When the bounce ends, toggles the smooth panel.
        animSmooth.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                smooth();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // When the bounce ends, toggles the brightness panel.
        animBright.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                bright();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // When the bounce ends, toggles the contrast panel.
        animContrast.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                contrast();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // When the bounce ends, toggles the saturation panel.
        animSaturation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                saturation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // When the bounce ends, snapshots the capture area into the photo folder through
        // saveimage.
        animSaveImg.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {


                saveimage();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    /**
     * Adds five placeholder pages, positions 0 to 4, one for each tab. The number of tabs follows
     * the number of pages added here.
     */
    private void setUpViewPager(ViewPager upViewPager) {
        StickerAdapter adapter = new StickerAdapter(getSupportFragmentManager());
        for (int i = 0; i <= 4; i++) {
            adapter.addFragment(RecyclerViewFragment.newInstance(i));
        }
        upViewPager.setAdapter(adapter);
    }

    private void setUpTabIcons() {
        // Icons and labels are parallel arrays of five, matched by index to the pages and to the
        // switch below.
        int[] tabIcons = {R.drawable.ic_theme1, R.drawable.imgly_icon_option_brightness_active, R.drawable.imgly_icon_option_contrast_active, R.drawable.imgly_icon_option_saturation_active, R.drawable.imgly_icon_option_highlight_active};
        String[] bottomItemName = {"Effects", "Brightness", "Contrast", "Saturation", "WhiteSkin"};

        if (tab_layout != null) {
            for (int i = 0; i < 5; i++) {
                // Each tab gets a custom view whose tag holds its index. The click handler reads
                // that tag, since the lambda is shared in form across all tabs.
                View view = LayoutInflater.from(this).inflate(R.layout.nav_tab, null);
                ImageView navIcon = view.findViewById(R.id.nav_icon);
                TextView navLabel = view.findViewById(R.id.nav_label);
                view.setTag(i);
                navIcon.setImageResource(tabIcons[i]);
                navLabel.setText(bottomItemName[i]);
                navLabel.setTextColor(Color.WHITE);
                Objects.requireNonNull(tab_layout.getTabAt(i)).setCustomView(view);

                // Clicks land on the custom view, so this handler, not the tab selection, decides
                // which panel toggles.
                view.setOnClickListener(v -> {


                    // Tag 0 toggles the effects strip and hides the slider container. Tags 1 to 4
                    // toggle brightness, contrast, saturation and white-skin panels.
                    switch ((Integer) v.getTag()) {

                        case 0:
                            if (effects_recycle.getVisibility() == View.INVISIBLE) {
                                effects_recycle.setVisibility(View.VISIBLE);
                            } else {
                                effects_recycle.setVisibility(View.INVISIBLE);
                            }
                            all_seeks.setVisibility(View.INVISIBLE);
                            break;

                        case 1:
                            bright();
                            break;
                        case 2:
                            contrast();
                            break;
                        case 3:
                            saturation();
                            break;
                        case 4:
                            whiteSkin();
                            break;
                    }


                    // Keeps the pager, and so the selected tab, in step with the tapped view.
                    view_pager.setCurrentItem((Integer) v.getTag());


                });

            }
        }
    }

    @Override
    public void onBackPressed() {

        // The first back press only hides a visible effects strip. Slider panels are not checked,
        // so with one open, back finishes the activity.
        if (effects_recycle.getVisibility() == View.VISIBLE) {

            effects_recycle.setVisibility(View.INVISIBLE);
        } else {
            finish();
        }

    }



    /**
     * Thumbnail position p is rendered as effect p+1 from the committed rgbbitmaps. For example,
     * position 4 gives effect 5, the same index used for that thumbnail. The result is only
     * displayed and is not written back to rgbbitmaps.
     */
    @Override
    public void OnEffectsImageClick(View view, int position) {

        getEffectObservable(position, rgbbitmaps).subscribe(getEffectData());

    }

    /**
     * The position and bitmap are captured when called, so a commit made while the effect renders
     * does not change the input.
     */
    private io.reactivex.Observable<Bitmap> getEffectObservable(int adapterPosition, Bitmap rgbbitmap) {

        return io.reactivex.Observable.<Bitmap>create(e -> {

            // One emission then completion. The observer's loading dialog is dismissed on
            // completion or on an error.
            e.onNext(ColorEffects.colorEffects((adapterPosition + 1), rgbbitmap));
            e.onComplete();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Reuses the dialog field, so only the latest dialog is reachable from it.
     */
    private Observer<Bitmap> getEffectData() {
        return new Observer<Bitmap>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

                // onSubscribe runs on the subscribing thread, here the main thread from the click,
                // so the loading dialog is up before the effect is computed. It cannot be
                // cancelled, and it is closed in onComplete or onError.
                dialog = new Dialog(activityRef.get());
                dialog.setCancelable(false);
                Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                Objects.requireNonNull(dialog.getWindow()).setGravity(Gravity.CENTER);
                dialog.setContentView(R.layout.loading_dialog);
                dialog.show();

            }

            @Override
            public void onNext(@NonNull Bitmap bitmap) {
                // Shows the effect result without committing it. A stop on the smooth or whitskin
                // bar at 0 brings back rgbbitmaps.
                sel_img_view.setImageBitmap(bitmap);

            }

            @Override
            public void onError(@NonNull Throwable e) {
                dialog.dismiss();
            }

            @Override
            public void onComplete() {
                dialog.dismiss();
            }
        };
    }

    /**
     * Empty observer; subscribing is only what starts the thumbnail loop.
     */
    private Observer<Bitmap> getBitmapObserver() {
        return new Observer<Bitmap>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {


            }

            @Override
            public void onNext(@NonNull Bitmap bitmap) {

            }

            @Override
            public void onError(@NonNull Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
    }


    /**
     * Returns a new bitmap of the same size and config with value+1 added to R, G and B, and alpha
     * unchanged. On null input it finishes the activity and returns null.
     */
    public Bitmap changeBitmapBrightness(Bitmap bmp, float value) {
        if (bmp != null) {


            float[] matrix_brght_prog_val = new float[]{
                    1, 0, 0, 0, value + 1,
                    0, 1, 0, 0, value + 1,
                    0, 0, 1, 0, value + 1,
                    0, 0, 0, 1, 0
            };

            // Draws into a fresh bitmap, so the source, which may be the committed image, stays
            // unchanged.
            Bitmap result = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), bmp.getConfig());

            Canvas c = new Canvas(result);

            Paint paint = new Paint();

            ColorMatrix matrix = new ColorMatrix();
            matrix.set(matrix_brght_prog_val);

            ColorMatrixColorFilter cmColorMatrixColorFilter = new ColorMatrixColorFilter(matrix);

            paint.setColorFilter(cmColorMatrixColorFilter);

            c.drawBitmap(bmp, 0, 0, paint);

            return result;
        } else {
            finish();
            return null;
        }
    }

    /**
     * Scales R, G and B by scale+1 about mid-grey and leaves alpha alone. On null input it
     * finishes the activity and returns null.
     */
    public Bitmap changeBitmapContrast(Bitmap bmp, float scale) {


        if (bmp != null) {
            float new_scale = scale + 1;

            // Chosen so that 127.5 maps to itself: new_scale*127.5 + offset = 127.5 for any scale.
            // Scale 0 gives offset 0, which is the identity.
            float offset = ((-0.5f * new_scale + 0.5f) * 255.0f);


            float[] new_contrast_prog_vals = new float[]{
                    new_scale, 0, 0, 0, offset,
                    0, new_scale, 0, 0, offset,
                    0, 0, new_scale, 0, offset,
                    0, 0, 0, 1, 0
            };

            Bitmap result = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), bmp.getConfig());

            Canvas c = new Canvas(result);

            Paint paint = new Paint();

            ColorMatrix matrix = new ColorMatrix();
            matrix.set(new_contrast_prog_vals);

            ColorMatrixColorFilter cmColorMatrixColorFilter = new ColorMatrixColorFilter(matrix);

            paint.setColorFilter(cmColorMatrixColorFilter);

            c.drawBitmap(bmp, 0, 0, paint);

            return result;
        } else {
            finish();
            return null;
        }
    }


    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    /**
     * Shared listener for the smooth and whitskin bars. Moving the thumb changes nothing; only
     * releasing it acts.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        // Restores the committed image when the smooth bar rests at 0.
        resetPreview();
    }
    /**
     * Holds pages in the order added and serves them by position. With
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page in view is resumed.
     */
    private class StickerAdapter extends FragmentPagerAdapter {
        ArrayList<Fragment> fragments = new ArrayList<>();

        StickerAdapter(FragmentManager fm) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        void addFragment(Fragment fragment) {
            fragments.add(fragment);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    @SuppressLint("ValidFragment")
    public static class RecyclerViewFragment extends Fragment {
        /**
         * The index goes into the arguments bundle, which the system restores with the fragment,
         * rather than a constructor field.
         */
        static RecyclerViewFragment newInstance(int pos) {
            RecyclerViewFragment recyclerViewFragment = new RecyclerViewFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("pos", pos);
            recyclerViewFragment.setArguments(bundle);
            return recyclerViewFragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            @SuppressLint("InflateParams")
            View rootView = inflater.inflate(R.layout.dummy1, container, false);
            return rootView;
        }
    }
    /**
     * Hides the effects strip and shows the slider container, then toggles the brightness panel.
     * When opening, it slides out the first other visible panel in the order contrast, saturation,
     * smooth, white skin. One else-if chain is enough because these toggles keep at most one panel
     * visible.
     */
    private void bright() {
        if (effects_recycle.getVisibility() == View.VISIBLE) {
            effects_recycle.setVisibility(View.INVISIBLE);
        }
        if (all_seeks.getVisibility() == View.INVISIBLE) {
            all_seeks.setVisibility(View.VISIBLE);
        }

        if (bright_sek_lin_layout.getVisibility() == View.INVISIBLE) {
            if (cntrst_seek_lin_layout.getVisibility() == View.VISIBLE) {
                cntrst_seek_lin_layout.startAnimation(anim_slide_down);
                cntrst_seek_lin_layout.setVisibility(View.INVISIBLE);
            } else if (saturation_layout.getVisibility() == View.VISIBLE) {
                saturation_layout.startAnimation(anim_slide_down);
                saturation_layout.setVisibility(View.INVISIBLE);
            } else if (smooth_sek_lin_layout.getVisibility() == View.VISIBLE) {
                smooth_sek_lin_layout.startAnimation(anim_slide_down);
                smooth_sek_lin_layout.setVisibility(View.INVISIBLE);
            } else if (whitskin_sek_lin_layout.getVisibility() == View.VISIBLE) {
                whitskin_sek_lin_layout.startAnimation(anim_slide_down);
                whitskin_sek_lin_layout.setVisibility(View.INVISIBLE);
            }
            bright_sek_lin_layout.startAnimation(anim_slide_up);
            bright_sek_lin_layout.setVisibility(View.VISIBLE);

        } else {
            bright_sek_lin_layout.startAnimation(anim_slide_down);
            bright_sek_lin_layout.setVisibility(View.INVISIBLE);
        }


    }

    /**
     * Same pattern as bright() for the contrast panel. Other panels are checked in the order
     * brightness, saturation, smooth, white skin.
     */
    private void contrast() {
        if (effects_recycle.getVisibility() == View.VISIBLE) {
            effects_recycle.setVisibility(View.INVISIBLE);
        }
        if (all_seeks.getVisibility() == View.INVISIBLE) {
            all_seeks.setVisibility(View.VISIBLE);
        }

        if (cntrst_seek_lin_layout.getVisibility() == View.INVISIBLE) {


            if (bright_sek_lin_layout.getVisibility() == View.VISIBLE) {
                bright_sek_lin_layout.startAnimation(anim_slide_down);
                bright_sek_lin_layout.setVisibility(View.INVISIBLE);
            } else if (saturation_layout.getVisibility() == View.VISIBLE) {
                saturation_layout.startAnimation(anim_slide_down);
                saturation_layout.setVisibility(View.INVISIBLE);
            } else if (smooth_sek_lin_layout.getVisibility() == View.VISIBLE) {
                smooth_sek_lin_layout.startAnimation(anim_slide_down);
                smooth_sek_lin_layout.setVisibility(View.INVISIBLE);
            } else if (whitskin_sek_lin_layout.getVisibility() == View.VISIBLE) {
                whitskin_sek_lin_layout.startAnimation(anim_slide_down);
                whitskin_sek_lin_layout.setVisibility(View.INVISIBLE);
            }
            cntrst_seek_lin_layout.startAnimation(anim_slide_up);
            cntrst_seek_lin_layout.setVisibility(View.VISIBLE);
        } else {
            cntrst_seek_lin_layout.startAnimation(anim_slide_down);
            cntrst_seek_lin_layout.setVisibility(View.INVISIBLE);
        }


    }

    /**
     * Same pattern for the saturation panel. Other panels are checked in the order brightness,
     * contrast, smooth, white skin.
     */
    private void saturation() {

        if (effects_recycle.getVisibility() == View.VISIBLE) {
            effects_recycle.setVisibility(View.INVISIBLE);
        }
        if (all_seeks.getVisibility() == View.INVISIBLE) {
            all_seeks.setVisibility(View.VISIBLE);
        }

        if (saturation_layout.getVisibility() == View.INVISIBLE) {


            if (bright_sek_lin_layout.getVisibility() == View.VISIBLE) {
                bright_sek_lin_layout.startAnimation(anim_slide_down);
                bright_sek_lin_layout.setVisibility(View.INVISIBLE);
            } else if (cntrst_seek_lin_layout.getVisibility() == View.VISIBLE) {
                cntrst_seek_lin_layout.startAnimation(anim_slide_down);
                cntrst_seek_lin_layout.setVisibility(View.INVISIBLE);
            } else if (smooth_sek_lin_layout.getVisibility() == View.VISIBLE) {
                smooth_sek_lin_layout.startAnimation(anim_slide_down);
                smooth_sek_lin_layout.setVisibility(View.INVISIBLE);
            } else if (whitskin_sek_lin_layout.getVisibility() == View.VISIBLE) {
                whitskin_sek_lin_layout.startAnimation(anim_slide_down);
                whitskin_sek_lin_layout.setVisibility(View.INVISIBLE);
            }
            saturation_layout.startAnimation(anim_slide_up);
            saturation_layout.setVisibility(View.VISIBLE);
        } else {
            saturation_layout.startAnimation(anim_slide_down);
            saturation_layout.setVisibility(View.INVISIBLE);
        }


    }


    /**
     * Same pattern for the smooth panel. Other panels are checked in the order contrast,
     * saturation, brightness, white skin.
     */
    private void smooth() {

        if (effects_recycle.getVisibility() == View.VISIBLE) {
            effects_recycle.setVisibility(View.INVISIBLE);
        }
        if (all_seeks.getVisibility() == View.INVISIBLE) {
            all_seeks.setVisibility(View.VISIBLE);
        }

        if (smooth_sek_lin_layout.getVisibility() == View.INVISIBLE) {


            if (cntrst_seek_lin_layout.getVisibility() == View.VISIBLE) {
                cntrst_seek_lin_layout.startAnimation(anim_slide_down);
                cntrst_seek_lin_layout.setVisibility(View.INVISIBLE);
            } else if (saturation_layout.getVisibility() == View.VISIBLE) {
                saturation_layout.startAnimation(anim_slide_down);
                saturation_layout.setVisibility(View.INVISIBLE);
            } else if (bright_sek_lin_layout.getVisibility() == View.VISIBLE) {
                bright_sek_lin_layout.startAnimation(anim_slide_down);
                bright_sek_lin_layout.setVisibility(View.INVISIBLE);
            } else if (whitskin_sek_lin_layout.getVisibility() == View.VISIBLE) {
                whitskin_sek_lin_layout.startAnimation(anim_slide_down);
                whitskin_sek_lin_layout.setVisibility(View.INVISIBLE);
            }
            smooth_sek_lin_layout.startAnimation(anim_slide_up);
            smooth_sek_lin_layout.setVisibility(View.VISIBLE);
        } else {
            smooth_sek_lin_layout.startAnimation(anim_slide_down);
            smooth_sek_lin_layout.setVisibility(View.INVISIBLE);
        }


    }

    /**
     * Same pattern for the white-skin panel. Other panels are checked in the order contrast,
     * saturation, brightness, smooth.
     */
    private void whiteSkin() {


        if (effects_recycle.getVisibility() == View.VISIBLE) {
            effects_recycle.setVisibility(View.INVISIBLE);
        }
        if (all_seeks.getVisibility() == View.INVISIBLE) {
            all_seeks.setVisibility(View.VISIBLE);
        }

        if (whitskin_sek_lin_layout.getVisibility() == View.INVISIBLE) {


            if (cntrst_seek_lin_layout.getVisibility() == View.VISIBLE) {
                cntrst_seek_lin_layout.startAnimation(anim_slide_down);
                cntrst_seek_lin_layout.setVisibility(View.INVISIBLE);
            } else if (saturation_layout.getVisibility() == View.VISIBLE) {
                saturation_layout.startAnimation(anim_slide_down);
                saturation_layout.setVisibility(View.INVISIBLE);
            } else if (bright_sek_lin_layout.getVisibility() == View.VISIBLE) {
                bright_sek_lin_layout.startAnimation(anim_slide_down);
                bright_sek_lin_layout.setVisibility(View.INVISIBLE);
            } else if (smooth_sek_lin_layout.getVisibility() == View.VISIBLE) {
                smooth_sek_lin_layout.startAnimation(anim_slide_down);
                smooth_sek_lin_layout.setVisibility(View.INVISIBLE);
            }
            whitskin_sek_lin_layout.startAnimation(anim_slide_up);
            whitskin_sek_lin_layout.setVisibility(View.VISIBLE);
        } else {
            whitskin_sek_lin_layout.startAnimation(anim_slide_down);
            whitskin_sek_lin_layout.setVisibility(View.INVISIBLE);
        }


    }


    /**
     * Snapshots the capture area on the calling thread and writes it into the photo folder. Unlike
     * Done, it neither returns a result nor closes the activity.
     */
    public void saveimage() {

        saveImageToExternalStorage(Bitmap.createBitmap(capture(capture_rel_layout)));

    }

    /**
     * Written on the io thread by the capture observable and read on the main thread by
     * getObjectData's onNext.
     */
    Bitmap captureBitmap;

    /**
     * Emits the snapshot once, then completes. The work runs on an io thread and the callbacks run
     * on the main thread.
     */
    private Observable<Object> getStringObservable() {


        return io.reactivex.Observable.create(e -> {

            // Copies the captured bitmap. Both the field and the emitted value refer to this copy.
            captureBitmap = Bitmap.createBitmap(capture(capture_rel_layout));

            e.onNext(captureBitmap);

            e.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * onNext writes the snapshot to the temp folder. onComplete returns the file path to the
     * caller under the key "path" and closes. onError is empty, so a failed capture leaves the
     * screen open.
     */
    private Observer<Object> getObjectData() {
        return new Observer<Object>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {


            }

            @Override
            public void onNext(@NonNull Object object) {


                // nextInt(10000) gives 0..9999, so names run from image0.png to image9999.png. A
                // clash replaces the earlier file.
                String imageName = "image" + new Random().nextInt(10000) + ".png";
                savedImageFile = new File(TEMP_DIRECTORY_IMAGE, imageName);
                if (savedImageFile.exists()) {
                    boolean deletedImg = savedImageFile.delete();
                    System.out.println(deletedImg);
                }
                try {
                    FileOutputStream out = new FileOutputStream(savedImageFile);
                    // PNG is lossless, so Android ignores the quality value of 90.
                    captureBitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                    out.flush();
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Tell the media scanner about the new file so that it is
                // immediately available to the user.
                MediaScannerConnection.scanFile(getApplicationContext(), new String[]{savedImageFile.toString()}, null,
                        (path, uri) -> {
                            Log.i("ExternalStorage", "Scanned " + path + ":");
                            Log.i("ExternalStorage", "-> uri=" + uri);
                        });

            }

            @Override
            public void onError(@NonNull Throwable e) {


            }

            @Override
            public void onComplete() {

                // onComplete follows onNext, so savedImageFile is already set here.
                Intent intent = new Intent();
                intent.putExtra("path", savedImageFile.toString());
                setResult(RESULT_OK, intent);
                finish();

            }
        };
    }

    /**
     * Needs a laid-out view, because a zero width or height makes createBitmap throw. It paints
     * the background, or white when there is none, then lets the view draw itself.
     */
    private Bitmap capture(View contentView) {
        Bitmap b = Bitmap.createBitmap(contentView.getWidth(), contentView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        Drawable backgroundDrawable = contentView.getBackground();
        if (backgroundDrawable != null) {
            backgroundDrawable.draw(c);
        } else {
            c.drawColor(Color.WHITE);
        }
        contentView.draw(c);
        return b;
    }

    File photoDirectory;
    File savedPhotoFile;

    /**
     * Writes into a subfolder of the app's internal files directory. mkdirs returns false when the
     * folder already exists, and that result is only printed.
     */
    private void saveImageToExternalStorage(Bitmap finalBitmap) {

        photoDirectory = new File(getFilesDir().getAbsolutePath() + "/girl makeup/photo");

        boolean isMkDir = photoDirectory.mkdirs();
        System.out.println(isMkDir);

        // Same 0..9999 random suffix as the temp save. An equal name deletes and replaces the
        // older file.
        String imageName = "LovePhotoFrames-" + new Random().nextInt(10000) + ".png";
        savedPhotoFile = new File(photoDirectory, imageName);
        if (savedPhotoFile.exists()) {
            boolean deletedImg = savedPhotoFile.delete();
            System.out.println(deletedImg);
        }
        // Write errors are printed and otherwise ignored. The scan still runs on the path.
        try {
            FileOutputStream out = new FileOutputStream(savedPhotoFile);
            finalBitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Tell the media scanner about the new file so that it is
        // immediately available to the user.
        MediaScannerConnection.scanFile(getApplicationContext(), new String[]{savedPhotoFile.toString()}, null,
                (path, uri) -> {
                    Log.i("ExternalStorage", "Scanned " + path + ":");
                    Log.i("ExternalStorage", "-> uri=" + uri);
                });
        String path = savedPhotoFile.toString();
        System.out.println(path);


    }

    /**
     * Resets the preview only when the smooth bar is at 0. This drops any uncommitted preview,
     * such as an effect chosen from the strip.
     */
    protected void resetPreview() {

        int x = seek_bar_smooth.getProgress();

        System.out.println("1111.....");

        if (x == 0) {

            sel_img_view.setImageBitmap(rgbbitmaps);
        }

    }

    private void updateSaturation() {

        // Maps progress to a saturation factor, where 0 is grey and 1.0 is unchanged. For example,
        // progress 128 gives 0.5, halfway to grey.
        float saturation = (float) seek_bar_saturation.getProgress() / 256;


        saturatedBitmap = updateSat(rgbbitmaps, saturation);
        sel_img_view.setImageBitmap(saturatedBitmap);
    }

    /**
     * Always outputs ARGB_8888, whatever the source config. On null input it finishes the activity
     * and returns null.
     */
    private Bitmap updateSat(Bitmap src, float saturation) {

        if (src != null) {
            Bitmap bitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);


            Paint paint = new Paint();
            ColorMatrix cm = new ColorMatrix();
            // setSaturation rewrites the whole matrix, so no other adjustment is carried in it.
            cm.setSaturation(saturation);
            paint.setColorFilter(new ColorMatrixColorFilter(cm));
            canvas.drawBitmap(src, 0, 0, paint);


            return bitmap;
        } else {
            finish();
            return null;
        }

    }


}
