/*
 * Feeds hand-built MotionEvents straight into onTouch of two listener classes and reads the
 * resulting translation and scale from the photo ImageView. The photo_on_cake listener gets a
 * sticker view and a frame; it is checked for drag offsets, deselecting the sticker and clamping
 * to the frame. The birthday_greetings listener is checked for pinch scaling, scale limits, and
 * how a drag goes on after one finger of a pinch lifts. Each listener instance keeps its gesture
 * state between calls, so the order of events within a test matters.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.photo_on_cake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The touch listeners that place the photo: one finger moves it, two fingers scale it, and on the
 * cake the photo's centre stays inside the frame.
 */
@RunWith(RobolectricTestRunner.class)
public class MyTouchListenerTest {

    /**
     * Down time and event time are both 0; these listeners are given no gesture that depends on
     * timing.
     */
    private static MotionEvent one(int action, float x, float y) {
        return MotionEvent.obtain(0, 0, action, x, y, 0);
    }

    /**
     * Builds a two-pointer event with pointer ids 0 and 1 at the given points; the pointer count
     * of 2 must match both arrays.
     */
    private static MotionEvent two(int action, float x0, float y0, float x1, float y1) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        float[][] xy = {{x0, y0}, {x1, y1}};
        for (int i = 0; i < 2; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[i][0];
            coords[i].y = xy[i][1];
        }
        return MotionEvent.obtain(0, 0, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /**
     * Packs the pointer index into the action's index bits, e.g. ACTION_POINTER_DOWN for index 1.
     */
    private static int pointer(int action, int index) {
        return action | (index << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
    }

    @Test
    public void dragMovesPhotoKeepsItsCentreInTheFrameAndDeselectsStickers() {
        Context context = RuntimeEnvironment.getApplication();
        RelativeLayout capture = new RelativeLayout(context);
        ImageView photo = new ImageView(context);
        ImageView frame = new ImageView(context);
        StickerView stickerView = new StickerView(context);
        capture.addView(photo, new RelativeLayout.LayoutParams(300, 400));
        capture.addView(frame, new RelativeLayout.LayoutParams(300, 400));
        capture.addView(stickerView, new RelativeLayout.LayoutParams(300, 400));
        // Measure and layout give the frame a real 300x400 size; the clamp below depends on it.
        capture.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        capture.layout(0, 0, 300, 400);
        // Adding a sticker makes it the current one, so the next check can show that touching the
        // photo clears it.
        stickerView.addSticker(new DrawableSticker(new ColorDrawable(0xFFFF0000)), "Image-Sticker");
        assertNotNull(stickerView.getCurrentSticker());

        myTouchListener listener = new myTouchListener(stickerView, frame);
        listener.onTouch(photo, one(MotionEvent.ACTION_DOWN, 100, 100));
        assertNull("a touch on the photo deselects the stickers", stickerView.getCurrentSticker());
        listener.onTouch(photo, one(MotionEvent.ACTION_MOVE, 130, 80));
        listener.onTouch(photo, one(MotionEvent.ACTION_UP, 130, 80));
        // The drag from (100, 100) to (130, 80) moves the photo by (+30, -20).
        assertEquals(30f, photo.getTranslationX(), 0.01f);
        assertEquals(-20f, photo.getTranslationY(), 0.01f);

        // A second drag goes on from where the first one left the photo.
        listener.onTouch(photo, one(MotionEvent.ACTION_DOWN, 50, 50));
        // The new move of (+10, +10) is added to the earlier (30, -20), giving (40, -10); the
        // offset is not measured from 0.
        listener.onTouch(photo, one(MotionEvent.ACTION_MOVE, 60, 60));
        assertEquals(40f, photo.getTranslationX(), 0.01f);
        assertEquals(-10f, photo.getTranslationY(), 0.01f);

        // Dragged far away, the centre stops at the frame's edge (half the frame from the middle).
        listener.onTouch(photo, one(MotionEvent.ACTION_MOVE, 1000, -1000));
        // The limits are half the frame: 300 / 2 = 150 and 400 / 2 = 200, with the sign of the
        // drag kept.
        assertEquals(150f, photo.getTranslationX(), 0.01f);
        assertEquals(-200f, photo.getTranslationY(), 0.01f);
    }

    @Test
    public void pinchScalesWithinLimitsAndLiftingAFingerDoesNotMakeThePhotoJump() {
        Context context = RuntimeEnvironment.getApplication();
        ImageView photo = new ImageView(context);
        best.live_wallpapers.name_on_birthday_cake_pro.birthday_greetings.myTouchListener listener =
                new best.live_wallpapers.name_on_birthday_cake_pro.birthday_greetings.myTouchListener();

        listener.onTouch(photo, one(MotionEvent.ACTION_DOWN, 100, 100));
        // Fingers 100 px apart at the start of the pinch; this distance becomes the base for the
        // scale.
        listener.onTouch(photo, two(pointer(MotionEvent.ACTION_POINTER_DOWN, 1), 100, 100, 200, 100));
        // Moving to 200 px apart gives 200 / 100 = 2. The midpoint stays at x 150, and translation
        // stays 0.
        listener.onTouch(photo, two(MotionEvent.ACTION_MOVE, 50, 100, 250, 100));
        assertEquals(2f, photo.getScaleX(), 0.01f);
        assertEquals(2f, photo.getScaleY(), 0.01f);
        assertEquals("a pinch does not move the photo", 0f, photo.getTranslationX(), 0.01f);

        // Fingers far apart: the scale stops at the upper limit; close together: at the lower one.
        listener.onTouch(photo, two(MotionEvent.ACTION_MOVE, 0, 100, 5000, 100));
        assertEquals(best.live_wallpapers.name_on_birthday_cake_pro.birthday_greetings.myTouchListener.MAX_SCALE,
                photo.getScaleX(), 0.01f);
        listener.onTouch(photo, two(MotionEvent.ACTION_MOVE, 100, 100, 101, 100));
        assertEquals(best.live_wallpapers.name_on_birthday_cake_pro.birthday_greetings.myTouchListener.MIN_SCALE,
                photo.getScaleX(), 0.01f);

        // One finger lifts; the other one, elsewhere, then drags on from its own position.
        listener.onTouch(photo, two(pointer(MotionEvent.ACTION_POINTER_UP, 0), 100, 100, 101, 100));
        // The first move after the lift only sets the new reference point, even though it is far
        // from the last one; the photo stays put.
        listener.onTouch(photo, one(MotionEvent.ACTION_MOVE, 300, 300));
        assertEquals(0f, photo.getTranslationX(), 0.01f);
        listener.onTouch(photo, one(MotionEvent.ACTION_MOVE, 310, 290));
        // From (300, 300) to (310, 290) the photo moves by (+10, -10).
        assertEquals(10f, photo.getTranslationX(), 0.01f);
        assertEquals(-10f, photo.getTranslationY(), 0.01f);
    }
}
