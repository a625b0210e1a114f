/*
 * Previews a birthday slideshow built from the images held by MyApplication and renders it to an
 * MP4 with music, a frame, text and stickers. onCreate resets shared static state, makes a default
 * track from the first ringtone asset, and decodes the selected images on an IO thread into the
 * bitmaps list. A main-thread poll then starts the preview view once enough images are ready.
 * LockRunnable drives playback by posting displayImage ticks on playHandler, and the seek bar,
 * bottom sheet and tabs pause, seek or reconfigure it. Saving waits until every image is decoded,
 * snapshots the overlay layer, may lengthen the music by repeating it, has the theme view record,
 * and on receiving the file through onframecapture registers it and opens VideoPlayActivity.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.birthday_video.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import best.live_wallpapers.name_on_birthday_cake_pro.MyApplication;
import best.live_wallpapers.name_on_birthday_cake_pro.PhotoOnCakeLaunch;
import best.live_wallpapers.name_on_birthday_cake_pro.R;
import best.live_wallpapers.name_on_birthday_cake_pro.birthday_video.Audio.Ringtone;
import best.live_wallpapers.name_on_birthday_cake_pro.birthday_video.Audio.RingtoneHelper;
import best.live_wallpapers.name_on_birthday_cake_pro.birthday_video.Constants;
import best.live_wallpapers.name_on_birthday_cake_pro.birthday_video.DummyView;
import best.live_wallpapers.name_on_birthday_cake_pro.birthday_video.DummyView2;
import best.live_wallpapers.name_on_birthday_cake_pro.birthday_video.GLMovieRecorder;
import best.live_wallpapers.name_on_birthday_cake_pro.birthday_video.THEME_EFFECTS;
import best.live_wallpapers.name_on_birthday_cake_pro.birthday_video.adapters.FrameAdapter;
import best.live_wallpapers.name_on_birthday_cake_pro.birthday_video.adapters.MoviewThemeAdapter;
import best.live_wallpapers.name_on_birthday_cake_pro.birthday_video.interfaces.Interfaceclass;
import best.live_wallpapers.name_on_birthday_cake_pro.birthday_video.video_maker.data.ImageData;
import best.live_wallpapers.name_on_birthday_cake_pro.birthday_video.video_maker.data.MusicData;
import best.live_wallpapers.name_on_birthday_cake_pro.birthday_video.video_maker.util.ScalingUtilities;
import best.live_wallpapers.name_on_birthday_cake_pro.birthday_video.videorecord.ScreenRecorder2;
import best.live_wallpapers.name_on_birthday_cake_pro.text.AddSticker;
import best.live_wallpapers.name_on_birthday_cake_pro.text.AddText;
import best.live_wallpapers.name_on_birthday_cake_pro.unified.GalaxyAdsUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.signature.MediaStoreSignature;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;
import com.xw.repo.BubbleSeekBar;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * The interface overrides further down (time, time2, loadingScreen, onframecapture, goToPlay,
 * stop, stop2, destroy, themeOnClick) are entry points for the adapters, views and recorder that
 * are handed this activity; their bodies show what a call changes in playback, the UI or
 * navigation.
 */
public class VideoPreview extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, BubbleSeekBar.OnProgressChangedListener, MoviewThemeAdapter.ThemeClick, Interfaceclass, ScreenRecorder2.VideoPlay, DummyView.TIME, DummyView2.TIME {

    /**
     * ivPlayPause is the blinking play/pause overlay, ivPreview shows the first selected image
     * until a theme view covers it, and ivFrame draws the chosen frame over the preview.
     */
    private ImageView ivPlayPause, ivPreview, ivFrame;
    private SeekBar seekBar;
    /**
     * Thirty sticker images; onCreate copies them into stickerResIds, and stickerResultLauncher
     * picks one by the "pos" index that AddSticker returns, so that index must stay within 0..29.
     */
    Integer[] stickerResources = {R.mipmap.sticker1, R.mipmap.sticker2
            , R.mipmap.sticker3, R.mipmap.sticker4, R.mipmap.sticker5, R.mipmap.sticker6, R.mipmap.sticker7, R.mipmap.sticker8, R.mipmap.sticker9, R.mipmap.sticker10, R.mipmap.sticker11, R.mipmap.sticker12, R.mipmap.sticker13, R.mipmap.sticker14, R.mipmap.sticker15, R.mipmap.sticker16, R.mipmap.sticker17, R.mipmap.sticker18, R.mipmap.sticker19, R.mipmap.sticker20, R.mipmap.sticker21, R.mipmap.sticker22, R.mipmap.sticker23, R.mipmap.sticker24,
            R.mipmap.sticker25, R.mipmap.sticker26, R.mipmap.sticker27, R.mipmap.sticker28, R.mipmap.sticker29, R.mipmap.sticker30};

    LayoutInflater layoutInflater;
    RequestManager glideRequestManager;
    List<Ringtone> ringtones;
    /**
     * Taken from MyApplication in init(); addBitmaps walks it in order, and its size sets the
     * video length as (size - 1) * seconds.
     */
    ArrayList<ImageData> selectedImages;
    ArrayList<Integer> stickerResIds;
    LinearLayout loaderLayout;
    /**
     * Guards onframecapture(File) so the MediaStore entry and the jump to the player happen once
     * even if the recorder reports the file again.
     */
    public boolean video_created;
    public String music_path;
    /**
     * Holds the first fully framed bitmap that addBitmaps produces.
     */
    public Bitmap DummyBitmap;
    /**
     * Expanding the sheet pauses playback through BottomSheetStateListener, and
     * LockRunnable.play() hides it again.
     */
    BottomSheetBehavior<View> bottomSheetBehavior;
    /**
     * Index 0 is a placeholder: setFrame clears ivFrame for 0 instead of loading frame_none, so
     * valid positions are 0..12.
     */
    int[] frameResources = new int[]{R.drawable.frame_none, R.drawable.f1, R.drawable.f2, R.drawable.f3, R.drawable.f4, R.drawable.f5,
            R.drawable.f6, R.drawable.f7, R.drawable.f8, R.drawable.f9, R.drawable.f10, R.drawable.f11, R.drawable.f12};
    /**
     * Filled on the IO thread by addBitmaps and shared with DummyView, DummyView2 and savePoll. A
     * failed decode still adds a null entry, so the list length still reaches the image count that
     * savePoll waits for.
     */
    ArrayList<Bitmap> bitmaps = new ArrayList<>();
    /**
     * Tick counter: displayImage advances it, LockRunnable.stop() rewinds it to 0, and
     * onProgressChanged rewrites it from the seek position on every progress change.
     */
    int currentFrame = 0;
    /**
     * Records the last position passed to setFrame; getFrame() answers from MyApplication rather
     * than from this field.
     */
    int frameIndex;
    private RelativeLayout center_layout, loading_layout;
    /**
     * Both Handlers bind to the main looper because the activity is constructed there, so playback
     * ticks and the save poll run on the UI thread and may touch views.
     */
    Handler playHandler = new Handler(), pollHandler = new Handler();
    /**
     * The one playback loop; every play, pause and stop call in this class goes through this
     * instance.
     */
    LockRunnable playback = new LockRunnable();
    /**
     * Seconds each image is shown. The default 2 matches application.setSecond(2) in onCreate and
     * the TimeFragement slider's initial value of 2.
     */
    private float seconds = 2f;
    private RelativeLayout captureRelativeLayout;
    private Dialog dialog;
    /**
     * True between onStartTrackingTouch and onStopTrackingTouch. While set, displayImage leaves
     * the seek bar alone and onProgressChanged does the seek work.
     */
    boolean isSeeking = false;
    private StickerView stickerView;
    private TabLayout tab_layout;
    private ViewPager view_pager;
    private GLMovieRecorder recorder;
    private DummyView dummyView;
    /**
     * Mask type of the theme in use when the save started; onDestroy reads it to destroy the same
     * preview view that recorded.
     */
    private int maskType = 1;
    private DummyView2 dummyView2;
    private MediaPlayer mPlayer;
    private TextView tvTime, tvEndTime, progressValue;
    private File video_file;
    @SuppressLint("StaticFieldLeak")
    public VideoPreview context;
    /**
     * video_save becomes true when saving starts, which stops play() and displayImage from
     * restarting the music. goToNextPage is set on the IO thread by addBitmaps and polled from
     * onCreate's handler.
     */
    private boolean video_save = false, goToNextPage;
    private MyApplication application;

