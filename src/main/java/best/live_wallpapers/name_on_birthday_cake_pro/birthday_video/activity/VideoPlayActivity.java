/*
 * Plays a saved video whose file path arrives in the launching intent's text extra, and keeps a
 * seek bar and two time labels in step through a handler task that reposts itself every 100 ms
 * until playback completes. onCreate sets up an optional native ad and bounces the share buttons,
 * then calls bindView, init and addListner in that order before starting playback, because each
 * step uses views or the path that the previous one set. Play and pause callbacks from the video
 * view start or stop the polling and swap the play-pause icon, and the completion listener sets
 * isComplete, which ends the polling. Share buttons send the file to one app package, to any app
 * through a chooser, or to email apps. Delete asks for confirmation, removes the file and returns
 * RESULT_OK with a "deleted" extra.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.birthday_video.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import best.live_wallpapers.name_on_birthday_cake_pro.MyApplication;
import best.live_wallpapers.name_on_birthday_cake_pro.PhotoOnBirthdayCakeMain;
import best.live_wallpapers.name_on_birthday_cake_pro.R;
import best.live_wallpapers.name_on_birthday_cake_pro.birthday_video.Constants;
import best.live_wallpapers.name_on_birthday_cake_pro.birthday_video.MyVideoView;
import best.live_wallpapers.name_on_birthday_cake_pro.unified.GalaxyAdsUtils;
import best.live_wallpapers.name_on_birthday_cake_pro.unified.NativeAdData;

import com.google.android.gms.ads.nativead.NativeAdView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Objects;

/**
 * One instance handles the video view's play and pause callbacks, every click in onClick, and seek
 * bar drags.
 */
