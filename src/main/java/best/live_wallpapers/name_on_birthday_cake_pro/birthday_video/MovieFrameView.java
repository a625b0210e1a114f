package best.live_wallpapers.name_on_birthday_cake_pro.birthday_video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import best.live_wallpapers.name_on_birthday_cake_pro.MyApplication;
import best.live_wallpapers.name_on_birthday_cake_pro.birthday_video.video_maker.data.MusicData;

import java.util.ArrayList;

/**
 * The video's picture, shared by DummyView and DummyView2: photo i turns into photo i + 1 over
 * FRAMES_PER_IMAGE frames, drawn by the theme's transition. In the preview a Handler steps one
 * frame every (seconds per photo / 30) and reports the frame; save() renders every frame of the
 * video, with the frame and sticker overlay, for the GLMovieRecorder.
 */
public abstract class MovieFrameView extends View {

    public static final int FRAMES_PER_IMAGE = 30;
    /**
     * The first frames of a photo show it still; the transition to the next photo takes the rest.
     */
    public static final int HOLD_FRAMES = 10;

    protected final Context ctx;
    protected final ArrayList<Bitmap> bitmaps;
    protected final THEME_EFFECTS theme;
    private final int viewWidth;
    private final int viewHeight;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private int count = 0;
    private int shownFrame = 0;
    private boolean paused = false;
    private boolean loading = false;
    private volatile boolean saving = false;
    private volatile boolean destroyed = false;
    private float frameRate;

    protected MovieFrameView(Context ctx, ArrayList<Bitmap> bitmaps, int width, int height) {
        super(ctx);
        this.ctx = ctx;
        this.bitmaps = bitmaps;
        this.viewWidth = width;
        this.viewHeight = height;
        this.theme = MyApplication.selectedTheme;
        this.frameRate = MyApplication.getInstance().getSecond();
    }

    /**
     * Reports the frame on screen, on the 30-frames-a-photo scale.
     */
    protected abstract void onTime(int frame);

    /**
     * The last frame was shown; the timeline went back to frame 0.
     */
    protected abstract void onStop();

    protected abstract void onLoading(boolean show);

    /**
     * The video could not be made.
     */
    protected abstract void onFailed();