    public TextView done_main;
    private TextView title;
    /**
     * The runnable polled every 100 ms after Done is pressed, until decoding finishes.
     */
    private Runnable savePoll;
    private File file;
    /**
     * Set when the saved video is opened; onBackPressed then takes the default back path instead
     * of pausing and finishing.
     */
    private boolean isSaved;
    /**
     * Public Movies/PhotoOnBirthdayCake/Videos; it holds both the rendered MP4s and the temporary
     * cake.mp3 that done() builds.
     */
    private File APP_DIRECTORY;


    @Override
    public void stop2() {
        // Does the same full stop as stop(): pause, rewind to frame 0 and rebuild the music
        // player.
        playback.stop();
    }


    /**
     * Both adapters are handed the hosting VideoPreview through a cast in onCreateView, so this
     * fragment can only be hosted by that activity; any other host throws ClassCastException.
     */
    public static class RecyclerViewFragment extends Fragment {
        /**
         * Arguments go in a Bundle so the FragmentManager can restore them when it recreates the
         * fragment with the empty constructor.
         */
        static RecyclerViewFragment newInstance(int[] ints, int pos) {
            RecyclerViewFragment recyclerViewFragment = new RecyclerViewFragment();
            Bundle bundle = new Bundle();
            bundle.putIntArray("img", ints);
            bundle.putInt("pos", pos);
            recyclerViewFragment.setArguments(bundle);
            return recyclerViewFragment;
        }

        private WeakReference<Activity> activityWeakReference;
        VideoPreview videoPreview;

