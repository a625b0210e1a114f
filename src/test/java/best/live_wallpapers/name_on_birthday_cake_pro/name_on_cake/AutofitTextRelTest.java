/*
 * Robolectric tests that host AutofitTextRel layers in fixed-size RelativeLayouts inside a bare
 * activity, load each layer from a TextInfo row, and read back its geometry, text, colour and
 * border state. The first test checks placement and the result of optimize; the second drives
 * synthetic taps through the parent layouts so each layer's own touch handling decides what
 * happens. A RecordingListener logs the callbacks by name, so the exact order of touchDown,
 * touchUp and edit can be compared. Each step that changes layout or posts work is followed by
 * idling the main looper before anything is asserted.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.name_on_cake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * A template text layer takes its place, size, colour and text from its row; in the editor a
 * touch selects it and asks to edit it and its delete handle removes it, while in the grid it
 * lets a tap through to the cell.
 */
@RunWith(RobolectricTestRunner.class)
public class AutofitTextRelTest {

    /**
     * The caller sets only the text, the colour, and the x, y, width and height that the first
     * test reads back; the template id, font, the "TEXT" type and order 3 stay fixed.
     */
    private static TextInfo row(String text, float x, float y, int w, int h, int color) {
        return new TextInfo(1, text, "fonts/nyala.ttf", color, 255, 0, 0, 0, "0", 0, 0,
                x, y, w, h, 0f, "TEXT", 3, 0, 0, 0, 0, 0, "", "", "");
    }

    /**
     * A down and an up at the same point, 50 ms apart, so the gesture has no movement and reads as
     * a tap.
     */
    private static void tap(View target, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        target.dispatchTouchEvent(down);
        target.dispatchTouchEvent(up);
        // Events from MotionEvent.obtain go back to the pool once dispatch is done, so neither
        // event may be used after this.
        down.recycle();
        up.recycle();
        // Click and touch callbacks may be posted to the main looper, so they have to run before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each parent is 300x200, large enough for the rows used here. In the second test the vertical
     * root stacks the editor layer above the grid cell, so each layer gets its own bounds.
     */
    private static RelativeLayout layerParent(Activity activity, LinearLayout root) {
        RelativeLayout parent = new RelativeLayout(activity);
        root.addView(parent, new LinearLayout.LayoutParams(300, 200));
        return parent;
    }

    /**
     * optimize(0.5f, 2f) applies its first factor to x and width and its second to y and height: x
     * 30 to 15, width 120 to 60, y 40 to 80, height 50 to 100.
     */
    @Test
    public void takesPlaceSizeColourAndTextFromItsRowAndRescales() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        activity.setContentView(root);
        RelativeLayout parent = layerParent(activity, root);
        AutofitTextRel rel = new AutofitTextRel(activity);
        parent.addView(rel);
        rel.setTextInfo(row("Anna", 30f, 40f, 120, 50, 0xFF00A8EE));
        // Width and height stay 0 until a layout pass has run on the main looper.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(30f, rel.getX(), 0.01f);
        assertEquals(40f, rel.getY(), 0.01f);
        assertEquals(120, rel.getWidth());
        assertEquals(50, rel.getHeight());
        assertEquals("Anna", rel.getText());
        assertEquals(0xFF00A8EE, rel.getTextColor());

        rel.optimize(0.5f, 2f);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(15f, rel.getX(), 0.01f);
        assertEquals(80f, rel.getY(), 0.01f);
        assertEquals(60, rel.getWidth());
        assertEquals(100, rel.getHeight());
    }

    /**
     * The tap at (70, 40) lands inside both layers: each covers x 20 to 120 and y 20 to 60 of its
     * parent. Both rows match, so only the touch setup decides the outcome.
     */
    @Test
    public void editorTouchSelectsAndEditsAndDeletesWhileGridTapReachesTheCell() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        activity.setContentView(root);
        RelativeLayout editorLayer = layerParent(activity, root);
        RelativeLayout gridCell = layerParent(activity, root);

        List<String> calls = new ArrayList<>();
        AutofitTextRel text = new AutofitTextRel(activity);
        editorLayer.addView(text);
        text.setTextInfo(row("Happy", 20f, 20f, 100, 40, 0xFF450C04));
        text.setOnTouchCallbackListener(new RecordingListener(calls));
        // The border starts hidden, so the later assertTrue can only pass if the tap turned it on.
        text.setBorderVisibility(false);

        AutofitTextRel thumbnail = new AutofitTextRel(activity);
        gridCell.addView(thumbnail);
        thumbnail.setTextInfo(row("Happy", 20f, 20f, 100, 40, 0xFF450C04));
        thumbnail.setBorderVisibility(false);
        // With its default touch handling turned off, the thumbnail must let the tap fall through
        // to gridCell's click listener.
        thumbnail.setDefaultTouchListener(false);
        // A one-element array so the lambda can count clicks while the variable itself stays
        // effectively final.
        int[] cellClicks = {0};
        gridCell.setOnClickListener(v -> cellClicks[0]++);
        shadowOf(Looper.getMainLooper()).idle();

        tap(editorLayer, 70f, 40f);
        // No touchMove is expected, because down and up share the same point.
        assertEquals(List.of("touchDown", "touchUp", "edit"), calls);
        assertTrue(text.getBorderVisibility());

        tap(gridCell, 70f, 40f);
        assertEquals(1, cellClicks[0]);
        assertFalse(thumbnail.getBorderVisibility());

        // The handle is found by its label among the layer's own children; clicking it must report
        // delete and remove the layer from its parent.
        findHandle(text, "Del").performClick();
        assertEquals("delete", calls.get(calls.size() - 1));
        assertEquals(0, editorLayer.getChildCount());
    }

    /**
     * Looks only at direct children. contentEquals is used because getText returns a CharSequence,
     * not always a String. Throwing AssertionError fails the test with the label that was not
     * found.
     */
    private static View findHandle(ViewGroup layer, String word) {
        for (int i = 0; i < layer.getChildCount(); i++) {
            View child = layer.getChildAt(i);
            if (child instanceof TextView && word.contentEquals(((TextView) child).getText())) return child;
        }
        throw new AssertionError("no handle " + word);
    }

    /**
     * Each callback appends its own name, so an unexpected callback shows up as an extra entry and
     * makes the list comparison fail.
     */
    private static class RecordingListener implements AutofitTextRel.TouchEventListener {
        private final List<String> calls;

        RecordingListener(List<String> calls) {
            this.calls = calls;
        }

        @Override public void onDelete(View view) { calls.add("delete"); }
        @Override public void onEdit(View view) { calls.add("edit"); }
        @Override public void onRotateDown(View view) { calls.add("rotateDown"); }
        @Override public void onRotateMove(View view) { calls.add("rotateMove"); }
        @Override public void onRotateUp(View view) { calls.add("rotateUp"); }
        @Override public void onScaleDown(View view) { calls.add("scaleDown"); }
        @Override public void onScaleMove(View view) { calls.add("scaleMove"); }
        @Override public void onScaleUp(View view) { calls.add("scaleUp"); }
        @Override public void onTouchDown(View view) { calls.add("touchDown"); }
        @Override public void onTouchMove(View view) { calls.add("touchMove"); }
        @Override public void onTouchUp(View view) { calls.add("touchUp"); }
        @Override public void onDoubleTap() { calls.add("doubleTap"); }
    }
}