public class VideoPlayActivity extends AppCompatActivity implements MyVideoView.PlayPauseListner, View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * True only when onCreate asked adsUtils to load a fresh native ad. onDestroy then destroys
     * that ad and drops adsUtils.
     */
    boolean adRefreshing;
    /**
     * Set only when an already loaded shared native ad is shown. onDestroy destroys it and clears
     * the field.
     */
    NativeAdView adView;
    /**
     * Playback position in milliseconds, written by each polling tick and by onStopTrackingTouch.
     */
    private int currentDuration;
    private ImageView ivPlayPause;
    /**
     * Weak reference used as the context for the delete dialog, package checks and toasts. It is
     * set in onCreate and nulled in onDestroy, so those uses assume the activity is still alive.
     */
    WeakReference<VideoPlayActivity> activityRef;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so the
     * polling task updates views on the main thread.
     */
    private final Handler mHandler = new Handler();
    /**
     * Taken from the application singleton when the activity is built. After onDestroy it may be
     * null.
     */
    GalaxyAdsUtils adsUtils = MyApplication.getInstance().getGalaxyAdsUtils();
    /**
     * One runnable instance, because removeCallbacks only cancels the exact object that was
     * posted.
     */
    private final Runnable mUpdateTimeTask = new update();
    private SeekBar sbVideo;
    private TextView tvDuration;
    private TextView tvDurationEnd;
    private MyVideoView videoView;
    private File videoFile;
    private String videoPath;
    /**
     * Grows by 100 on each polling tick, so it counts polling time in milliseconds.
     */
    private Long tempCapturetime = 0L;
    /**
     * Set when playback completes and cleared when a click starts playback. The polling task stops
     * reposting while it is true.
     */
    private boolean isComplete;


    /**
     * Runs once the media player is prepared and fills the seek bar and labels from the real
     * duration.
     */
    class VideoViewPrepare implements MediaPlayer.OnPreparedListener {
        VideoViewPrepare() {
        }

        public void onPrepared(MediaPlayer mediaPlayer) {
            try {
                // Playback is moved to 100 ms in before the labels read the current position.
                mediaPlayer.seekTo(100);
                // The seek bar's maximum becomes the duration in milliseconds. Progress therefore
                // equals the playback position, which update and onStopTrackingTouch both rely on.
                VideoPlayActivity.this.sbVideo.setMax(mediaPlayer.getDuration());
                VideoPlayActivity.this.progressToTimer(mediaPlayer.getDuration(), mediaPlayer.getDuration());
                // tvDuration shows the current position and tvDurationEnd shows the total length.
                VideoPlayActivity.this.tvDuration.setText(Constants.getDuration(mediaPlayer.getCurrentPosition()));
                VideoPlayActivity.this.tvDurationEnd.setText(Constants.getDuration(mediaPlayer.getDuration()));
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Completion handler that freezes both labels at the full length and shows the play icon
     * again.
     */
    class VideoViewCompletion implements MediaPlayer.OnCompletionListener {
        VideoViewCompletion() {
        }

        public void onCompletion(MediaPlayer mediaPlayer) {
            // isComplete is set before the callbacks are removed, so a tick that still runs finds
            // it true and does not repost.
            VideoPlayActivity.this.isComplete = true;
            VideoPlayActivity.this.mHandler.removeCallbacks(VideoPlayActivity.this.mUpdateTimeTask);
            if (mediaPlayer != null) {
                VideoPlayActivity.this.tvDuration.setText(Constants.getDuration(mediaPlayer.getDuration()));
                VideoPlayActivity.this.tvDurationEnd.setText(Constants.getDuration(mediaPlayer.getDuration()));
            }
            VideoPlayActivity.this.mHandler.removeCallbacks(VideoPlayActivity.this.mUpdateTimeTask);
            VideoPlayActivity.this.ivPlayPause.setImageResource(R.drawable.ic_play_button);
            // The play icon fades in over 500 ms, and fillAfter keeps it fully opaque once the
            // fade ends.
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation.setDuration(500);
            alphaAnimation.setFillAfter(true);
            VideoPlayActivity.this.ivPlayPause.startAnimation(alphaAnimation);
            // The listener is attached after startAnimation and still receives the start callback,
            // because a view animation begins on its next draw pass.
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationStart(Animation animation) {
                    VideoPlayActivity.this.ivPlayPause.setVisibility(View.VISIBLE);
                }

                public void onAnimationEnd(Animation animation) {
                }
            });
        }

    }


    /**
     * bindView must run first, because every call here goes through view fields that bindView
     * fills.
     */
    private void addListner() {
        this.videoView.setOnPlayPauseListner(this);
        this.videoView.setOnPreparedListener(new VideoViewPrepare());
        findViewById(R.id.list_item_video_clicker).setOnClickListener(this);
        findViewById(R.id.imgFacebook).setOnClickListener(this);
        findViewById(R.id.imgWhatsApp).setOnClickListener(this);
        findViewById(R.id.imgInstagram).setOnClickListener(this);
        findViewById(R.id.imgShare).setOnClickListener(this);
        findViewById(R.id.mail).setOnClickListener(this);
        findViewById(R.id.twitter).setOnClickListener(this);
        // The video view, the play-pause icon and list_item_video_clicker all reach the same
        // toggle branch in onClick.
        this.videoView.setOnClickListener(this);
        this.ivPlayPause.setOnClickListener(this);
        this.sbVideo.setOnSeekBarChangeListener(this);
        this.videoView.setOnCompletionListener(new VideoViewCompletion());
    }

    /**
     * The field names and ids cross here: tvDuration is bound to R.id.tvDuration1 and
     * tvDurationEnd to R.id.tvDuration.
     */
    private void bindView() {
        this.videoView = findViewById(R.id.videoView);
        this.tvDuration = findViewById(R.id.tvDuration1);
        this.tvDurationEnd = findViewById(R.id.tvDuration);
        this.ivPlayPause = findViewById(R.id.ivPlayPause);
        this.sbVideo = findViewById(R.id.sbVideo);
    }

    /**
     * Reads the path from the standard EXTRA_TEXT key. videoFile is built only for a non-null
     * path, yet setVideoPath runs either way.
     */
    private void init() {
        try {
            this.videoPath = getIntent().getStringExtra("android.intent.extra.TEXT");
            if (this.videoPath != null) {
                this.videoFile = new File(this.videoPath);
            }
            this.videoView.setVideoPath(this.videoPath);
        } catch (Exception unused) {
            // Any exception while the path is read or set closes the screen.
            finish();

        }
    }

    /**
     * Returns true if PackageManager can return info for the package. A NameNotFoundException
     * means it is not installed.
     */
    private boolean isPackageInstalled(String packageName, Context context) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException unused) {
            return false;
        }
    }


    /**
     * Bounces the given view, then pauses the video and asks for confirmation. Yes deletes the
     * file through Constants.deleteFile and returns RESULT_OK with "deleted" set to true. No only
     * closes the dialog and leaves the video paused.
     */
    public void delete(View view) {
        Animation loadAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_animation);
        view.startAnimation(loadAnimation);
        loadAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                VideoPlayActivity.this.videoView.pause();
                // The activity itself is the dialog's context, taken from activityRef, so a window
                // token is available.
                final Dialog dialog = new Dialog(activityRef.get());
                // It must be requested before setContentView.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                Window window = dialog.getWindow();
                // If the dialog has no window, this fails at once with a NullPointerException
                // instead of at the next line.
                Objects.requireNonNull(window);
                // Only the dialog layout's own background shows.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.delete_dialog);
                // A newly built dialog is not yet showing, so this branch always shows it.
                if (!dialog.isShowing()) {
                    dialog.show();
                }

                dialog.findViewById(R.id.btn_yes).setOnClickListener(view1 -> {
                    // The file is rebuilt from videoPath rather than taken from videoFile.
                    final File file = new File(VideoPlayActivity.this.videoPath);
                    Constants.deleteFile(file);
                    dialog.dismiss();
                    Intent intent = new Intent();
                    intent.putExtra("deleted", true);
                    // The result is set before finish so that the calling activity receives it.
                    setResult(RESULT_OK, intent);
                    finish();
                });
                dialog.findViewById(R.id.btn_no).setOnClickListener(view1 -> dialog.dismiss());
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Sets the shared MyApplication.GO_HOME flag to true and closes this screen instead of the
        // default back handling.
        MyApplication.GO_HOME = true;
        finish();
    }

    /**
     * The lint suppression covers the switch on R.id values, which lint marks as not guaranteed to
     * be constants.
     */
    @SuppressLint("NonConstantResourceId")
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgFacebook:
                // The Facebook, Instagram, WhatsApp and Twitter buttons go through
                // shareImageSocialApp, which limits the share to that app's package.
                shareImageSocialApp("com.facebook.katana", "Facebook");
                return;
            case R.id.imgInstagram:
                shareImageSocialApp("com.instagram.android", "Instagram");
                return;
            case R.id.imgShare:
                // The generic share lets the chooser list any app that accepts a video/mp4 SEND.
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("video/mp4");
                Uri shareUri = null;
                // On API 23 and up the file is shared as a content URI from FileProvider, whose
                // authority string must match the provider declared for the app. Older versions
                // share a plain file URI.
                if (Build.VERSION.SDK_INT > 22) {
                    shareUri = FileProvider.getUriForFile(getApplicationContext(), "best.live_wallpapers.name_on_birthday_cake_pro.fileprovider", this.videoFile);
                } else {
                    shareUri = Uri.fromFile(this.videoFile);
                }
                intent.putExtra("android.intent.extra.STREAM", shareUri);
                startActivity(Intent.createChooser(intent, "Share Video"));
                return;
            case R.id.imgWhatsApp:
                shareImageSocialApp("com.whatsapp", "Whatsapp");
                return;
            case R.id.ivPlayPause:
            case R.id.list_item_video_clicker:
            case R.id.videoView:
                // Toggles playback. Starting clears isComplete so that polling can repost again
                // after a finished run.
                if (this.videoView.isPlaying()) {
                    this.videoView.pause();
                    return;
                } else {
                    this.videoView.start();
                    this.isComplete = false;
                    return;
                }
            // Builds a video SEND for the email share and grants URI access before opening the
            // chooser.
            case R.id.mail:
                try {
                    Uri uri = null;
                    if (Build.VERSION.SDK_INT > 22) {
                        uri = FileProvider.getUriForFile(getApplicationContext(), "best.live_wallpapers.name_on_birthday_cake_pro.fileprovider", this.videoFile);
                    } else {
                        uri = Uri.fromFile(this.videoFile);
                    }
                    Intent mailIntent = new Intent("android.intent.action.SEND");
                    mailIntent.setType("video/mp4");
                    // Every app that can take a video/mp4 SEND gets read and write access before the
                    // chooser opens.
                    for (ResolveInfo resolveInfo : getPackageManager().queryIntentActivities(mailIntent, PackageManager.MATCH_DEFAULT_ONLY)) {
                        grantUriPermission(resolveInfo.activityInfo.packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    }
                    if (uri != null) {
                        mailIntent.putExtra("android.intent.extra.STREAM", uri);
                    }
                    startActivity(Intent.createChooser(mailIntent, "Sending email..."));
                    return;
                } catch (Throwable th) {
                    // Any failure while building the email share is reported with its message
                    // instead of crashing.
                    Toast.makeText(getApplicationContext(), "Request failed try again: " + th, Toast.LENGTH_LONG).show();
                    return;
                }
            case R.id.twitter:
                shareImageSocialApp("com.twitter.android", "Twitter");
                return;
            default:
                return;
        }
    }

    /**
     * Sets up the ad, the button animations, the views and the listeners, then starts playback.
     */
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        Constants.activity_running = false;

        activityRef = new WeakReference<>(this);
        CardView cardView = findViewById(R.id.half_ad);
        // The ad card is hidden when the device is offline or ad consent has not been given.
        if (!Constants.isOnline(getApplicationContext()) || !adsUtils.isConsentGiven()) {
            cardView.setVisibility(View.GONE);
        } else {
            FrameLayout nativeAdd = findViewById(R.id.frameLayout);
            TextView adLoadingPlaceHolder = findViewById(R.id.adload);
            NativeAdData nad = adsUtils.shareNativeAd;
            // With no loaded shared ad, a refresh is requested into the frame and adRefreshing is
            // set so that onDestroy cleans it up. Otherwise the ad_unified layout is inflated with
            // no parent and its R.id.ad view shows the preloaded ad.
            if (nad == null || !nad.isAdLoaded()) {
                adRefreshing = true;
                adsUtils.refreshAd(nativeAdd, adLoadingPlaceHolder);
            } else {
                this.adView = (NativeAdView) ((LayoutInflater) getApplicationContext()
                        .getSystemService(LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.ad_unified, null)
                        .findViewById(R.id.ad);
                adsUtils.showSingleNativeAd(nativeAdd, this.adView, adLoadingPlaceHolder, adsUtils.shareNativeAd.getNativeAd());
            }
        }

        // One Animation instance is shared by all five share layouts, so they bounce together.
        Animation loadAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
        LinearLayout twitterLayout = findViewById(R.id.twitter_layout);
        LinearLayout instagramLayout = findViewById(R.id.instagram_layout);
        LinearLayout whatsappLayout = findViewById(R.id.whatsapp_layout);
        LinearLayout facebookLayout = findViewById(R.id.facebook_layout);
        LinearLayout moreLayout = findViewById(R.id.more_layout);
        twitterLayout.startAnimation(loadAnimation);
        instagramLayout.startAnimation(loadAnimation);
        whatsappLayout.startAnimation(loadAnimation);
        facebookLayout.startAnimation(loadAnimation);
        moreLayout.startAnimation(loadAnimation);
        // The order matters: init needs videoView from bindView, and addListner needs every bound
        // view.
        bindView();
        init();
        addListner();
        // Playback is requested right after the path is set, so the video begins once preparation
        // finishes.
        this.videoView.start();

        ImageView home_button = findViewById(R.id.home_button);
        // The home button bounces first and opens the main screen only when the bounce ends.
        // FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing main instance in the
        // task.
        home_button.setOnClickListener(v -> {
            Animation bounce = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_animation);
            home_button.startAnimation(bounce);
            bounce.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    Intent intentMain = new Intent(getApplicationContext(), PhotoOnBirthdayCakeMain.class);
                    intentMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intentMain);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                }
            });
        });

        // Cancels any notification this app posted with id 1001.
        Object systemService = getSystemService(Context.NOTIFICATION_SERVICE);

        Objects.requireNonNull(systemService);
        ((NotificationManager) systemService).cancel(1001);
    }

    /**
     * Stops playback and polling and drops the weak reference. The refreshing ad is destroyed only
     * if this screen started it, and adsUtils is nulled after that.
     */
    protected void onDestroy() {
        super.onDestroy();
        this.videoView.stopPlayback();
        this.mHandler.removeCallbacks(this.mUpdateTimeTask);
        activityRef = null;
        if (adRefreshing) {
            if (adsUtils != null) {
                adsUtils.destroyRefreshNative();
                adsUtils = null;
            }
        }
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar's up button behaves like back.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Playback is paused whenever the activity leaves the foreground.
     */
    protected void onPause() {
        super.onPause();
        this.videoView.pause();
    }

    /**
     * Left empty, so a drag does not move playback until the thumb is released.
     */
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    /**
     * Polling stops during a drag so that ticks do not move the thumb under the finger.
     */
    public void onStartTrackingTouch(SeekBar seekBar) {
        this.mHandler.removeCallbacks(this.mUpdateTimeTask);
    }

    /**
     * On release, playback seeks to the progress value, which is in milliseconds because the seek
     * bar's maximum is the duration. Polling restarts only if the video is still playing, and the
     * next tick overwrites currentDuration.
     */
    public void onStopTrackingTouch(SeekBar seekBar) {
        this.mHandler.removeCallbacks(this.mUpdateTimeTask);
        this.currentDuration = progressToTimer(seekBar.getProgress(), this.videoView.getDuration());
        this.videoView.seekTo(seekBar.getProgress());
        if (this.videoView.isPlaying()) {
            updateProgressBar();
        }
    }

    /**
     * Play-pause listener callback. It stops polling, so the seek bar and labels hold their last
     * values, and it fades in the play icon.
     */
    public void onVideoPause() {
        if (this.mHandler != null) {
            if (this.mUpdateTimeTask != null) {
                this.mHandler.removeCallbacks(this.mUpdateTimeTask);
            }
        }
        this.ivPlayPause.setImageResource(R.drawable.ic_play_button);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(500);
        alphaAnimation.setFillAfter(true);
        this.ivPlayPause.startAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
                VideoPlayActivity.this.ivPlayPause.setVisibility(View.VISIBLE);
            }

            public void onAnimationEnd(Animation animation) {
            }
        });
    }

    /**
     * Play-pause listener callback. It starts polling and fades in the pause icon.
     */
    public void onVideoPlay() {
        updateProgressBar();
        this.ivPlayPause.setImageResource(R.drawable.ic_round_pause);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(500);
        alphaAnimation.setFillAfter(true);
        this.ivPlayPause.startAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
                VideoPlayActivity.this.ivPlayPause.setVisibility(View.VISIBLE);
            }

            public void onAnimationEnd(Animation animation) {
            }
        });
    }

    /**
     * Called from onPrepared and onStopTrackingTouch.
     */
    public int progressToTimer(int progress, int totalDuration) {
        // Treats progress as a percentage of totalDuration, which is in milliseconds.
        // totalDuration is cut to whole seconds before scaling and the result is cut again. For
        // example, progress=50 and totalDuration=10500 give 10500/1000=10, then 0.5*10=5.0, which
        // returns 5000.
        return ((int) ((((double) progress) / 100.0d) * ((double) (totalDuration / 1000)))) * 1000;
    }

    /**
     * Shares the video to one named package through a chooser limited to that package. If the
     * package is missing, it shows a "Please Install" toast with the display name instead.
     */
    public void shareImageSocialApp(String packageName, String name) {
        Intent intent = new Intent("android.intent.action.SEND");
        Uri shareUri = null;
        if (Build.VERSION.SDK_INT > 22) {
            shareUri = FileProvider.getUriForFile(getApplicationContext(), "best.live_wallpapers.name_on_birthday_cake_pro.fileprovider", this.videoFile);
        } else {
            shareUri = Uri.fromFile(this.videoFile);
        }
        intent.putExtra("android.intent.extra.STREAM", shareUri);
        intent.setType("video/mp4");
        // The weak reference supplies the context, so this expects the activity not to be
        // destroyed yet.
        if (isPackageInstalled(packageName, activityRef.get())) {
            intent.setPackage(packageName);
            startActivity(Intent.createChooser(intent, "Share Video"));
            return;
        }
        VideoPlayActivity activity = activityRef.get();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Please Install ");
        stringBuilder.append(name);
        Toast.makeText(activity, stringBuilder.toString(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Removes any pending tick before posting, so only one polling chain runs. The first tick
     * fires 100 ms later.
     */
    public void updateProgressBar() {
        try {
            this.mHandler.removeCallbacks(this.mUpdateTimeTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.mHandler.postDelayed(this.mUpdateTimeTask, 100);
    }

    /**
     * Polls every 100 ms while isComplete is false. Each tick adds 100 to tempCapturetime, so 10
     * ticks add 1000. Setting isComplete stops the reposting.
     */
    class update implements Runnable {
        update() {
        }

        public void run() {
            if (!VideoPlayActivity.this.isComplete) {
                // The position is in milliseconds, the same unit as the seek bar's maximum set in
                // onPrepared.
                VideoPlayActivity.this.currentDuration = VideoPlayActivity.this.videoView.getCurrentPosition();
                VideoPlayActivity.this.tempCapturetime += 100;
                VideoPlayActivity.this.tvDuration.setText(Constants.getDuration(VideoPlayActivity.this.videoView.getCurrentPosition()));
                VideoPlayActivity.this.tvDurationEnd.setText(Constants.getDuration(VideoPlayActivity.this.videoView.getDuration()));
                VideoPlayActivity.this.sbVideo.setProgress(VideoPlayActivity.this.currentDuration);
                // Reposts this same instance, so removeCallbacks(mUpdateTimeTask) can still cancel
                // the chain.
                VideoPlayActivity.this.mHandler.postDelayed(this, 100);
            }
        }
    }
}
