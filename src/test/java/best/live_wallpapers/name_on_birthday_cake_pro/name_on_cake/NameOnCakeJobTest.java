/*
 * Two end-to-end Robolectric flows. The first seeds DatabaseHandler_2, opens NameOnCakeSelect with
 * the name extra, and waits for DatabaseHandler to hold 20 templates. It then checks every grid
 * cell and stored row, opens the editor from the intent the cell click produced, selects and
 * recolours the name, saves, and checks the file and the share intent. The second opens the editor
 * against an emptied DatabaseHandler, waits for the failure toast, then feeds a file URI back as a
 * picked photo and expects the mask screen next. Background work is observed only through
 * waitUntil, which advances the main looper and real time together.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.name_on_cake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import best.live_wallpapers.name_on_birthday_cake_pro.GalleryShare;
import best.live_wallpapers.name_on_birthday_cake_pro.R;
import best.live_wallpapers.name_on_birthday_cake_pro.birthday_greetings.BirthdayMaskFrame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Name on cake, as a user does it: the home screen has seeded the grid's templates with the name
 * and opens NameOnCakeSelect with it; the name shows on all 20 templates; a template opens in the
 * editor, the name is selected and recoloured on the colour bar, and the saved cake lands in
 * Pictures/PhotoOnBirthdayCake/Cakes and goes to the share screen.
 */
@RunWith(RobolectricTestRunner.class)
public class NameOnCakeJobTest {

    /**
     * Serves as the third text of every seeded template and as the "text" extra sent to
     * NameOnCakeSelect, so both places must show it.
     */
    private static final String NAME = "Anna";

    /** What the home screen's init leaves in the grid's store: 20 templates, 3 texts each. */
    private static void seedGridTemplatesAsTheHomeScreenDoes(Context context) {
        // Resetting first makes the 20 inserts the only rows, so the grid's item count and the
        // per-template text lists come only from this seed.
        DatabaseHandler_2 db = DatabaseHandler_2.getDbHandler(context);
        db.resetDatabase();
        // The words array is indexed by order - 1, so order 3 is always NAME; later assertions
        // read index 2 as the name.
        String[] words = {"Happy", "Birthday", NAME};
        for (int cake = 1; cake <= 20; cake++) {
            int id = (int) db.insertTemplateRow(new TemplateInfo("cak" + cake, "cak" + cake, "3:5",
                    "Background", "90", "FREESTYLE", "", "", "", 0, 0));
            for (int order = 1; order <= 3; order++) {
                // Each text sits at x 6 and y 30 * order (30, 60, 90), 70 by 24, so the three
                // never overlap.
                db.insertTextInfoRow(new TextInfo(id, words[order - 1], "fonts/nyala.ttf", 0xFFFC6002,
                        255, 0, 0, 0, "0", 0, 0, 6, 30 * order, 70, 24, 0, "TEXT", order, 0, 0, 0, 0, 0,
                        "", "", ""));
            }
        }
    }

