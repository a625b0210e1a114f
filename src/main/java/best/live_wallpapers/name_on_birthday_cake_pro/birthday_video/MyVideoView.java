/*
 * Wraps the platform video view so that an optional listener hears of play and pause before the
 * player itself acts. One listener is held at a time, and a later call to setOnPlayPauseListner
 * replaces the earlier one.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.birthday_video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * A VideoView that tells its listener when playback starts or pauses.
 */
public class MyVideoView extends VideoView {

    public interface PlayPauseListner {
        void onVideoPause();

        void onVideoPlay();
    }

    private PlayPauseListner listener;

    public MyVideoView(Context context) {
        super(context);
    }

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnPlayPauseListner(PlayPauseListner listener) {
        this.listener = listener;
    }

    @Override
    public void start() {
        // The listener fires before super.start(), so it still sees the state from before playback
        // began. With no listener set, the view simply plays.
        if (listener != null) {
            listener.onVideoPlay();
        }
        super.start();
    }

    @Override
    public void pause() {
        if (listener != null) {
            listener.onVideoPause();
        }
        super.pause();
    }
}
