/*
 * Downloads promoted-app data on a background thread and caches it as two JSON files plus icon
 * images under the app's private files directory. run drives the flow: readApps turns the first
 * download into AdsData objects, the second download supplies index lists, and writeAds runs for
 * the launch list and then for the exit list. Icons already on disk are reused. The listener hears
 * of the main list only after its file is written, and hears of the exit list in every case,
 * including failure, because that call sits in the finally block.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.exit;

import android.content.Context;

import best.live_wallpapers.name_on_birthday_cake_pro.PhotoOnCakeLaunch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Fetches the promoted apps and their icons, writes the launch screen's list to
 * Glauncherads/mainAds.txt and the exit screen's to Glauncherads/exitAds.txt, and tells the
 * listener after each. The server lists every app (a JSON array) and which of them go on each screen
 * ({"main":[indexes],"exit":[indexes]}). When the server can't be reached, no file is written and
 * the screens keep their built-in apps.
 */
public class AdsFunctionality extends Thread {

    /**
     * Applies separately to connecting and to each blocking read, so it bounds each wait, not a
     * whole download.
     */
    private static final int TIMEOUT_MS = 5000;

    private final Context context;
    private final ThreadCompleteListener listener;

    public AdsFunctionality(Context context, ThreadCompleteListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void run() {
        // Lives under getFilesDir, so the files are private to the app and need no storage
        // permission.
        File adsDir = new File(context.getFilesDir(), "Glauncherads");
        try {
            // The app list is fetched first; if this download or its parsing fails, the numbers
            // are never fetched and no file is written.
            ArrayList<AdsData> allApps = readApps(new String(download(PhotoOnCakeLaunch.URL_SERVER), "UTF-8"));
            AdsNumbers adsNumbers = new AdsNumbers();
            adsNumbers.setNumbersString(new String(download(PhotoOnCakeLaunch.URL_NUMBERS_SERVER), "UTF-8"));
            // A response without a "main" or "exit" array throws JSONException at getJSONArray,
            // which ends the run before any further writes.
            JSONObject numbers = new JSONObject(adsNumbers.getNumbersString());
            // mkdirs is tried only when the directory is missing; if it cannot be created, the run
            // stops here and the finally block still sends the exit notification.
            if (!adsDir.isDirectory() && !adsDir.mkdirs()) {
                return;
            }
            writeAds(adsDir, allApps, numbers.getJSONArray("main"), "main_ads", "mainAds.txt");
            // Sent only after mainAds.txt is complete; if writing it throws, this call is skipped
            // and exitAds.txt is not written either.
            listener.notifyOfMainThreadComplete();
            writeAds(adsDir, allApps, numbers.getJSONArray("exit"), "exit_ads", "exitAds.txt");
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        } finally {
            // Runs on whichever thread executes run, which is the worker thread when started with
            // start(), so listeners must switch threads themselves before touching views.
            listener.notifyOfExitThreadComplete();
        }
    }

    private ArrayList<AdsData> readApps(String json) throws JSONException {
        ArrayList<AdsData> apps = new ArrayList<>();
        // A missing key or wrongly typed value in any entry throws, so one bad entry discards the
        // whole list.
        JSONArray array = new JSONArray(json);
        for (int i = 0; i < array.length(); i++) {
            JSONObject app = array.getJSONObject(i);
            AdsData adsData = new AdsData();
            adsData.setAppName(app.getString(PhotoOnCakeLaunch.KEY_APP_NAME));
            adsData.setAppIconServerLink(app.getString(PhotoOnCakeLaunch.KEY_APP_ICON_LINK));
            adsData.setAppPlayStoreLink(app.getString(PhotoOnCakeLaunch.KEY_APP_PLAY_STORE_LINK));
            adsData.setVersionNumber(app.getInt(PhotoOnCakeLaunch.KEY_VERSION_NUMBER));
            apps.add(adsData);
        }
        return apps;
    }

    /**
     * Writes {"KEY":[...]} for the apps at the given indexes. An icon is downloaded again only when
     * its app's version number changes.
     */
    private void writeAds(File adsDir, ArrayList<AdsData> allApps, JSONArray indexes, String key, String fileName)
            throws IOException, JSONException {
        JSONArray ads = new JSONArray();
        for (int i = 0; i < indexes.length(); i++) {
            int index = indexes.getInt(i);
            // Indexes outside the app list are skipped silently; a duplicate index lists the same
            // app twice and reuses its icon file.
            if (index < 0 || index >= allApps.size()) {
                continue;
            }
            AdsData adsData = new AdsData().copyAdsData(allApps.get(index));
            // The name holds both index and version, e.g. index 3 at version 7 gives icon_3_7.png;
            // a new version yields a new name and a fresh download, while older files are left in
            // place.
            File icon = new File(adsDir, "icon_" + index + "_" + adsData.getVersionNumber() + ".png");
            if (!icon.exists()) {
                writeFile(icon, download(adsData.getAppIconServerLink()));
            }
            adsData.setPhonePathForAppIcon(icon.getAbsolutePath());
            ads.put(new JSONObject()
                    .put(PhotoOnCakeLaunch.KEY_APP_NAME, adsData.getAppName())
                    .put(PhotoOnCakeLaunch.KEY_APP_ICON_LINK, adsData.getAppIconServerLink())
                    .put(PhotoOnCakeLaunch.KEY_LOCAL_PATH_FOR_APP_ICON, adsData.getPhonePathForAppIcon())
                    .put(PhotoOnCakeLaunch.KEY_APP_PLAY_STORE_LINK, adsData.getAppPlayStoreLink())
                    .put(PhotoOnCakeLaunch.KEY_VERSION_NUMBER, adsData.getVersionNumber()));
        }
        // Overwrites the whole file, e.g. {"main_ads":[{...},{...}]}, each entry also carrying the
        // local icon path set above.
        writeFile(new File(adsDir, fileName), new JSONObject().put(key, ads).toString().getBytes("UTF-8"));
    }

    private static byte[] download(String link) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(link).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        // getInputStream throws an IOException for an HTTP error status, so error pages are never
        // saved as data.
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            // Reads the whole body into memory, so the method suits small payloads such as JSON
            // and icons.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        } finally {
            // Runs after the stream is closed by try-with-resources, whether or not reading
            // succeeded.
            connection.disconnect();
        }
    }

    private static void writeFile(File file, byte[] data) throws IOException {
        // FileOutputStream truncates any existing file before writing.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
    }
}