    /**
     * The deadline is 20 s of wall-clock time. Each round advances the main looper by 50 ms of
     * scheduled time, so delayed posts run, then sleeps 20 ms of real time so background threads
     * can make progress. A timeout fails with the name of the awaited step.
     */
    private static void waitUntil(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /**
     * Keeps child order and skips views of other types, so index 0 is the first text layer added
     * and index 2 the third.
     */
    private static List<AutofitTextRel> texts(ViewGroup layer) {
        List<AutofitTextRel> texts = new ArrayList<>();
        for (int i = 0; i < layer.getChildCount(); i++) {
            if (layer.getChildAt(i) instanceof AutofitTextRel) texts.add((AutofitTextRel) layer.getChildAt(i));
        }
        return texts;
    }

    /**
     * Down time equals event time, so each call is a separate event; the event is recycled right
     * after dispatch.
     */
    private static void touch(View target, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        target.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void nameOnTemplatesThenRecolouredCakeSavedAndShared() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        seedGridTemplatesAsTheHomeScreenDoes(context);

        Intent fromHome = new Intent(context, NameOnCakeSelect.class).putExtra("text", NAME);
        NameOnCakeSelect select = Robolectric.buildActivity(NameOnCakeSelect.class, fromHome).setup().get();
        // The editor's templates are rebuilt with the name in the background.
        waitUntil("the editor templates", () -> DatabaseHandler.getDbHandler(context).getTemplates().size() == 20);

        RecyclerView grid = select.findViewById(R.id.template_selection);
        assertEquals(20, grid.getAdapter().getItemCount());
        // RecyclerView binds a view holder only for cells it has laid out, so each position is
        // scrolled to first and waited for before its cell is read.
        for (int position = 0; position < 20; position++) {
            grid.scrollToPosition(position);
            int p = position;
            waitUntil("cell " + p, () -> grid.findViewHolderForAdapterPosition(p) != null);
            ViewGroup cell = grid.findViewHolderForAdapterPosition(p).itemView.findViewById(R.id.main_rel);
            List<AutofitTextRel> cellTexts = texts(cell);
            assertEquals(3, cellTexts.size());
            assertEquals(NAME, cellTexts.get(2).getText());
        }
        // The stored rows are checked as well as the views, so the name must be in the editor's
        // store and not only on screen.
        for (TemplateInfo template : DatabaseHandler.getDbHandler(context).getTemplates()) {
            assertEquals(NAME, DatabaseHandler.getDbHandler(context).getTextInfos(template.getId()).get(2).getText());
        }

        grid.scrollToPosition(0);
        waitUntil("cell 0", () -> grid.findViewHolderForAdapterPosition(0) != null);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.main_rel).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue; later checks see only
        // activities started after this click.
        Intent toEditor = shadowOf(select).getNextStartedActivity();
        assertEquals(NameOnCake.class.getName(), toEditor.getComponent().getClassName());
        // The default -1 means a missing extra fails here rather than reading as position 0.
        assertEquals(0, toEditor.getIntExtra("position", -1));

        // The editor is started from the captured intent, so it sees exactly the extras the grid
        // sent.
        NameOnCake editor = Robolectric.buildActivity(NameOnCake.class, toEditor).setup().get();
        ViewGroup layer = editor.findViewById(R.id.txt_stkr_cake_rel);
        waitUntil("the template texts", () -> texts(layer).size() == 3);
        AutofitTextRel name = texts(layer).get(2);
        AutofitTextRel happy = texts(layer).get(0);
        assertEquals(NAME, name.getText());
        // Kept so the test can show that recolouring changes only the selected text.
        int happyColour = happy.getTextColor();

        // Touching the name selects it and opens the colour and font panel.
        ViewGroup capture = editor.findViewById(R.id.capture_cake_lyt);
        // The point is the middle of the name view, worked out from its position and size in its
        // parent.
        float x = name.getX() + name.getWidth() / 2f;
        float y = name.getY() + name.getHeight() / 2f;
        touch(capture, MotionEvent.ACTION_DOWN, x, y);
        touch(capture, MotionEvent.ACTION_UP, x, y);
        // Half a second of looper time lets posted UI work, such as showing the panel, run before
        // the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(name.getBorderVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.textstickercolor).getVisibility());

        // The right end of the colour bar is its last colour, white; only the selected text takes it.
        View colourBar = editor.findViewById(R.id.textcolorbar);
        // x equals the bar's full width, its right edge; y is the vertical middle.
        touch(colourBar, MotionEvent.ACTION_DOWN, colourBar.getWidth(), colourBar.getHeight() / 2f);
        touch(colourBar, MotionEvent.ACTION_UP, colourBar.getWidth(), colourBar.getHeight() / 2f);
        assertEquals(0xFFFFFFFF, name.getTextColor());
        assertEquals(happyColour, happy.getTextColor());
        assertNotEquals(happyColour, name.getTextColor());

        editor.findViewById(R.id.cake_save).performClick();
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity on the next
        // line still returns it.
        waitUntil("the share screen", () -> shadowOf(editor).peekNextStartedActivity() != null);
        Intent toShare = shadowOf(editor).getNextStartedActivity();
        assertEquals(GalleryShare.class.getName(), toShare.getComponent().getClassName());
        File cakes = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "PhotoOnBirthdayCake/Cakes");
        File[] saved = cakes.listFiles();
        assertNotNull(saved);
        // Exactly one file proves a single save wrote a single image.
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().startsWith("Happy Birthday-") && saved[0].getName().endsWith(".jpg"));
        assertTrue(saved[0].length() > 0);
        String uri = toShare.getStringExtra("uripath");
        assertTrue(uri, uri.startsWith("content://best.live_wallpapers.name_on_birthday_cake_pro.fileprovider/"));
        // A space in the file name appears as %20 in the content URI, so the name is encoded the
        // same way before comparing.
        assertTrue(uri, uri.endsWith(saved[0].getName().replace(" ", "%20")));
        // Saving must leave the selection border hidden.
        assertFalse(name.getBorderVisibility());
    }

    /**
     * NATIVE graphics mode makes bitmap decoding and PNG compression work on real pixel data.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aMissingTemplateClosesTheWaitDialogAndAPhotoWithoutFilePathReachesTheMaskScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The editor's store holds no template for the opened cake.
        DatabaseHandler.getDbHandler(context).resetDatabase();
        // A static bitmap on Resources is set from the cak1 drawable before the editor is created.
        Resources.images_bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.cak1);
        // The intent has no extras. visible() attaches the window so the editor's wait dialog can
        // be shown and then checked.
        NameOnCake editor = Robolectric.buildActivity(NameOnCake.class, new Intent(context, NameOnCake.class)).setup().visible().get();
        waitUntil("the failure", () -> "Template Creation Failed".equals(ShadowToast.getTextOfLatestToast()));
        // getLatestDialog returns the last dialog shown, which has to be closed once the failure
        // toast is up.
        assertFalse("the wait dialog is closed", ShadowDialog.getLatestDialog().isShowing());

        // A picked picture that the media store gives no file path for.
        File photo = new File(context.getCacheDir(), "picked.png");
        // A real 200x200 PNG, so the picked file decodes as an image.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        editor.findViewById(R.id.add_photo_clk).performClick();
        // A second of looper time lets the click's posted work run before the pick request is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ShadowActivity.IntentForResult mask = shadowOf(editor).getNextStartedActivityForResult();
        assertNotNull("Image Not Found", mask);
        assertEquals(BirthdayMaskFrame.class.getName(), mask.intent.getComponent().getClassName());
    }
}
