package best.live_wallpapers.name_on_birthday_cake_pro.birthday_video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import best.live_wallpapers.name_on_birthday_cake_pro.MyApplication;

import java.util.ArrayList;

/**
 * Preview and video frames of the 3D themes (mask type 2): the photos are faces of a cube that
 * turns from bottom to top, so the next photo comes up from below in perspective (Whole3D_BT).
 */
public class DummyView2 extends MovieFrameView {

    public interface TIME {
        void time2(int frame);

        void stop2();

        void loadingScreen2(boolean show);
    }

    public DummyView2(Context ctx, ArrayList<Bitmap> bitmaps) {
        super(ctx, bitmaps, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT);
    }

    @Override
    protected void onTime(int frame) {
        if (ctx instanceof TIME) {
            ((TIME) ctx).time2(frame);
        }
    }

    @Override
    protected void onStop() {
        if (ctx instanceof TIME) {
            ((TIME) ctx).stop2();
        }
    }

    @Override
    protected void onLoading(boolean show) {
        if (ctx instanceof TIME) {
            ((TIME) ctx).loadingScreen2(show);
        }
    }

    @Override
    protected void onFailed() {
        if (ctx instanceof DummyView.TIME) {
            ((DummyView.TIME) ctx).destroy();
        }
    }

    @Override
    protected void drawTransition(Canvas canvas, Bitmap from, Bitmap to, float progress, int width, int height, Paint paint) {
        double angle = Math.toRadians(90 * progress);
        float half = height / 2f;
        // The front face (this photo) turns up and away; the bottom face (the next photo) comes to
        // the front. Corners are given as (y, z) relative to the cube's centre, top edge first.
        if (from != null && progress < 1f) {
            drawFace(canvas, from, width, height, half, angle, -half, -half, half, -half, paint);
        }
        if (to != null && progress > 0f) {
            drawFace(canvas, to, width, height, half, angle, half, -half, half, half, paint);
        }
    }

    /**
     * Turns the face's top edge (y1, z1) and bottom edge (y2, z2) about the cube's horizontal axis
     * by angle, projects its four corners in perspective and draws the photo onto them.
     */
    private static void drawFace(Canvas canvas, Bitmap bitmap, int width, int height, float half, double angle,
                                 float y1, float z1, float y2, float z2, Paint paint) {
        float[] top = project(width, height, half, angle, y1, z1);
        float[] bottom = project(width, height, half, angle, y2, z2);
        float[] src = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        float[] dst = {top[0], top[2], top[1], top[2], bottom[1], bottom[2], bottom[0], bottom[2]};
        Matrix matrix = new Matrix();
        if (matrix.setPolyToPoly(src, 0, dst, 0, 4)) {
            canvas.drawBitmap(bitmap, matrix, paint);
        }
    }

    /**
     * Returns the projected left x, right x and y of an edge of the face at (y, z) after turning.
     */
    static float[] project(int width, int height, float half, double angle, float y, float z) {
        double ry = y * Math.cos(angle) + z * Math.sin(angle);
        double rz = -y * Math.sin(angle) + z * Math.cos(angle);
        double distance = 3.0 * Math.max(width, height);
        // The front face lies on the screen plane (depth 0) before it turns.
        double scale = distance / (distance + rz + half);
        float cx = width / 2f;
        return new float[]{(float) (cx - cx * scale), (float) (cx + cx * scale), (float) (height / 2f + ry * scale)};
    }
}