    /**
     * Draws photo from turning into photo to; progress runs from 0 (only from) to 1 (only to).
     * Either bitmap may be null (a photo that failed to decode), which leaves black.
     */
    protected abstract void drawTransition(Canvas canvas, Bitmap from, Bitmap to, float progress, int width, int height, Paint paint);

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (paused || saving || destroyed || !isAttachedToWindow()) {
                return;
            }
            int image = count / FRAMES_PER_IMAGE;
            // Both photos of the transition must be decoded; until then the loader shows.
            if (bitmaps.size() < Math.min(image + 2, getImageCount())) {
                if (!loading) {
                    loading = true;
                    onLoading(true);
                }
                handler.postDelayed(this, 100);
                return;
            }
            if (loading) {
                loading = false;
                onLoading(false);
            }
            shownFrame = count;
            invalidate();
            onTime(count);
            count++;
            if (count >= getTotalFrames()) {
                count = 0;
                onStop();
                return;
            }
            handler.postDelayed(this, getFrameDelay());
        }
    };

    /**
     * The number of photos of the video: the selection, or the bitmaps when nothing is selected.
     */
    public int getImageCount() {
        int selected = MyApplication.getInstance().getSelectedImages().size();
        return selected > 0 ? selected : bitmaps.size();
    }

    /**
     * One transition per pair of photos: 30 * (photos - 1).
     */
    public int getTotalFrames() {
        return Math.max(0, getImageCount() - 1) * FRAMES_PER_IMAGE;
    }

    long getFrameDelay() {
        return Math.max(1, Math.round(frameRate * 1000f / FRAMES_PER_IMAGE));
    }

    public void pause(boolean pause) {
        this.paused = pause;
        handler.removeCallbacks(ticker);
        if (!pause) {
            handler.postDelayed(ticker, getFrameDelay());
        }
    }

    public void setCount(int frame) {
        count = Math.max(0, Math.min(frame, Math.max(0, getTotalFrames() - 1)));
        shownFrame = count;
        invalidate();
    }

    public void setFrameRate(float secondsPerImage) {
        this.frameRate = secondsPerImage;
    }

    public float getFrameRate() {
        return frameRate;
    }

    public void destroy() {
        destroyed = true;
        handler.removeCallbacks(ticker);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!paused) {
            handler.removeCallbacks(ticker);
            handler.postDelayed(ticker, getFrameDelay());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(ticker);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawFrame(canvas, shownFrame, false, paint);
    }

    private Bitmap getBitmap(int index) {
        return index >= 0 && index < bitmaps.size() ? bitmaps.get(index) : null;
    }

    /**
     * Transition progress of the frame within its photo: 0 while the photo is held, then up to 1
     * at the photo's last frame.
     */
    public static float getProgress(int frame) {
        int local = frame % FRAMES_PER_IMAGE;
        if (local < HOLD_FRAMES) {
            return 0f;
        }
        return (local - HOLD_FRAMES + 1) / (float) (FRAMES_PER_IMAGE - HOLD_FRAMES);
    }

    /**
     * Draws frame of the timeline at the view's size; overlay adds MyApplication.frame_sticker_pic
     * (the frame, text and stickers) on top, as the video has it.
     */
    public void drawFrame(Canvas canvas, int frame, boolean overlay, Paint paint) {
        int image = frame / FRAMES_PER_IMAGE;
        canvas.drawColor(Color.BLACK);
        drawTransition(canvas, getBitmap(image), getBitmap(image + 1), getProgress(frame), viewWidth, viewHeight, paint);
        Bitmap stickers = MyApplication.frame_sticker_pic;
        if (overlay && stickers != null && !stickers.isRecycled()) {
            canvas.drawBitmap(stickers, null, new Rect(0, 0, viewWidth, viewHeight), paint);
        }
    }

    /**
     * Renders the whole video into the configured GLMovieRecorder on a worker thread: (photos - 1)
     * * seconds * fps frames, each showing the timeline frame of its time, then the music. The
     * recorder reports progress and the file; a failure calls onFailed.
     */
    public void save() {
        saving = true;
        handler.removeCallbacks(ticker);
        final GLMovieRecorder recorder = GLMovieRecorder.getRecorder();
        final float seconds = frameRate;
        if (recorder == null) {
            handler.post(this::onFailed);
            return;
        }
        new Thread(() -> {
            try {
                int photos = bitmaps.size();
                int animFrames = Math.max(0, photos - 1) * FRAMES_PER_IMAGE;
                int outFrames = Math.round(Math.max(0, photos - 1) * seconds * recorder.getFrameRate());
                if (outFrames <= 0) {
                    throw new IllegalStateException("no frames to record");
                }
                recorder.start(outFrames);
                Bitmap frameBitmap = Bitmap.createBitmap(recorder.getWidth(), recorder.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(frameBitmap);
                canvas.scale(recorder.getWidth() / (float) viewWidth, recorder.getHeight() / (float) viewHeight);
                Paint renderPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
                int drawn = -1;
                for (int i = 0; i < outFrames && !destroyed; i++) {
                    int frame = (int) ((long) i * animFrames / outFrames);
                    if (frame != drawn) {
                        drawFrame(canvas, frame, true, renderPaint);
                        drawn = frame;
                    }
                    recorder.addFrame(frameBitmap);
                }
                if (destroyed) {
                    recorder.release();
                    return;
                }
                MusicData musicData = MyApplication.getInstance().getMusicData();
                recorder.finish(musicData != null ? musicData.track_data : null);
            } catch (Throwable e) {
                Log.e("MovieFrameView", "video not made", e);
                recorder.release();
                handler.post(this::onFailed);
            }
        }, "video-save").start();
    }
}
