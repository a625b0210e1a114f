/*
 * Opens the sticker picker with no extras, lets it lay out, and taps the fifth cell of its grid.
 * The test expects the picker to close with result code 101 and the tapped position in the "pos"
 * extra.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import best.live_wallpapers.name_on_birthday_cake_pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AddStickerTest {

    @Test
    public void tappedStickerComesBackAsPosWithCode101() {
        AddSticker a = Robolectric.buildActivity(AddSticker.class).setup().get();
        // Running the main looper for 500 ms lets the grid lay out. Until then
        // findViewHolderForAdapterPosition returns null and the next lines would throw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        RecyclerView grid = a.findViewById(R.id.sticker_recycler_view);
        assertEquals(30, grid.getAdapter().getItemCount());

        View cell = grid.findViewHolderForAdapterPosition(4).itemView;
        // getLeft and getTop are relative to the RecyclerView, which is the view that receives the
        // events. So this is the cell's centre in the grid's own coordinates.
        float x = cell.getLeft() + cell.getWidth() / 2f;
        float y = cell.getTop() + cell.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, count as a tap rather than a drag or a
        // long press.
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));

        assertTrue(a.isFinishing());
        assertEquals(101, shadowOf(a).getResultCode());
        // The default of -1 cannot be a grid position, so a missing "pos" extra fails here instead
        // of passing as 0.
        assertEquals(4, shadowOf(a).getResultIntent().getIntExtra("pos", -1));
    }
}
