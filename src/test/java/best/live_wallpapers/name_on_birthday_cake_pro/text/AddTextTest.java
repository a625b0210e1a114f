/*
 * Drives the text-styling screen the way a user does: typing, tapping font, colour and gradient
 * rows, switching tabs, and moving shadow bars. Pressing done then returns the extras the editors
 * read. The helpers share one pattern: act, then idle the main looper so that posted UI work has
 * run before the next step. Checks cover the style fields and how choices override each other,
 * such as a later colour or shadow dropping a gradient. The last two tests use the tab-pager
 * screen of the same name and rebuild or type into its fragments.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.text;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import best.live_wallpapers.name_on_birthday_cake_pro.Fragments.FontFragment;
import best.live_wallpapers.name_on_birthday_cake_pro.Fragments.GradientFragment;
import best.live_wallpapers.name_on_birthday_cake_pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AddTextTest {

    /** Started the way the editors start it: an explicit intent without extras. */
    private AddText start() {
        AddText activity = Robolectric.buildActivity(AddText.class).setup().get();
        settle();
        return activity;
    }

    /**
     * idleFor moves the main looper's clock forward by 500 ms and runs every task due in that
     * time, delayed posts included.
     */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static void type(Activity a, String text) {
        ((EditText) a.findViewById(R.id.changetext)).setText(text);
    }

    private static void tab(Activity a, int tabId) {
        a.findViewById(tabId).performClick();
        settle();
    }

    /**
     * Scrolling comes first because a row that is off screen has no view holder, and holder would
     * be null. The click goes to the row's child view viewId, not to the row itself.
     */
    private static void tapRow(Activity a, int recyclerId, int position, int viewId) {
        RecyclerView rv = a.findViewById(recyclerId);
        rv.scrollToPosition(position);
        settle();
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        holder.itemView.findViewById(viewId).performClick();
        settle();
    }

    private static void seek(Activity a, int seekBarId, int progress) {
        ((SeekBar) a.findViewById(seekBarId)).setProgress(progress);
    }

    /**
     * Gives back null when the screen set no result, which the empty-text test relies on.
     */
    private static Intent done(AddText a) {
        a.findViewById(R.id.crop_done).performClick();
        settle();
        return shadowOf(a).getResultIntent();
    }

    @Test
    public void returnsStyledTextForChosenFontColourAndShadow() {
        AddText a = start();
        type(a, "Happy");
        // Font row 2 is the one expected below as "fonts/Windsong.ttf".
        tapRow(a, R.id.font_recycler, 2, R.id.text_font1);
        tab(a, R.id.color_sek_lin_click);
        tapRow(a, R.id.recyclerView1, 1, R.id.background);
        tab(a, R.id.shadw_seek_lin_click);
        seek(a, R.id.radius, 5);
        // The offset bars are read as progress minus 10: x 15 gives shd_x 5, and y 3 gives shd_y
        // -7.
        seek(a, R.id.x, 15);
        seek(a, R.id.y, 3);
        // All shadow values set, so the colour bar's colour is taken: 100 of 700 is pure red.
        seek(a, R.id.sc, 100);

        Intent result = done(a);

        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("Happy", result.getStringExtra("text"));
        assertEquals("fonts/Windsong.ttf", result.getStringExtra("typeface"));
        // The colour is the entry of R.array.color at the tapped row, position 1.
        assertEquals(a.getResources().getIntArray(R.array.color)[1], result.getIntExtra("color", 0));
        // Choosing a plain colour leaves both the per-letter and the gradient arrays out of the
        // result.
        assertNull(result.getIntArrayExtra("random_colors"));
        assertNull(result.getIntArrayExtra("gradient_colors"));
        assertEquals(5, result.getIntExtra("shadow_radius", -1));
        assertEquals(5, result.getIntExtra("shd_x", -1));
        assertEquals(-7, result.getIntExtra("shd_y", -1));
        assertEquals(Color.RED, result.getIntExtra("shadow_color", 0));
        // No alpha control was touched, so the text stays fully opaque.
        assertEquals(1f, result.getFloatExtra("text_alpha", 0f), 0.001f);
    }

    @Test
    public void emptyTextGivesToastAndNoResult() {
        AddText a = start();

        // Nothing was typed, so done must refuse.
        done(a);

        assertEquals("Please Enter Something", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertNull(shadowOf(a).getResultIntent());
    }

    @Test
    public void defaultsAndShadowBarWithoutShadowGiveBlackDefaultShadow() {
        AddText a = start();
        type(a, "Hi");
        tab(a, R.id.shadw_seek_lin_click);
        // No radius/offset chosen yet: the colour bar installs the default shadow, not its colour.
        seek(a, R.id.sc, 300);
        // Progress 0 on the x bar gives an offset of 0 − 10 = −10, the same as the default
        // shadow's x, so the result below holds either way.
        seek(a, R.id.x, 0);

        Intent result = done(a);

        // No font or colour row was tapped, so these are the screen's starting values.
        assertEquals("moon.otf", result.getStringExtra("typeface"));
        assertEquals(0, result.getIntExtra("color", -1));
        // Radius 1, offset (−10, 2) and black are the default shadow the colour bar installed; its
        // colour at 300 was not used.
        assertEquals(1, result.getIntExtra("shadow_radius", -1));
        assertEquals(-10, result.getIntExtra("shd_x", 0));
        assertEquals(2, result.getIntExtra("shd_y", 0));
        assertEquals(Color.BLACK, result.getIntExtra("shadow_color", 0));
    }

    @Test
    public void randomColoursAreOnePerCharacterAndDroppedWhenTheTextChanges() {
        AddText a = start();
        type(a, "Hey");
        tab(a, R.id.color_sek_lin_click);
        a.findViewById(R.id.random).performClick();
        int[] ids = done(a).getIntArrayExtra("random_colors");
        // One colour per character: "Hey" has 3.
        assertEquals(3, ids.length);
        for (int id : ids) {
            // Editors resolve every entry as a colour resource.
            ContextCompat.getColor(a, id);
        }

        AddText b = start();
        type(b, "Hey");
        tab(b, R.id.color_sek_lin_click);
        b.findViewById(R.id.random).performClick();
        // Changing the text after picking random colours makes the per-letter colours no longer
        // line up, and the result drops them.
        type(b, "Hey there");
        assertNull(done(b).getIntArrayExtra("random_colors"));
    }

    @Test
    public void laterColourOrShadowDropsTheGradient() {
        AddText a = start();
        type(a, "Cake");
        tab(a, R.id.gradient_click);
        tapRow(a, R.id.gradient_listview, 2, R.id.gradient_font1);
        // Gradient row 2 returns its two end colours in order.
        assertArrayEquals(new int[]{Color.parseColor("#4CB8C4"), Color.parseColor("#3CD3AD")},
                done(a).getIntArrayExtra("gradient_colors"));

        AddText b = start();
        type(b, "Cake");
        tab(b, R.id.gradient_click);
        tapRow(b, R.id.gradient_listview, 2, R.id.gradient_font1);
        tab(b, R.id.shadw_seek_lin_click);
        seek(b, R.id.radius, 4);
        seek(b, R.id.y, 14);
        Intent result = done(b);
        assertNull(result.getIntArrayExtra("gradient_colors"));
        // A y progress of 14 gives 14 − 10 = 4. The shadow came after the gradient, so the
        // gradient is gone.
        assertEquals(4, result.getIntExtra("shd_y", 0));

        AddText c = start();
        type(c, "Cake");
        tab(c, R.id.gradient_click);
        tapRow(c, R.id.gradient_listview, 2, R.id.gradient_font1);
        tab(c, R.id.color_sek_lin_click);
        tapRow(c, R.id.recyclerView2, 0, R.id.background);
        assertNull(done(c).getIntArrayExtra("gradient_colors"));
    }

    /** The tab-pager text screen (root AddText) with its font and gradient tabs both created. */
    private static best.live_wallpapers.name_on_birthday_cake_pro.AddText startPagerScreen() {
        best.live_wallpapers.name_on_birthday_cake_pro.AddText a = Robolectric.buildActivity(
                best.live_wallpapers.name_on_birthday_cake_pro.AddText.class).setup().get();
        ((ViewPager) a.findViewById(R.id.pager1)).setCurrentItem(1);
        settle();
        return a;
    }

    /**
     * getView is non-null only while the fragment's view exists, so this must run after the
     * attach.
     */
    private static int rows(Fragment f, int listId) {
        return ((ListView) f.getView().findViewById(listId)).getAdapter().getCount();
    }

    @Test
    public void fontAndGradientTabsKeepTheirRowsWhenTheirViewIsRebuilt() {
        best.live_wallpapers.name_on_birthday_cake_pro.AddText a = startPagerScreen();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // Detaching destroys the fragment's view and attaching builds it again. The row counts
            // (32 fonts, 10 gradients) then show the lists were neither emptied nor filled twice.
            // Other fragments are only cycled, not checked.
            a.getSupportFragmentManager().beginTransaction().detach(f).commitNow();
            a.getSupportFragmentManager().beginTransaction().attach(f).commitNow();
            settle();
            if (f instanceof FontFragment) {
                assertEquals(32, rows(f, R.id.font_listview));
            } else if (f instanceof GradientFragment) {
                assertEquals(10, rows(f, R.id.gradient_listview));
            }
        }
    }

    @Test
    public void gradientTabKeepsOneTextWatcherWhileTyping() {
        best.live_wallpapers.name_on_birthday_cake_pro.AddText a = startPagerScreen();
        EditText input = a.findViewById(R.id.changetext);
        // The baseline is counted after setup, so watchers that the screen adds when it starts are
        // not counted against it.
        int watchers = shadowOf(input).getWatchers().size();
        for (String text : new String[]{"H", "Ha", "Hap"}) {
            input.setText(text);
            settle();
        }
        // An equal count after three edits means that typing added no watcher.
        assertEquals(watchers, shadowOf(input).getWatchers().size());
    }
}
