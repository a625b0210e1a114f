/*
 * Writes rows through the DatabaseHandler_2 and DatabaseHandler singletons, closes each handle,
 * then reads the rows back through fresh getDbHandler calls. The first test checks id numbering
 * after a reset and the rows read back per template; the second checks that templates come back in
 * insertion order and that the two stores do not share rows.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.name_on_cake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * The rules the name-on-cake screens rest on: the grid asks DatabaseHandler_2 for template
 * position + 1, so a reset store numbers templates from 1 again; the editor indexes
 * DatabaseHandler's templates by grid position, so they come back in insertion order; both are
 * closed after each use and used again; and the two are separate stores.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateDatabasesTest {

    /**
     * Passes the name twice; the second test reads it back through getThumbUri.
     */
    private static TemplateInfo template(String name) {
        return new TemplateInfo(name, name, "3:5", "Background", "90", "FREESTYLE", "", "", "", 0, 0);
    }

    /**
     * x is 18 * order, so order 3 gives 54, which the first test checks. The width is always 250.
     */
    private static TextInfo text(int templateId, String text, int order) {
        return new TextInfo(templateId, text, "fonts/nyala.ttf", 0xFFFC6002, 255, 0, 0, 0, "0", 0, 0,
                18f * order, 380f, 250, 82, 0, "TEXT", order, 0, 0, 0, 0, 0, "", "", "");
    }

    @Test
    public void resetStoreNumbersTemplatesFromOneAndIsReusedAfterClose() {
        Context context = RuntimeEnvironment.getApplication();
        DatabaseHandler_2 grid = DatabaseHandler_2.getDbHandler(context);
        grid.resetDatabase();
        grid.insertTemplateRow(template("old1"));
        grid.insertTemplateRow(template("old2"));

        // Rows old1 and old2 had ids 1 and 2. After this reset the new ids must start again at 1,
        // so the reset clears the id counter as well as the rows.
        grid.resetDatabase();
        String[] cakes = {"cak1", "cak2", "cak10"};
        for (int i = 0; i < cakes.length; i++) {
            int id = (int) grid.insertTemplateRow(template(cakes[i]));
            assertEquals(i + 1, id);
            grid.insertTextInfoRow(text(id, "Happy", 1));
            grid.insertTextInfoRow(text(id, "Birthday", 2));
            grid.insertTextInfoRow(text(id, "Anna " + cakes[i], 3));
        }
        // Closing and then reading through a new getDbHandler call shows the handle can be used
        // again after close.
        grid.close();

        // Id 3 is the third template, cak10; its third text, inserted with order 3, is read at
        // index 2.
        ArrayList<TextInfo> rows = DatabaseHandler_2.getDbHandler(context).getTextInfoList(3);
        DatabaseHandler_2.getDbHandler(context).close();
        assertEquals(3, rows.size());
        assertEquals("Anna cak10", rows.get(2).getText());
        assertEquals(54f, rows.get(2).getPosX(), 0.001f);
        assertEquals(250, rows.get(2).getWidth());
        assertNotEquals(rows.get(0).getTextId(), rows.get(1).getTextId());
        assertNotEquals(rows.get(1).getTextId(), rows.get(2).getTextId());
        // Template id 4 was never inserted, so the read must give an empty list.
        assertEquals(0, DatabaseHandler_2.getDbHandler(context).getTextInfoList(4).size());
    }

    @Test
    public void editorTemplatesKeepInsertionOrderInTheirOwnStore() {
        Context context = RuntimeEnvironment.getApplication();
        DatabaseHandler_2 grid = DatabaseHandler_2.getDbHandler(context);
        grid.resetDatabase();
        int gridId = (int) grid.insertTemplateRow(template("cak1"));
        grid.insertTextInfoRow(text(gridId, "Grid", 1));

        DatabaseHandler editor = DatabaseHandler.getDbHandler(context);
        editor.resetDatabase();
        // The order is not alphabetical on purpose. Sorted as strings it would be cak1, cak10,
        // cak2, cak3, cak4, which would put cak10 at index 1 instead of 2 and fail the loop below.
        String[] cakes = {"cak1", "cak2", "cak10", "cak4", "cak3"};
        for (String cake : cakes) {
            int id = (int) editor.insertTemplateRow(template(cake));
            editor.insertTextInfoRow(text(id, cake + " name", 3));
        }
        editor.close();

        ArrayList<TemplateInfo> templates = DatabaseHandler.getDbHandler(context).getTemplates();
        assertEquals(cakes.length, templates.size());
        for (int i = 0; i < cakes.length; i++) {
            assertEquals(cakes[i], templates.get(i).getThumbUri());
            // Ids must also rise with insertion order, so they follow the same order the editor
            // indexes by.
            if (i > 0) assertTrue(templates.get(i).getId() > templates.get(i - 1).getId());
        }
        // Index 2 is cak10, the third insert; its single text row proves the rows are keyed to
        // that template's id.
        ArrayList<TextInfo> texts = DatabaseHandler.getDbHandler(context).getTextInfos(templates.get(2).getId());
        assertEquals(1, texts.size());
        assertEquals("cak10 name", texts.get(0).getText());

        // Resetting the editor's store leaves the grid's rows alone.
        assertEquals("Grid", DatabaseHandler_2.getDbHandler(context).getTextInfoList(gridId).get(0).getText());
    }
}
