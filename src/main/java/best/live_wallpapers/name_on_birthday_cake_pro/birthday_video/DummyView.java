/*
 * Draws a diagonal wipe between two photos for MovieFrameView and passes its frame, stop, loading
 * and failure hooks on to the hosting context when that context implements TIME. Each transition
 * frame paints the outgoing photo, clips a growing corner triangle to paint the incoming one, and
 * strokes a line along the triangle's edge.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.birthday_video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import java.util.ArrayList;

/**
 * Preview and video frames of the mask themes (mask type 1): the next photo is revealed through a
 * mask that sweeps diagonally from the top-left corner, with a band of light on its edge (Shine).
 */
public class DummyView extends MovieFrameView {

    /**
     * The host context implements these callbacks; a context without the interface gets no
     * notifications, and onFailed maps to destroy.
     */
    public interface TIME {
        void time(int frame);

        void stop();

        void loadingScreen(boolean show);

        void destroy();
    }

    public DummyView(Context ctx, ArrayList<Bitmap> bitmaps, int width, int height) {
        super(ctx, bitmaps, width, height);
    }

    @Override
    protected void onTime(int frame) {
        if (ctx instanceof TIME) {
            ((TIME) ctx).time(frame);
        }
    }

    @Override
    protected void onStop() {
        if (ctx instanceof TIME) {
            ((TIME) ctx).stop();
        }
    }

    @Override
    protected void onLoading(boolean show) {
        if (ctx instanceof TIME) {
            ((TIME) ctx).loadingScreen(show);
        }
    }

    @Override
    protected void onFailed() {
        if (ctx instanceof TIME) {
            ((TIME) ctx).destroy();
        }
    }

    @Override
    protected void drawTransition(Canvas canvas, Bitmap from, Bitmap to, float progress, int width, int height, Paint paint) {
        Rect dst = new Rect(0, 0, width, height);
        if (from != null && progress < 1f) {
            canvas.drawBitmap(from, null, dst, paint);
        }
        // At progress 0 only the outgoing photo is drawn.
        if (progress <= 0f) {
            return;
        }
        // Everything with x + y below d shows the next photo.
        float d = progress * (width + height);
        // d runs from 0 to width + height: 720x1280 at progress 0.5 gives d = 1000. At progress 1
        // the triangle reaches the far corner (720, 1280), and the incoming photo covers the whole
        // frame.
        if (to != null) {
            Path reveal = new Path();
            reveal.moveTo(0, 0);
            reveal.lineTo(d, 0);
            reveal.lineTo(0, d);
            reveal.close();
            canvas.save();
            canvas.clipPath(reveal);
            canvas.drawBitmap(to, null, dst, paint);
            canvas.restore();
        }
        // The edge line is skipped once the wipe is complete. Its stroke is 4% of width + height,
        // which is 80 px for 720x1280.
        if (progress < 1f) {
            Paint shine = new Paint(Paint.ANTI_ALIAS_FLAG);
            shine.setColor(0xB4FFFFFF);
            shine.setStyle(Paint.Style.STROKE);
            shine.setStrokeWidth((width + height) * 0.04f);
            canvas.drawLine(d, 0, 0, d, shine);
        }
    }
}
