package best.live_wallpapers.name_on_birthday_cake_pro.name_on_cake;

import android.content.Context;

import java.util.ArrayList;

/**
 * The grid's templates (the home screen and a birthday's screen write them at thumbnail scale,
 * NameOnCakeSelect reads them by template id). A separate database from DatabaseHandler.
 */
public class DatabaseHandler_2 extends TemplateStore {
    private static final String DATABASE_NAME = "NameOnCakeThumbTemplates.db";
    private static DatabaseHandler_2 instance;

    private DatabaseHandler_2(Context context) {
        super(context, DATABASE_NAME);
    }

    public static synchronized DatabaseHandler_2 getDbHandler(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            instance = new DatabaseHandler_2(appContext);
        }
        return instance;
    }

    public ArrayList<TextInfo> getTextInfoList(int templateId) {
        return readTextInfos(templateId);
    }
}
