package best.live_wallpapers.name_on_birthday_cake_pro.name_on_cake;

import android.content.Context;

import java.util.ArrayList;

/**
 * The editor's templates (NameOnCakeSelect writes them at editor scale, NameOnCake reads them).
 * One handler per application; after close it opens again on the next use.
 */
public class DatabaseHandler extends TemplateStore {
    private static final String DATABASE_NAME = "NameOnCakeTemplates.db";
    private static DatabaseHandler instance;

    private DatabaseHandler(Context context) {
        super(context, DATABASE_NAME);
    }

    public static synchronized DatabaseHandler getDbHandler(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            instance = new DatabaseHandler(appContext);
        }
        return instance;
    }

    public ArrayList<TemplateInfo> getTemplates() {
        return readTemplates();
    }

    public ArrayList<TextInfo> getTextInfos(int templateId) {
        return readTextInfos(templateId);
    }
}