        /**
         * Takes the activity in onCreateView, so a fragment the system recreates has it too. There,
         * pos 0 shows themes, 1 shows frames, and any other value sets no adapter.
         */
        public RecyclerViewFragment() {
        }


        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View inflate = inflater.inflate(R.layout.theme_frag, container, false);
            activityWeakReference = new WeakReference<>(getActivity());
            videoPreview = (VideoPreview) getActivity();
            RecyclerView recyclerView = inflate.findViewById(R.id.rvThemes_frag);
            // One-row horizontal grid, so the items scroll sideways inside the fixed-height pager
            // page.
            recyclerView.setLayoutManager(new GridLayoutManager(activityWeakReference.get(), 1, RecyclerView.HORIZONTAL, false));
            // The page height comes from PhotoOnCakeLaunch.theme_height, the same value bindView
            // gives the ViewPager, so the page fills it exactly.
            inflate.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) PhotoOnCakeLaunch.theme_height));

            // Without arguments pos stays 0 and the theme list is shown.
            int pos = 0;
            if (getArguments() != null) {
                pos = getArguments().getInt("pos");
            }

            if (pos == 0) {
                MoviewThemeAdapter moviewThemeAdapter = new MoviewThemeAdapter(videoPreview);
                recyclerView.setAdapter(moviewThemeAdapter);
            } else if (pos == 1) {
                FrameAdapter frameAdapter = new FrameAdapter(videoPreview);
                recyclerView.setAdapter(frameAdapter);
            }

            return inflate;
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            // Drops the activity reference with the view so the fragment doesn't hold the activity
            // while detached.
            activityWeakReference = null;
        }
    }

    /**
     * Inflates the text tab's page and writes its position to the "aaa" preferences. The actual
     * text editing happens in AddText, which the tab click in setUpTabIcons launches.
     */
    public static class ImageText extends Fragment {
        static ImageText newInstance(int pos) {
            ImageText fragment = new ImageText();
            Bundle bundle = new Bundle();
            bundle.putString("img", "Add Text");
            bundle.putInt("pos", pos);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View inflate = inflater.inflate(R.layout.image_text, container, false);
            WeakReference<Activity> activityWeakReference = new WeakReference<>(getActivity());
            inflate.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) PhotoOnCakeLaunch.theme_height));

            int pos = 0;
            if (getArguments() != null) {
                pos = getArguments().getInt("pos");
            }
            // Writes on every view creation under the key "pos"; apply() writes to disk in the
            // background, so the stored value may lag a few milliseconds behind.
            SharedPreferences sharedPreferences = activityWeakReference.get().getSharedPreferences("aaa", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putInt("pos", pos);
            edit.apply();

            return inflate;
        }
    }

    /**
     * Pages appear in the order they were added, so tab index i shows the i-th fragment;
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach RESUMED.
     */
    private static class StickerAdapter extends FragmentPagerAdapter {

        private final ArrayList<Fragment> mFragmentList = new ArrayList<>();

        StickerAdapter(FragmentManager fm) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        void addFragment(Fragment fragment) {
            mFragmentList.add(fragment);
        }


        @Override
        public int getCount() {
            // setUpTabIcons asks for tabs 0..5, so this must be at least 6 or requireNonNull there
            // throws.
            return mFragmentList.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }
    }

    //=================================================music========================//
    public static class MusicFragemnt extends Fragment {
        static MusicFragemnt newInstance() {
            return new MusicFragemnt();
        }

        private WeakReference<Activity> musicActivityWeakReference;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View inflate = inflater.inflate(R.layout.music_fragement, container, false);
            musicActivityWeakReference = new WeakReference<>(getActivity());

            RecyclerView recyclerView = inflate.findViewById(R.id.music_recyclerview);
            recyclerView.setLayoutManager(new LinearLayoutManager(musicActivityWeakReference.get(), LinearLayoutManager.HORIZONTAL, false));
            return inflate;
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            musicActivityWeakReference = null;
        }
    }

    // this is the time Fragment
    public static class TimeFragement extends Fragment implements BubbleSeekBar.OnProgressChangedListener {
        static TimeFragement newInstance() {
            return new TimeFragement();
        }

        private WeakReference<BubbleSeekBar.OnProgressChangedListener> weakReference;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View inflate = inflater.inflate(R.layout.time_seekbar, container, false);
            // The cast requires the host to implement BubbleSeekBar.OnProgressChangedListener,
            // which VideoPreview does.
            weakReference = new WeakReference<>((BubbleSeekBar.OnProgressChangedListener) getActivity());
            BubbleSeekBar bubbleSeekBar = inflate.findViewById(R.id.seekbarDuration);
            // Starts at 2 to match the default seconds per image set in onCreate.
            bubbleSeekBar.setProgress(2);
            bubbleSeekBar.setOnProgressChangedListener(weakReference.get());
            inflate.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) PhotoOnCakeLaunch.theme_height));

            return inflate;
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            weakReference = null;
        }

        @Override
        public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {

        }

        @Override
        public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {

        }

        @Override
        public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {

        }
    }

    //-----------------------------------------------------threding-------------//

    class LockRunnable implements Runnable {
        boolean paused = false;

        boolean isPaused() {
            return paused;
        }

        /**
         * Queued ticks are not removed here: a tick already posted still runs displayImage once
         * and then stops reposting because paused is true.
         */
        void pause() {
            paused = true;
            pauseMusic();
            ivPlayPause.setImageResource(R.drawable.ic_play_button);
            if (dummyView != null) {
                dummyView.pause(true);
            }
            if (dummyView2 != null) {
                dummyView2.pause(true);
            }
            ivPlayPause.setImageResource(R.drawable.ic_play_button);
            Animation anim = new AlphaAnimation(0.0f, 1.0f);
            anim.setDuration(500); //You can manage the time of the blink with this parameter
            anim.setFillAfter(true);
            ivPlayPause.startAnimation(anim);
            anim.setAnimationListener(new ShowIconAnimationListener());

        }

        /**
         * Resumes both preview views, flips the icon to pause and starts a new tick chain that
         * run() keeps alive until the next pause.
         */
        public void play() {
            if (dummyView != null) {
                dummyView.pause(false);
            }
            if (dummyView2 != null) {
                dummyView2.pause(false);
            }
            ivPlayPause.setImageResource(R.drawable.ic_round_pause);
            paused = false;
            /*play music*/
            if (!video_save) {
                playMusic();
            }
            playHandler.postDelayed(this, Math.round(50 * seconds));

            Animation anim = new AlphaAnimation(1.0f, 0.0f);
            anim.setDuration(500); //You can manage the time of the blink with this parameter
            anim.setFillAfter(true);
            anim.setAnimationListener(new HideIconAnimationListener());
            ivPlayPause.startAnimation(anim);

            // Hiding the sheet doesn't pause anything, because BottomSheetStateListener reacts
            // only to STATE_EXPANDED.
            if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        }


        @Override
        public void run() {
            displayImage();
            if (!paused) {
                playHandler.postDelayed(this, Math.round(50 * seconds));
            }
        }

        @SuppressLint("DefaultLocale")
        public void stop() {
            tvTime.setText(String.format("%02d:%02d", 0, 0));

            pause();
            currentFrame = 0;
            if (mPlayer != null) {
                mPlayer.stop();
            }
            System.out.println("reint      3333333333  ");
            reinitMusic();

            // Progress 0 goes through onProgressChanged, which sets currentFrame to 0 as well; the
            // seek work there runs only while isSeeking.
            seekBar.setProgress(currentFrame);


        }

        /**
         * Shows the icon as the fade-in starts; setFillAfter keeps it opaque afterwards.
         */
        class ShowIconAnimationListener implements Animation.AnimationListener {

            @Override
            public void onAnimationStart(Animation animation) {
                ivPlayPause.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        }

        /**
         * Keeps the icon visible during the 500 ms fade-out and hides it when the fade finishes,
         * so it can't be seen after playback resumes.
         */
        class HideIconAnimationListener implements Animation.AnimationListener {
            @Override
            public void onAnimationStart(Animation animation) {
                ivPlayPause.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                ivPlayPause.setVisibility(View.INVISIBLE);
            }
        }
    }

    class BottomSheetStateListener extends BottomSheetBehavior.BottomSheetCallback {

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            // Opening the sheet pauses playback so a tab can be changed while the preview is
            // still; only a running loop is paused, so the icon animation doesn't replay.
            if (newState == BottomSheetBehavior.STATE_EXPANDED) {

                if (!playback.isPaused()) {
                    playback.pause();
                }
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {

        }
    }

    //----------------------------------------------------end threding------------------//
    ActivityResultLauncher<String> permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new ActivityResultCallback<Boolean>() {
        @Override
        public void onActivityResult(Boolean granted) {
            if (granted) {
                passActivity();
            } else {
                boolean shouldShowRationale;
                // The permission checked matches the one requestPermission asked for:
                // READ_MEDIA_AUDIO from API 33, WRITE_EXTERNAL_STORAGE below it. A denial with no
                // rationale is taken as permanent and routed to the settings dialog; otherwise
                // nothing happens.
                if (Build.VERSION.SDK_INT >= 33) {
                    shouldShowRationale = shouldShowRequestPermissionRationale(
                            Manifest.permission.READ_MEDIA_AUDIO);
                } else {
                    shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(
                            VideoPreview.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                if (!shouldShowRationale) {
                    // Permission is permanently denied, show a dialog to guide the user to app settings
                    sendToSettingDialog();
                }
            }
        }
    });
    /**
     * Builds a TextSticker from AddText's result. Extras read: text, color, random_colors (one
     * color resource id per character), gradient_colors, shadow_color, shd_x, shd_y,
     * shadow_radius, typeface (an asset path) and text_alpha. An empty text adds nothing.
     */
    ActivityResultLauncher<Intent> textResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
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
                                // A color of 0 means none was picked, and the sticker keeps its
                                // default color.
                                if (color != 0) {
                                    textSticker.setTextColor(color);
                                }

                                // The per-character colors replace the plain text set above. The
                                // array must be at least as long as the text, because character x
                                // reads array[x] and each entry is resolved as a color resource
                                // id.
                                int[] array = intent.getIntArrayExtra("random_colors");
                                if (array != null && array.length != 0) {
                                    SpannableStringBuilder builder = new SpannableStringBuilder();

                                    for (int x = 0; x < text.length(); x++) {
                                        char c = text.charAt(x);
                                        SpannableString letter = new SpannableString(Character.toString(c));
                                        letter.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getApplicationContext(), array[x])), 0, 1, 0);
                                        builder.append(letter);
                                    }
                                    textSticker.setText(builder);
                                }

                                // Two stops at 0 and 1 over a 50 px vertical run, mirrored beyond
                                // it. LinearGradient requires as many colors as positions, so
                                // gradient_colors must hold exactly two colors.
                                float fixPosition = 0;
                                float maxPosition = 1;
                                int[] pColors = intent.getIntArrayExtra("gradient_colors");
                                float[] pPosition = new float[]{
                                        fixPosition,
                                        maxPosition,
                                };

                                // A gradient and a shadow don't combine: the shadow is applied
                                // only when no gradient was sent.
                                if (pColors != null && pColors.length != 0) {
                                    LinearGradient pGradient = new LinearGradient(0, 0,
                                            0, 50,
                                            pColors, pPosition, Shader.TileMode.MIRROR
                                    );

                                    textSticker.setLinearShader(pGradient);
                                } else {
                                    try {
                                        int shadow = 0;
                                        float x = 0;
                                        float y = 0;

                                        shadow = intent.getIntExtra("shadow_color", shadow);
                                        // The offsets arrive as ints and default to 0, as does
                                        // shadow_radius, so with no shadow extras the layer has
                                        // zero radius and offset.
                                        x = intent.getIntExtra("shd_x", (int) x);
                                        y = intent.getIntExtra("shd_y", (int) y);
                                        textSticker.setShadowLayer(intent.getIntExtra("shadow_radius", 0), x, y, shadow);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                String fontName = intent.getStringExtra("typeface");
                                System.out.println("sds gck jg  " + fontName);
                                // The font name is an asset path handed to
                                // Typeface.createFromAsset, so it must name a font file that
                                // exists in the assets.
                                if (fontName != null) {
                                    textSticker.setTypeface(Typeface.createFromAsset(getAssets(), fontName));
                                }

                                textSticker.resizeText();
                                stickerView.setConstrained(true);
                                // setAlpha acts on the whole StickerView, so this text_alpha also
                                // changes the opacity of every sticker already placed.
                                stickerView.setAlpha(intent.getFloatExtra("text_alpha", 1f));
                                stickerView.addSticker(textSticker, 1);
                                stickerView.setLocked(false);
                            }
                        }
                    }
                }
            });
    /**
     * The result code isn't checked: any returned intent adds a sticker, and a missing "pos" extra
     * selects the first image.
     */
    ActivityResultLauncher<Intent> stickerResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            Intent intent = result.getData();
            if (intent != null) {
                int pos = intent.getIntExtra("pos", 0);
                // pos indexes stickerResIds, so a value outside 0..29 throws
                // IndexOutOfBoundsException.
                int imgRes = stickerResIds.get(pos);

                Drawable drawable = getApplicationContext().getResources().getDrawable(imgRes);
                Sticker sticker = new DrawableSticker(drawable);
                String stickerKey = "Image-Sticker";
                sticker.setHint(stickerKey);
                stickerView.addSticker(sticker, stickerKey);
            }
        }
    });
    /**
     * Runs for every result, cancel included. It rewinds and rebuilds the player from whatever
     * MusicData MyApplication now holds, then resumes playback.
     */
    ActivityResultLauncher<Intent> musicResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {

            application.isFromSdCardAudio = true;
            currentFrame = 0;
            reinitMusic();
            playback.play();
        }
    });

    /**
     * Each launch from this activity goes through displayInterstitial, whose callback starts the
     * target activity; onDestroy releases and nulls this.
     */
    GalaxyAdsUtils adsUtils = MyApplication.getInstance().getGalaxyAdsUtils();

    /**
     * Resets the shared static state a new session depends on: no video frames, counter 0, theme
     * Shine, no background, progress 0, no music and 2 seconds per image.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        application = MyApplication.getInstance();
        application.videoImages.clear();
        Constants.i = 0;
        Constants.repeat = null;
        MyApplication.isBreak = false;
        MyApplication.Background = null;
        MyApplication.progress = 0;
        MyApplication.selectedTheme = THEME_EFFECTS.Shine;
        MyApplication.video_created = false;
        application.setMusicData(null);
        application.setSecond(2);
        context = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videomaker_activity_preview);
        // Keeps the screen on through the preview and the render, which may take a while.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        activityRef = new WeakReference<>(VideoPreview.this);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        // savePoll reads this flag: once onDestroy clears it, a pending save finishes the activity
        // instead of rendering.
        Constants.activity_running = true;

        // Non-cancelable dialog shown during the render; onframecapture(int) writes the percentage
        // into progressValue, and onBackPressed refuses to leave while it shows.
        dialog = new Dialog(activityRef.get());
        dialog.setCancelable(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.getWindow().setGravity(Gravity.CENTER);
        }
        dialog.setContentView(R.layout.loading_dialog);
        title = dialog.findViewById(R.id.add_text);
        progressValue = dialog.findViewById(R.id.progress);
        progressValue.setVisibility(View.VISIBLE);
        stickerView = findViewById(R.id.sticker_view);
        stickerView.setLocked(false);

        // ringtones must not be empty, because createDefaultAudio reads element 0 outside its try block.
        ringtones = RingtoneHelper.getAllRingtones(activityRef.get());
        stickerResIds = new ArrayList<>(Arrays.asList(stickerResources));
        MyApplication.frame_sticker_pic = null;
        // Order matters here. bindView finds the views that init uses. createDefaultAudio sets the
        // default MusicData that reinitMusic then opens. init builds the tabs, which need
        // activityRef set above.
        bindView();

        createDefaultAudio();
        reinitMusic();
        init();
        addListner();
        captureRelativeLayout = findViewById(R.id.captureRelativeLayout);
        RelativeLayout scaleRelLayout = findViewById(R.id.scaleRelLayout);
        center_layout = findViewById(R.id.center_layout);

        // An empty edit callback: selecting or locking stickers triggers nothing here.
        stickerView.setEditInterface((locked, identification) -> {
        });

        // The preview area is sized to the exact output pixels.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        scaleRelLayout.setLayoutParams(layoutParams);

        // Created now, configured with output size and path in startViews just before recording.
        recorder = new GLMovieRecorder(activityRef.get());


        try {
            if (bottomSheetBehavior != null) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        } catch (Exception e) {
            System.out.println(e + "qv n");
        }

        // Shows the first selected image at once so the area isn't blank while the rest decode.
        ArrayList<ImageData> imageData = MyApplication.getInstance().getSelectedImages();
        if (imageData != null && imageData.size() > 0) {
            Glide.with(this).load(imageData.get(0).getImagePath()).centerCrop().into(ivPreview);
        }

        // The leading slash in the child path still resolves under the Movies directory.
        APP_DIRECTORY = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "/PhotoOnBirthdayCake/Videos/");
        if (!APP_DIRECTORY.exists()) {
            boolean isDir = APP_DIRECTORY.mkdirs();
            System.out.println(isDir);
        }
        // Pressing Done bounces the button and, when the animation ends, stops music, marks the
        // save as started, shows the progress dialog, turns off sticker editing and starts
        // savePoll.
        done_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_animation);
                done_main.startAnimation(animation);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (mPlayer != null) {
                            mPlayer.stop();
                        }
                        video_save = true;
                        title.setText("Creating Video");
                        if (!dialog.isShowing()) {
                            dialog.show();
                        }
                        loaderLayout.setVisibility(View.VISIBLE);

                        stickerView.disable();


                        savePoll = new Runnable() {
                            @Override
                            public void run() {
                                // bitmaps grows on the IO thread; once its length equals the
                                // selected image count, every image has been handled, failed
                                // decodes included, and rendering can begin.
                                if (bitmaps.size() == MyApplication.getInstance().getSelectedImages().size()) {


                                    if (mPlayer != null && mPlayer.isPlaying()) {
                                        mPlayer.stop();
                                    }

                                    if (Constants.activity_running) {
                                        if (mPlayer != null) {
                                            mPlayer.stop();
                                        }
                                        done();
                                    } else {
                                        finish();
                                    }

                                    pollHandler.removeCallbacks(this);
                                } else {
                                    if (mPlayer != null && mPlayer.isPlaying()) {
                                        mPlayer.stop();
                                    }

                                    // Music is stopped on each wait pass as well, because a
                                    // preview tick may have restarted it.
                                    pollHandler.postDelayed(this, 100);
                                }
                            }
                        };
                        pollHandler.postDelayed(savePoll, 100);

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

            }
        });


        addBitmaps();

        // Polls every 100 ms for goToNextPage. With more than 5 images it is set after the 4th
        // decode, so 8 images start previewing with 4 ready; with 5 or fewer it waits for the last
        // one. With no selected images the flag is never set and the poll keeps running.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (goToNextPage) {
                    loaderLayout.setVisibility(View.INVISIBLE);
                    goToNextPage = false;

                    startPreview();

                    loading_layout.setVisibility(View.GONE);
                    handler.removeCallbacks(this);
                } else {

                    handler.postDelayed(this, 100);
                }
            }
        }, 100);
    }

    /**
     * Weak self reference passed to views, dialogs and players; onDestroy nulls it, so a get()
     * after that gets a null pointer.
     */
    WeakReference<VideoPreview> activityRef;

    /**
     * Always builds a DummyView, the mask-type-1 view; DummyView2 appears only through
     * themeOnClick. It receives the live bitmaps list, which may still be filling.
     */
    private void startPreview() {

        dummyView = new DummyView(activityRef.get(), bitmaps, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT);
        center_layout.addView(dummyView);
        loaderLayout.setVisibility(View.INVISIBLE);
        playback.play();
    }

    /**
     * For each selected image: decode downsampled, center-crop to VIDEO_WIDTH x VIDEO_HEIGHT, pass
     * through ConvetrSameSize, then append the result. The Observable emits no items, so onNext
     * stays unused, and the loader is hidden by startPreview and the onCreate poll.
     */
    private void addBitmaps() {


        Observable.create((ObservableOnSubscribe<Bitmap>) emitter -> {
            for (int i = 0; i < selectedImages.size(); i++) {
                Bitmap bitmap = getBitmap(selectedImages.get(i).getImagePath());
                Bitmap cropped = null;
                Bitmap framed = null;
                // A failed decode leaves both cropped and framed null, so a null is appended in
                // that slot.
                if (bitmap != null) {
                    cropped = ScalingUtilities.scaleCenterCrop(bitmap, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT);
                }

                if (cropped != null) {
                    framed = ScalingUtilities.ConvetrSameSize(bitmap, cropped, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, 1.0f, 0);
                }

                if (i == 0) {
                    DummyBitmap = framed;
                }

                bitmaps.add(framed);

                // Both inputs are recycled here, so only framed stays in memory.
                if (cropped != null) {
                    cropped.recycle();
                }

                if (bitmap != null) {
                    bitmap.recycle();
                }

                // Secondary progress marks the decoded span in ms: 3 decoded at 2 s gives (3 - 1)
                // * 2 * 1000 = 4000. displayImage advances only below it, and onProgressChanged
                // clamps seeks to it.
                runOnUiThread(() -> {
                    long milliseconds = (long) ((((bitmaps.size()) - 1) * MyApplication.getInstance().getSecond()) * 1000);
                    int total_duration = (int) (milliseconds);
                    seekBar.setSecondaryProgress(total_duration);
                });

                if (selectedImages.size() > 5) {
                    if (i == 3) {
                        goToNextPage = true;
                    }
                } else {
                    if (i == selectedImages.size() - 1) {
                        goToNextPage = true;
                    }
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Bitmap>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        loaderLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onNext(@NonNull Bitmap tag) {


                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        loaderLayout.setVisibility(View.INVISIBLE);

                    }
                });
    }

    // Decodes the image downsampled to roughly 300000 pixels
    private Bitmap getBitmap(String path) {
        Uri uri = Uri.fromFile(new File(path));
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, options);
            if (in != null) {
                in.close();
            }
            System.out.println("jhcjsdcds      " + options.outWidth + "-------" + options.outHeight);

            // Finds the smallest integer scale whose area / scale² is at most 300000. For
            // 2000x1500 (3,000,000 px) scale 3 still gives 333,333 and scale 4 gives 187,500, so
            // the loop stops at 4. Images already at or under 300000 px keep scale 1 and are
            // decoded as they are, with no upscaling.
            int scale = 1;
            while ((options.outWidth * options.outHeight) * (1 / Math.pow(scale, 2)) > 300000) {
                scale++;
            }

            Bitmap bitmap;
            in = getContentResolver().openInputStream(uri);
            if (scale > 1) {
                // Stepping back one scale keeps the sampled image above the target. BitmapFactory
                // rounds inSampleSize down to a power of two, so 3 becomes 2 and 2000x1500 decodes
                // as 1000x750.
                scale--;
                BitmapFactory.Options sampleOptions = new BitmapFactory.Options();
                sampleOptions.inSampleSize = scale;
                Bitmap sampled = BitmapFactory.decodeStream(in, null, sampleOptions);

                int width = 0;
                int height = 0;
                if (sampled != null) {
                    height = sampled.getHeight();
                    width = sampled.getWidth();
                }

                // Solves y² * (w/h) = 300000 to keep the aspect ratio: for 1000x750, y =
                // sqrt(300000 / 1.333) ≈ 474 and x ≈ 632, giving about 300000 px.
                double y = Math.sqrt(300000 / (((double) width) / height));
                double x = (y / height) * width;

                if (sampled != null) {
                    bitmap = Bitmap.createScaledBitmap(sampled, (int) x, (int) y, true);
                    sampled.recycle();
                } else {
                    bitmap = null;
                }
                System.gc();
            } else {
                bitmap = BitmapFactory.decodeStream(in);
            }
            if (in != null) {
                in.close();
            }
            return bitmap;
        } catch (IOException e) {
            Log.e("cake", e.getMessage(), e);
            return null;
        }
    }


    private void bindView() {
        loaderLayout = findViewById(R.id.flLoader);
        ivPreview = findViewById(R.id.previewImageView1);
        seekBar = findViewById(R.id.sbPlayTime);
        tvEndTime = findViewById(R.id.tvEndTime);
        tvTime = findViewById(R.id.tvTime);
        ivPlayPause = findViewById(R.id.ivPlayPause);
        ivFrame = findViewById(R.id.ivFrame);
        tab_layout = findViewById(R.id.tab_layout);
        view_pager = findViewById(R.id.view_pager);
        // The pager takes the same fixed height as each fragment page, centered in its parent.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) PhotoOnCakeLaunch.theme_height);
        param.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        view_pager.setLayoutParams(param);
        // Linking before the adapter exists works because TabLayout rebuilds its tabs when
        // setUpViewPager later sets the adapter; setUpTabIcons must run after that.
        tab_layout.setupWithViewPager(view_pager);
        tab_layout.setTabTextColors(ContextCompat.getColor(getApplicationContext(), R.color.white), ContextCompat.getColor(getBaseContext(), R.color.white));
    }


    /**
     * Reads seconds before other state, which is 2 after onCreate's reset. The seek bar runs in
     * milliseconds: 5 images at 2 s give max (5 - 1) * 2 * 1000 = 8000 and end label "00:08".
     */
    private void init() {
        done_main = findViewById(R.id.done);
        done_main.setVisibility(View.VISIBLE);
        seconds = application.getSecond();
        layoutInflater = LayoutInflater.from(this);
        glideRequestManager = Glide.with(this);
        application = MyApplication.getInstance();
        selectedImages = application.getSelectedImages();
        seekBar.setProgress(0);
        tvTime.setText(getDuration(0));


        int total_duration = (int) (((selectedImages.size()) - 1) * seconds * 1000);
        seekBar.setMax(total_duration);
        String duration = getDuration(total_duration);
        tvEndTime.setText(duration);
        loading_layout = findViewById(R.id.loading_layout);
        loading_layout.setOnClickListener(view -> Toast.makeText(application, "it is loading please wait few seconds.", Toast.LENGTH_SHORT).show());
        // Builds the sheet controller that play() and BottomSheetStateListener rely on; it must
        // exist before any playback call.
        bottomSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.bottom_sheet));
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetStateListener());
        setUpViewPager(view_pager);
        setUpTabIcons();
    }

    /**
     * Page order fixes tab positions: 0 themes, 1 frames, 2 music, 3 time, 4 text, 5 stickers.
     * setUpTabIcons and its click handler depend on these indexes.
     */
    private void setUpViewPager(ViewPager viewPager) {
        StickerAdapter adapter = new StickerAdapter(getSupportFragmentManager());
        adapter.addFragment(RecyclerViewFragment.newInstance(new int[]{1, 1, 1}, 0));
        adapter.addFragment(RecyclerViewFragment.newInstance(new int[]{1, 1, 1}, 1));
        adapter.addFragment(MusicFragemnt.newInstance());
        adapter.addFragment(TimeFragement.newInstance());
        adapter.addFragment(ImageText.newInstance(4));
        adapter.addFragment(MusicFragemnt.newInstance());
        viewPager.setAdapter(adapter);
    }


    /**
     * Replaces each of the six tabs with an icon and label view whose tag is its position, and
     * handles clicks on it.
     */
    private void setUpTabIcons() {
        int[] tabIcons = {R.drawable.ic_theme1, R.drawable.ic_frames1, R.drawable.ic_music2,
                R.drawable.ic_time2, R.drawable.ic_text1, R.drawable.ic_sticker1};
        String[] tabLabels = {"Theme", "Frame", "Music", "Time", "Text", "Stickers"};
        if (tab_layout != null) {
            for (int i = 0; i < 6; i++) {
                View customView = LayoutInflater.from(this).inflate(R.layout.nav_tab, null);
                ImageView navIcon = customView.findViewById(R.id.nav_icon);
                TextView navLabel = customView.findViewById(R.id.nav_label);
                customView.setTag(i);
                navIcon.setImageResource(tabIcons[i]);
                navLabel.setText(tabLabels[i]);
                navLabel.setTextColor(android.graphics.Color.WHITE);
                TabLayout.Tab tab = tab_layout.getTabAt(i);
                Objects.requireNonNull(tab);
                tab.setCustomView(customView);
                customView.setOnClickListener(view -> {
                    int position = (Integer) view.getTag();
                    view_pager.setCurrentItem(position);
                    // Text, music and sticker tabs also open other activities: text and sticker
                    // after an interstitial, music after the audio permission check. Tabs 0, 1 and
                    // 3 only change page.
                    if (position == 4) {
                        stickerView.disable();
                        adsUtils.displayInterstitial(() -> textResultLauncher.launch(new Intent(getApplicationContext(), AddText.class)));
                    } else if (position == 2) {
                        // Before music is chosen the theme views' counters go to 0 and playback
                        // stops, so the new track starts from the beginning of the slideshow.
                        stickerView.disable();
                        if (dummyView != null) {
                            dummyView.setCount(0);
                        }
                        if (dummyView2 != null) {
                            dummyView2.setCount(0);
                        }
                        if (playback != null) {
                            playback.stop();
                        }
                        // Below API 23 permissions are granted at install, so the picker opens
                        // directly.
                        if (Build.VERSION.SDK_INT >= 23) {
                            requestPermission();
                        } else {
                            passActivity();
                        }
                    } else if (position == 5) {
                        adsUtils.displayInterstitial(() -> stickerResultLauncher.launch(new Intent(getApplicationContext(), AddSticker.class)));
                    }
                });
            }
        }
    }


    private void addListner() {
        findViewById(R.id.video_clicker).setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.video_clicker) {
            stickerView.disable();
            // While the loader is visible, taps don't toggle playback, so it can't start before
            // enough images are ready.
            if (loaderLayout.getVisibility() != View.VISIBLE) {
                if (playback.isPaused()) {
                    playback.play();
                } else {
                    playback.pause();
                }
            }
        }
    }


    @SuppressLint("DefaultLocale")
    private synchronized void displayImage() {
        try {
            if (currentFrame > 0 && loaderLayout.getVisibility() == View.VISIBLE) {
                if (mPlayer != null && !mPlayer.isPlaying() && !video_save) {
                    mPlayer.start();
                }
            }

            if (seekBar.getProgress() < seekBar.getSecondaryProgress()) {
                // Wraps the counter over videoImages. If that list is empty the modulo throws
                // ArithmeticException, which the catch below swallows, so the tick changes
                // nothing.
                currentFrame %= application.videoImages.size();
                // A signature built from the current time gives every load a new cache key, so the
                // image is loaded again on each tick; the result goes to FrameBitmapTarget.
                glideRequestManager
                        .load(application.videoImages.get(currentFrame))
                        .asBitmap()
                        .signature(new MediaStoreSignature("image/*", System.currentTimeMillis(), 0))
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(new FrameBitmapTarget());
                currentFrame++;
                if (!isSeeking) {
                    seekBar.setProgress(currentFrame);
                }

                // The label counts 30 ticks per image: at 2 s per image, counter 45 is 45 / 30 * 2
                // = 3 s, shown "00:03".
                int totalSeconds = (int) ((float) currentFrame / 30 * seconds);
                int minutes = totalSeconds / 60;
                int remainingSeconds = totalSeconds % 60;
                tvTime.setText(String.format("%02d:%02d", minutes, remainingSeconds));

                // Whole seconds for the full video: 5 images at 2 s give 8, "00:08"; a fractional
                // value such as 2.5 * 4 = 10 still prints as 10.
                int totalDuration = (int) (((selectedImages.size()) - 1) * seconds);
                int minutesDuration = totalDuration / 60;
                int secondsDuration = totalDuration % 60;
                String duration = String.format("%02d:%02d", minutesDuration, secondsDuration);
                tvEndTime.setText(duration);
            }
        } catch (Exception e) {
            System.out.println(e + "dqcboi");
        }
    }

    /**
     * Static so the target holds no reference to the activity; onResourceReady is empty, so a
     * loaded bitmap is neither shown nor kept.
     */
    static class FrameBitmapTarget extends SimpleTarget<Bitmap> {
        @Override
        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
        }
    }

    /**
     * Both helpers check isPlaying first, so calling them in the wrong state does nothing.
     */
    private void pauseMusic() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }

    private void playMusic() {
        if (mPlayer != null && !mPlayer.isPlaying()) {
            mPlayer.start();
        }
    }

    /**
     * Releases the old player and builds a new looping one from the current MusicData; with no
     * MusicData the old player is kept. MediaPlayer.create returns null when the source can't be
     * opened, so every use checks for null.
     */
    private void reinitMusic() {
        MusicData musicData = application.getMusicData();
        if (musicData != null) {
            if (mPlayer != null) {
                mPlayer.release();
            }
            mPlayer = MediaPlayer.create(activityRef.get(), Uri.parse(musicData.track_data));
            if (mPlayer != null) {
                mPlayer.setLooping(true);
            }
            try {
                if (mPlayer != null) {
                    mPlayer.prepare();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void seekMediaPlayer() {
        if (mPlayer != null) {
            try {
                // Maps the counter to a track position, wrapped by the track length: counter 45 at
                // 2 s is 3000 ms, and a 2500 ms track seeks to 500.
                mPlayer.seekTo((int) (currentFrame / 30f * seconds * 1000f) % mPlayer.getDuration());
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rebuilds the player from the current MusicData and resumes; a failure is only printed.
     */
    public void setTheme() {
        try {
            reinitMusic();
            playback.play();
        } catch (Exception e) {
            System.out.println(e + "ascvlib");
        }
    }

    /**
     * Position 0 removes the frame overlay; other positions index frameResources, so anything
     * above 12 throws.
     */
    public void setFrame(int pos) {
        this.frameIndex = pos;
        if (pos == 0)
            ivFrame.setImageResource(0);
        else
            ivFrame.setImageResource(frameResources[pos]);
    }

    public int getFrame() {
        return application.getFrame();
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress is in milliseconds, turned into the 30-per-image counter: 3000 ms at 2 s gives
        // 3 / 2 * 30 = 45. The listener also fires for programmatic setProgress calls, so every
        // one of them rewrites currentFrame.
        currentFrame = (int) (progress / 1000f / seconds * 30);
        if (isSeeking) {
            // Clamps a drag to the decoded span; if the clamp changes the value, setProgress
            // re-enters this method once more with the clamped value.
            seekBar.setProgress(Math.min(progress, seekBar.getSecondaryProgress()));
            displayImage();
            seekMediaPlayer();
            if (seekBar.getProgress() < seekBar.getSecondaryProgress()) {

                // Same conversion using MyApplication's seconds, sent to the theme views so their
                // animation matches the seek.
                int countTime = (int) (seekBar.getProgress() / (float) 1000 / (MyApplication.getInstance().getSecond()) * 30);
                if (dummyView != null) {
                    dummyView.setCount(countTime);
                }
                if (dummyView2 != null) {
                    dummyView2.setCount(countTime);
                }
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        isSeeking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        isSeeking = false;
    }

    /**
     * Draws the view at its current size into an ARGB_8888 bitmap; the view must be laid out,
     * because a zero width or height makes createBitmap throw.
     */
    private Bitmap capture(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.draw(c);
        return b;
    }

    /**
     * Stops the preview, snapshots the overlay layer scaled to output size into
     * MyApplication.frame_sticker_pic, works out whether the music covers the video, and starts
     * recording either directly or after building a longer track.
     */
    private void done() {
        title.setVisibility(View.VISIBLE);
        title.setText("Creating Video");
         /* stop play thread */
        playback.stop();

        loaderLayout.setVisibility(View.INVISIBLE);
        Bitmap pic = capture(captureRelativeLayout);
        MyApplication.frame_sticker_pic = Bitmap.createScaledBitmap(pic, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, true);

        // Video length in whole seconds: 11 images at 2 s give 20.
        int videoTimeDuration = (int) ((MyApplication.getInstance().getSelectedImages().size() - 1) * MyApplication.getInstance().getSecond());
        if (MyApplication.getInstance().getMusicData() != null) {
            music_path = MyApplication.getInstance().getMusicData().track_data;
        }

        File file3 = new File(APP_DIRECTORY, "cake.mp3");
        if (file3.exists()) {
            boolean del = file3.delete();
            System.out.println(del);
        }

        // musicTime is in whole seconds. It is 0 without music, for a file getDurationOfSound can't
        // read, or for a track under one second; then the track is used as it is.
        int musicTime = music_path == null ? 0 : (int) (getDurationOfSound(activityRef.get(), new File(music_path)) / 1000f);
        // How many whole plays of the track fit in the video: 20 / 6 = 3.
        int c = musicTime == 0 ? 0 : videoTimeDuration / musicTime;

        if (musicTime != 0 && musicTime < videoTimeDuration) {
            //==============================make the audio file===========//

            if (c != 0) {
                // One copy more than fits, so the joined track is at least as long as the video: 3
                // becomes 4 copies of 6 s, 24 s for a 20 s video.
                c++;
            }
            File[] files = new File[c];
            for (int t = 0; t < files.length; t++) {
                files[t] = new File(music_path);
            }

            File file = new File(APP_DIRECTORY, "cake.mp3");
            if (file.exists()) {
                boolean del2 = file.delete();
                System.out.println(del2);
            }
            createFinalMusicFile(file, files);
        } else {
            // Music already as long as the video, or no music, so recording starts with the track
            // unchanged.
            startViews();
        }

    }

    @SuppressLint("StaticFieldLeak")
    private void createFinalMusicFile(File dest, File... sources) {
        Observable.create((ObservableOnSubscribe<String>) emitter -> {
            FileOutputStream fos = null;
            FileInputStream fis = null;
            try {
                fos = new FileOutputStream(dest);
                fis = new FileInputStream(dest);
                for (File source : sources) {
                    if (source.exists()) {
                        FileInputStream fist = new FileInputStream(source);
                        SequenceInputStream sis = new SequenceInputStream(fis, fist);
                        byte[] buffer = new byte[1024];
                        int read = -1;
                        try {
                            // A read error ends only this source; the loop goes on to the next
                            // one.
                            while ((read = fist.read(buffer)) != -1) {
                                fos.write(buffer, 0, read);
                            }
                        } catch (Exception ex) {
                            System.out.println("chj sdb bsd   222222  " + ex);
                        } finally {
                            System.out.println("chj sdb bsd   666666  ");
                            fist.close();
                            sis.close();
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fos != null) {
                        fos.flush();
                        fos.close();
                    }
                    if (fis != null) {
                        fis.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The path is emitted even after an IOException caught above, so MusicData is switched
            // to dest and startViews runs in every case.
            emitter.onNext(dest.getAbsolutePath());
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        loaderLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onNext(@NonNull String outpath) {
                        createMusicData(outpath);

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        loaderLayout.setVisibility(View.INVISIBLE);
                        startViews();

                    }
                });

    }

    private void startViews() {
        // Timestamped file in APP_DIRECTORY; the format goes down to seconds, so two saves within
        // one second would get the same name.
        File outputFile = new File(APP_DIRECTORY, getVideoName());
        // 8 Mbit/s above 1.5 million pixels, else 4: 1080x1920 (2,073,600 px) gets 8,000,000,
        // while 720x1280 (921,600 px) gets 4,000,000.
        int bitRate = MyApplication.VIDEO_WIDTH * MyApplication.VIDEO_HEIGHT > 1500000 ? 8000000 : 4000000;
        recorder.configOutput(MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, bitRate, 30, 1, outputFile.getAbsolutePath());
        // The mask type picks which view renders the save. maskType keeps that choice so
        // onDestroy releases the same view.
        maskType = MyApplication.selectedTheme.getMaskType();
        if (maskType == 1) {
            if (dummyView != null) {
                dummyView.save();
            }
        } else if (maskType == 2) {
            // dummyView2 exists only once themeOnClick has built it for a mask-type-2 theme.
            if (dummyView2 != null) {
                dummyView2.save();
            }
        }
        ivPlayPause.setImageResource(R.drawable.ic_round_pause);
    }

    /**
     * Makes the given file the current track; its duration is 0 when getDurationOfSound can't read
     * it.
     */
    public void createMusicData(String track_data) {
        MusicData data = new MusicData();
        data.track_data = track_data;
        data.track_duration = getDurationOfSound(context, new File(track_data));
        data.track_Title = "temp";
        MyApplication.getInstance().setMusicData(data);
    }

    @Override
    protected void onDestroy() {
        // Clearing activity_running makes a pending savePoll finish instead of render. The player
        // is released, the view matching maskType is destroyed, and the ad listener is dropped.
        super.onDestroy();
        Constants.activity_running = false;
        activityRef = null;
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        if (maskType == 1) {
            if (dummyView != null) {
                dummyView.destroy();
            }
        } else if (maskType == 2) {
            if (dummyView2 != null) {
                dummyView2.destroy();
            }
        }
        if (adsUtils != null) {
            adsUtils.destroyInterListener();
            adsUtils = null;
        }
    }

    private String getVideoName() {
        // Locale.ENGLISH keeps the month abbreviation in English letters whatever the device
        // language.
        String detaildate = new SimpleDateFormat("yyyy_MMM_dd_HH_mm_ss", Locale.ENGLISH).format(new Date());
        return "video_" + detaildate + ".mp4";
    }

    private void intent(File file) {
        // After a one-second delay, marks the video saved, opens VideoPlayActivity with the file
        // path in EXTRA_TEXT, resets the shared progress and closes this screen. NEW_TASK is set
        // because the start uses the application context.
        new Handler().postDelayed(() -> {
            isSaved = true;
            this.file = file;
            Intent i = new Intent(getApplicationContext(), VideoPlayActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra(Intent.EXTRA_TEXT, this.file.getAbsolutePath());
            startActivity(i);
            MyApplication.progress = 0;
            VideoPreview.this.finish();
        }, 1000);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Drops frames, cancels queued ticks before stopping so no stale tick runs, clears Glide's
     * memory cache on the main thread and its disk cache on a background thread, then shows the
     * loader and restarts through setTheme.
     */
    public void reset() {

        MyApplication.isBreak = false;
        application.videoImages.clear();
        playHandler.removeCallbacks(playback);
        playback.stop();
        Glide.get(this).clearMemory();
        new CacheClearThread().start();
        glideRequestManager = Glide.with(this);
        loaderLayout.setVisibility(View.VISIBLE);
        setTheme();

    }

    /**
     * Glide's disk cache must be cleared off the main thread, hence this thread.
     */
    class CacheClearThread extends Thread {
        @Override
        public void run() {
            Glide.get(VideoPreview.this).clearDiskCache();
        }
    }

    /**
     * Copies the first ringtone asset into files/PhotoOnBirthdayCake/temp_audio/temp.mp4 and makes
     * it the current MusicData. If anything throws, MusicData stays null from onCreate and
     * reinitMusic creates no player.
     */
    private void createDefaultAudio() {
        File folder = new File(getFilesDir().getAbsolutePath(), "/PhotoOnBirthdayCake/temp_audio/");
        if (!folder.exists()) {
            boolean isDir = folder.mkdirs();
            System.out.println("isDir   " + isDir);
        }
        File file = new File(folder, "temp.mp4");
        if (file.exists()) {
            boolean isDel = file.delete();
            System.out.println("isDel   " + isDel);
        }
        String fileName = "ringtones/" + ringtones.get(0).getAudioFilename();

        try {
            InputStream inputStream = getAssets().open(fileName);

            // Create an output stream to write to the file
            FileOutputStream outputStream = new FileOutputStream(file);
            // Copy the audio asset into the temp file
            byte[] buffer = new byte[1024];
            int length;

            while ((length = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }

            MediaPlayer player = new MediaPlayer();
            player.setDataSource(file.getAbsolutePath());
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);

            // Prepared only for its duration, the fallback used when getDurationOfSound returns 0.
            player.prepare();
            MusicData data = new MusicData();
            data.track_data = file.getAbsolutePath();
            long time = getDurationOfSound(activityRef.get(), file);
            if (time != 0) {
                data.track_duration = time;
            } else {
                if (player.getDuration() != 0) {
                    data.track_duration = player.getDuration();
                }
            }
            data.track_Title = "temp";
            application.setMusicData(data);
        } catch (Exception e) {
            System.out.println(e + "aslb ");

        }
    }

    @Override
    public void destroy() {
        // Closes the activity when the implemented callback interface asks for it.
        finish();
    }


    /**
     * Returns the duration in milliseconds for a raw resource id (Integer), a path (String) or a
     * File, chosen by exact class. Any other type, a null source or a failed prepare gives 0, and
     * the player is released in every case.
     */
    public static long getDurationOfSound(Context context, Object source) {
        MediaPlayer mp = new MediaPlayer();
        int duration = 0;

        try {
            if (source.getClass() == Integer.class) {
                AssetFileDescriptor afd = context.getResources().openRawResourceFd((int) source);
                mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();
            } else if (source.getClass() == String.class) {
                mp.setDataSource((String) source);
            } else if (source.getClass() == File.class) {
                mp.setDataSource(((File) source).getAbsolutePath());
            }

            mp.prepare();
            duration = mp.getDuration();

        } catch (Exception e) {
            duration = 0;
        } finally {
            mp.release();
        }

        return duration;
    }

    @SuppressLint("DefaultLocale")
    public static String getDuration(long millis) {
        if (millis < 1000) {
            return String.format("%02d:%02d", 0, 0);
        }

        long duration_seconds = millis / 1000;
        long calc_hours = duration_seconds / 3600;
        long calc_minutes = (duration_seconds - (calc_hours * 3600)) / 60;
        long calc_seconds = (duration_seconds - (calc_hours * 3600)) - (calc_minutes * 60);
        long calc_remain_minutes = (duration_seconds % 3600) / 60;

        if (calc_hours == 0) {
            return String.format("%02d:%02d", calc_remain_minutes, calc_seconds);
        }
        return String.format("%02d:%02d:%02d", calc_hours, calc_remain_minutes, calc_seconds);

    }

    @Override
    public void onframecapture(int pos) {
        if (!dialog.isShowing()) {
            dialog.show();
        }
        String text = pos + " %";
        progressValue.setText(text);
    }

    @Override
    public void onframecapture(File file) {
        this.video_file = file;
        if (!video_created) {
            ContentValues values = new ContentValues(3);
            values.put(MediaStore.Video.Media.TITLE, "qqqqqqqqqq");
            values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
            values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
            // Below Android 11 the row is inserted directly with the file path in DATA.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                // From Android 11 MediaStore refuses a _data path; the media scanner adds the file.
                MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, new String[]{"video/mp4"}, null);
            }
            video_created = true;
            center_layout.removeAllViews();
            intent(file);
        }
    }

    private void passActivity() {
        // The music picker opens after the interstitial; its result arrives in
        // musicResultLauncher.
        adsUtils.displayInterstitial(() -> musicResultLauncher.launch(new Intent(getApplicationContext(), SelectMusic.class)));
    }

    /**
     * Three outcomes: already granted opens the picker; a rationale case asks first in a dialog;
     * otherwise the system prompt is shown and permissionLauncher handles the answer.
     */
    public void requestPermission() {

        if (Build.VERSION.SDK_INT >= 33) {

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                passActivity();
            } else if (shouldShowRequestPermissionRationale(Manifest.permission.READ_MEDIA_AUDIO)) {
                new AlertDialog.Builder(this)
                        .setTitle("Permission")
                        .setMessage("Permission is Required to Access Audios")
                        .setPositiveButton("Yes", (dialog, which) -> permissionLauncher.launch(Manifest.permission.READ_MEDIA_AUDIO))
                        .setNegativeButton("No", (dialog, which) -> dialog.dismiss())
                        .show();
            } else {
                permissionLauncher.launch(Manifest.permission.READ_MEDIA_AUDIO);
            }

        } else {

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                passActivity();
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                new AlertDialog.Builder(this)
                        .setTitle("Permission")
                        .setMessage("Permission is Required to Access Audios")
                        .setPositiveButton("Yes", (dialog, which) -> permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE))
                        .setNegativeButton("No", (dialog, which) -> dialog.dismiss())
                        .show();
            } else {
                permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }
    }

    @Override
    public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int i, float v) {

    }

    @Override
    public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int i, float v) {

    }

    @Override
    public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int i, float v) {
        if (seconds != v) {
            seconds = v;
            application.setSecond(v);
            changeMaxTime();
            reinitMusic();
            playback.play();
            // Decoded span at the new duration: 4 decoded at 3 s gives (4 - 1) * 3 * 1000 = 9000
            // ms.
            long milliseconds = (long) ((((bitmaps.size()) - 1) * MyApplication.getInstance().getSecond()) * 1000);
            int total_duration = (int) (milliseconds);
            seekBar.setSecondaryProgress(total_duration);
            if (dummyView != null) {
                dummyView.setFrameRate(v);
            }
            if (dummyView2 != null) {
                dummyView2.setFrameRate(v);
            }
        }
    }

    private void changeMaxTime() {
        // Truncates seconds to a whole number: 2.5 becomes 2, so 6 images give max 10000 ms and
        // "00:10", while MyApplication keeps 2.5.
        seconds = (int) application.getSecond();
        long milliseconds = (long) ((((selectedImages.size()) - 1) * seconds) * 1000);
        String duration = getDuration(milliseconds);
        seekBar.setMax((int) milliseconds);
        tvEndTime.setText(duration);
    }

    @Override
    public void onBackPressed() {
        // Leaving is refused while images load or the video renders. Before a save, back pauses
        // and finishes; after one, the default back handling runs.
        if (loading_layout.getVisibility() == View.VISIBLE) {
            Toast.makeText(application, "it is loading please wait few seconds.", Toast.LENGTH_SHORT).show();
        } else if (dialog.isShowing()) {
            Toast.makeText(application, "Video is creating please wait few seconds.", Toast.LENGTH_SHORT).show();
        } else {
            if (!isSaved) {
                playback.pause();
                finish();
            } else {
                super.onBackPressed();
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing on leave also pauses the music and the theme views.
        playback.pause();
    }

    @Override
    public void themeOnClick(int position, int type) {
        center_layout.removeAllViews();
        if (MyApplication.selectedTheme.getMaskType() == 1) {
            dummyView = new DummyView(activityRef.get(), bitmaps, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT);
            center_layout.addView(dummyView);
        } else if (MyApplication.selectedTheme.getMaskType() == 2) {
            dummyView2 = new DummyView2(activityRef.get(), bitmaps);
            center_layout.addView(dummyView2);
        }
        loaderLayout.setVisibility(View.INVISIBLE);
    }


    @Override
    public void time(int frameIndex) {
        // Converts the view's frame index to ms: frame 45 at 2 s gives 45 * 2 / 30 * 1000 = 3000,
        // label "00:03". setProgress also rewrites currentFrame through onProgressChanged.
        long milliseconds = (long) (((frameIndex * application.getSecond()) / 30) * 1000);
        String duration = getDuration(milliseconds);
        seekBar.setProgress((int) milliseconds);
        tvTime.setText(duration);
    }

    @Override
    public void goToPlay() {
        if (video_file != null) {
            isSaved = true;
            this.file = video_file;
            Intent i = new Intent(getApplicationContext(), VideoPlayActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra(Intent.EXTRA_TEXT, file.getAbsolutePath());
            startActivity(i);
            MyApplication.progress = 0;
            VideoPreview.this.finish();
        }
    }


    @Override
    public void stop() {
        playback.stop();
    }

    @Override
    public void time2(int frameIndex) {
        // Same conversion as time(), called by the second theme view.
        long milliseconds = (long) (((frameIndex * application.getSecond()) / 30) * 1000);
        String duration = getDuration(milliseconds);
        seekBar.setProgress((int) milliseconds);
        tvTime.setText(duration);
    }

    @Override
    public void loadingScreen(boolean b) {
        if (b) {
            loaderLayout.setVisibility(View.VISIBLE);
        } else {
            loaderLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void loadingScreen2(boolean b) {
        if (b) {
            loaderLayout.setVisibility(View.VISIBLE);
        } else {
            loaderLayout.setVisibility(View.INVISIBLE);
        }
    }

    private void sendToSettingDialog() {
        // Opens this app's system settings page so a permanently denied permission can be granted
        // by hand.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Need Storage Permission");
        builder.setMessage("This app needs Audios permission.\nGrant Audios Permission in Settings");
        builder.setPositiveButton("Grant", (dialog, which) -> {
            dialog.dismiss();
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
            startActivity(intent);
        });
        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());
        builder.show();
    }
}
