/*
 * Launch screen that sets screen-size statics, video dimensions and the date format, then fills
 * six promo slots, each an icon and a name that opens a store link when tapped. onCreate sets
 * adsFilePath, then calls setUpSlots, which binds the slot views, creates adsList and calls
 * loadAds. loadAds fills adsList from the JSON file in app storage, or from the built-in arrays if
 * the file is empty, and binds the slots through setGridViewContents. When a network is available
 * it also starts AdsFunctionality; on its completion callback the file is read again and the slots
 * are rebound. Pressing back opens ExitActivity1, and a RESULT_OK from it finishes this activity.
 */
package best.live_wallpapers.name_on_birthday_cake_pro;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import best.live_wallpapers.name_on_birthday_cake_pro.exit.AdsData;
import best.live_wallpapers.name_on_birthday_cake_pro.exit.AdsFunctionality;
import best.live_wallpapers.name_on_birthday_cake_pro.exit.ExitActivity1;
import best.live_wallpapers.name_on_birthday_cake_pro.exit.ThreadCompleteListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoOnCakeLaunch extends  AppCompatActivity
 {

    /**
     * JSON keys read from each entry of the "main_ads" array in getAdsArrayListData.
     */
    public static String KEY_APP_NAME = "app_name";
    public static String KEY_APP_ICON_LINK = "app_icon_link";
    public static String KEY_LOCAL_PATH_FOR_APP_ICON = "local_path_for_app_icon";
    public static String KEY_APP_PLAY_STORE_LINK = "app_play_store_link";
    public static String KEY_VERSION_NUMBER = "version_number";
    public static String URL_SERVER = "https://ads.example/exitpage/allapps_curve.txt";
    public static String URL_NUMBERS_SERVER = "https://ads.example/exitpage/main_exit_numbers.txt";
    /**
     * One fifth of the screen height in pixels, e.g. 1920 / 5 = 384.0.
     */
    public static float theme_height;
    public static int height;
    public static int width;
    /**
     * Static, so the flag outlives this activity instance; only the exit-thread callback in
     * loadAds sets it to true.
     */
    static boolean exitThreadCompleted;
    public static boolean isExitThreadCompleted(){return exitThreadCompleted;}


    AdsFunctionality adsFunctionality;
    ThreadCompleteListener threadListener;

    /**
     * Slot arrays: index i of iconViewIds, nameViewIds, playStoreLinks, appNames and appIconResIds
     * all describe slot i. Each holds six entries, so they must be kept the same length.
     */
    int[] iconViewIds =
           {R.id.iapp1,R.id.iapp2,R.id.iapp3,R.id.iapp4,R.id.iapp5,R.id.iapp6};

    int[] nameViewIds =
            {R.id.app1n,R.id.app2n,R.id.app3n,R.id.app4n,R.id.app5n,R.id.app6n};

    String [] playStoreLinks =
            {"market://details?id=com.example.namevideomaker",
                    "market://details?id=com.example.profilepicmaker",
                    "market://details?id=com.example.videoeditor",
                    "market://details?id=com.example.photocloneeditor",
                    "market://details?id=com.example.nameonbirthdaycake",
                    "market://details?id=com.example.nameart",
                    };

    String [] appNames =
            {"Name Video Maker", "Profile Pic Maker", "Video Editor", "Photo Clone Editor", "Name On Birthday Cake", "Name Art"};

    /**
     * Built-in icons that setGridViewContents uses when a slot's icon file fails to load.
     */
    int[] appIconResIds =
            {R.drawable.app1,R.drawable.app2,R.drawable.app3,R.drawable.app4,R.drawable.app5,R.drawable.app6};
    String adsJson;

    /**
     * Filled by setUpSlots in slot order; setGridViewContents walks it by index.
     */
    ArrayList<MyView> viewHolders = new ArrayList<>();
    ArrayList<AdsData> adsList;
    String adsFilePath;

    private static class MyView
    {
        ImageView icon;
        TextView name;
    }

    /**
     * Expects {"main_ads":[...]}. app_name, the icon link, the store link and the integer
     * version_number are required, and local_path_for_app_icon is optional: its failure is only
     * logged. A JSONException on a required key ends the loop, so entries parsed before it are
     * kept and the rest are dropped. Malformed JSON gives an empty list, never null.
     */
    private ArrayList<AdsData> getAdsArrayListData(String jsonString)
    {
        ArrayList<AdsData> adsList = new ArrayList<>();
        JSONObject mainObject = null;
        try {
            mainObject = new JSONObject(jsonString);
            if(mainObject == JSONObject.NULL)
                return adsList;
            JSONArray mainArray = mainObject.getJSONArray("main_ads");
            if(mainArray.length() > 0)
            {

                for(int i=0;i<mainArray.length();i++)
                {
                    JSONObject aObject = mainArray.getJSONObject(i);
                    if(aObject == JSONObject.NULL)continue;
                     AdsData object = new AdsData();
                    object.setAppName(aObject.getString(KEY_APP_NAME));
                    object.setAppIconServerLink(aObject.getString(KEY_APP_ICON_LINK));
                    try
                    {
                        object.setPhonePathForAppIcon(aObject.getString(KEY_LOCAL_PATH_FOR_APP_ICON));
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    object.setAppPlayStoreLink(aObject.getString(KEY_APP_PLAY_STORE_LINK));
                    object.setVersionNumber(aObject.getInt(KEY_VERSION_NUMBER));

                    adsList.add(object);

                }
            }

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return adsList;
    }


    /**
     * True only when an active network exists and reports connected; loadAds uses it to decide
     * whether to start the background fetch.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = null;
        if (connectivityManager != null) {
            activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        }
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Registered as a field initializer, so the launcher exists before the activity starts, which
     * the Activity Result API requires. Only RESULT_OK from the exit screen closes this activity;
     * any other result leaves it open.
     */
    ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            if (result.getResultCode() == RESULT_OK) {
                System.gc();
                Runtime.getRuntime().gc();
                finish();
            }

        }
    });

    /**
     * Used by getStringPreference to obtain a Context for the default SharedPreferences.
     */
    WeakReference<PhotoOnCakeLaunch> activityRef;
    @Override
    public void onBackPressed() {

        // Back does not close the activity directly; the exit screen's result decides that through
        // resultLauncher.
        Intent in = new Intent(getApplicationContext(), ExitActivity1.class);
        resultLauncher.launch(in);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main11);
        // Must be set before getStringPreference runs a few lines below.
        activityRef = new WeakReference<>(this);
        // Read by getSelectedAdsDataFromPhone, so it must be set before setUpSlots() runs.
        adsFilePath = getFilesDir().getAbsolutePath()+"/Glauncherads/mainAds.txt";
        Language1.applyLanguage(PhotoOnCakeLaunch.this);
        String selected_date_format = getStringPreference("string", "selected_date_format");
        // Fallback chain: the saved preference, then the pattern derived from the system format,
        // then the first entry of R.array.date_format. Only a 10-character value is accepted, e.g.
        // "dd/MM/YYYY"; a missing preference comes back as "" and fails the check.
        if (selected_date_format.length()!=10){
            selected_date_format = getDatePattern();
            if (selected_date_format.length()!=10){
                selected_date_format =  getResources().getStringArray(R.array.date_format)[0];
            }
        }
        new ChangeDateFormat(selected_date_format);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        width = displayMetrics.widthPixels;
        height = displayMetrics.heightPixels;

        theme_height = (((float) height) / ((float) 5));


        // video size must be even
        if (PhotoOnCakeLaunch.width % 2 == 0) {
            // Video frames are square, with the side equal to the screen width.
            MyApplication.VIDEO_WIDTH = width;
            MyApplication.VIDEO_HEIGHT = width;
        }
        else {
            // Example: a width of 1081 gives a 1080 x 1080 video.
            MyApplication.VIDEO_WIDTH = width - 1;
            MyApplication.VIDEO_HEIGHT = width - 1;
        }

        Animation a = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.start_bounce);
        RelativeLayout start = findViewById(R.id.start_b);
        start.startAnimation(a);
        start.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Starts the main screen on top; this activity stays on the back stack.
                Intent i = new Intent(getApplicationContext(), PhotoOnBirthdayCakeMain.class);
                startActivity(i);
            }
        });
        // Must follow setContentView so findViewById in setUpSlots resolves the slot views.
        setUpSlots();
    }

    /**
     * Relies on setUpSlots having created adsList, because the fallback branch appends to it.
     * Slots are bound at once from local data, before any network fetch starts.
     */
    public void loadAds() {
        try {
            adsJson = getSelectedAdsDataFromPhone();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        if(adsJson!=null && adsJson.length()>0) {
            adsList = getAdsArrayListData(adsJson);
        }else {
            // Fallback entries get only a name and a store link; no icon path is set.
            for (int i=0;i < appNames.length;i++) {
                AdsData object = new AdsData();
                object.setAppName(appNames[i]);
                object.setAppPlayStoreLink(playStoreLinks[i]);
                adsList.add(object);
            }
        }
        setGridViewContents();
        if (isNetworkAvailable()) {
            threadListener = new ThreadCompleteListener() {
                @Override
                public void notifyOfExitThreadComplete() {
                    // Only records completion; nothing in this class waits on it.
                    exitThreadCompleted=true;
                }

                @Override
                public void notifyOfMainThreadComplete() {
                            // runOnUiThread makes the new Handler use the main looper, so the
                            // delayed rebind touches views on the UI thread. After 500 ms the file
                            // is read again, and the slots change only if it is non-empty, so an
                            // empty read keeps the current contents.
                            runOnUiThread(() -> {
                                    new Handler().postDelayed(() -> {
                                            String selectedAdsDataFromPhone = null;
                                            try {
                                                selectedAdsDataFromPhone = getSelectedAdsDataFromPhone();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            if (selectedAdsDataFromPhone != null && selectedAdsDataFromPhone.length() > 0) {
                                                    adsList = getAdsArrayListData(selectedAdsDataFromPhone);
                                                setGridViewContents();
                                            }
                                    },500);
                            });
                }
            };
            // Given the application context rather than the activity, together with the listener
            // above.
            adsFunctionality = new AdsFunctionality(getApplicationContext(), threadListener);
            adsFunctionality.start();

        }

    }

    /**
     * Joins the file's lines with no separator, which leaves JSON intact. A missing file gives "".
     * On an IOException any partial text is discarded and "" is returned. The reader is closed in
     * finally on every path.
     */
    public String getSelectedAdsDataFromPhone() {

        StringBuilder jsonResponse = new StringBuilder();
        File adsFile = new File(adsFilePath);
        BufferedReader br = null;
        try {
            if (adsFile.exists()) {
                br = new BufferedReader(new FileReader(adsFile));
                String line;
                while ((line = br.readLine()) != null) {
                    jsonResponse.append(line);
                }
                return jsonResponse.toString();
            }

        } catch (IOException e) {
            e.printStackTrace();
            if (jsonResponse.length() > 0) {
                jsonResponse.delete(0, jsonResponse.length());
            }
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return jsonResponse.toString();
    }

    /**
     * Only slots whose index is below adsList.size() are touched; the rest keep their previous
     * content. The icon is loaded from the entry's local path with disk caching off, so a
     * rewritten file is not served from cache. Name and click handler are set at once below, and
     * set again by the listener when Glide finishes.
     */
    private void setGridViewContents() {
        for (int x = 0; x< viewHolders.size();x++) {
            final MyView viewHolder = viewHolders.get(x);
            // Effectively final copy of the index, used by the listener and lambdas.
            int finalX = x;
            if(finalX <adsList.size()) {
                try {
                    Glide.with(getApplicationContext())
                            .load("file://"+adsList.get(x).getPhonePathForAppIcon())
                            .dontAnimate()
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .listener(new RequestListener<String, GlideDrawable>() {
                                @Override
                                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                    AdsData object = new AdsData();
                                    // The load failed, so the slot falls back to its built-in
                                    // icon, name and link for the same index.
                                    viewHolder.icon.setImageResource(appIconResIds[finalX]);
                                    object.setAppName(appNames[finalX]);
                                    object.setAppPlayStoreLink(playStoreLinks[finalX]);
                                    // Replacing the entry means later taps on this slot open the
                                    // built-in link.
                                    adsList.set(finalX,object);
                                    viewHolder.name.setText(adsList.get(finalX).getAppName());

                                    viewHolder.icon.setOnClickListener(view -> {
                                        try {
                                            Uri uri = Uri.parse(adsList.get(finalX).getAppPlayStoreLink());
                                            Intent goToMarket = new Intent(Intent.ACTION_VIEW);
                                            goToMarket.setData(uri);
                                            startActivity(goToMarket);
                                        } catch (Exception e1) {
                                            e1.printStackTrace();
                                        }
                                    });

                                    // Returning true marks the failure as handled, so Glide does
                                    // not apply its own failure handling to the ImageView.
                                    return true;
                                }

                                @Override
                                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                    viewHolder.name.setText(adsList.get(finalX).getAppName());


                                    viewHolder.icon.setOnClickListener(view -> {
                                        try {
                                            Uri uri = Uri.parse(adsList.get(finalX).getAppPlayStoreLink());
                                            Intent goToMarket = new Intent(Intent.ACTION_VIEW);
                                            goToMarket.setData(uri);
                                            startActivity(goToMarket);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    });
                                    // Returning false lets Glide put the loaded drawable into the
                                    // ImageView.
                                    return false;
                                }
                            })
                            .into(viewHolder.icon)
                    ;
                } catch (Exception e) {
                    // icon loading is optional; name and link are still set below
                }
                // Set right away, since Glide reports its result only later.
                viewHolder.name.setText(adsList.get(finalX).getAppName());

                // The link is looked up in adsList at tap time, so a later refresh changes where
                // the tap leads. If the refreshed list is shorter, the lookup throws inside the
                // try and the tap only logs.
                viewHolder.icon.setOnClickListener(view -> {
                    try {
                        Uri uri = Uri.parse(adsList.get(finalX).getAppPlayStoreLink());
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW);
                        goToMarket.setData(uri);
                        startActivity(goToMarket);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            }
        }
    }

    /**
     * Binds the slots in array order, then creates adsList before loadAds appends to it.
     */
    public void setUpSlots() {
        // The slot count comes from iconViewIds; nameViewIds is read with the same index, so it
        // must be at least as long.
        for(int i=0;i< iconViewIds.length;i++)
        {
            MyView viewHolder = new MyView();

            viewHolder.icon = findViewById(iconViewIds[i]);
            viewHolder.name = findViewById(nameViewIds[i]);

            viewHolders.add(viewHolder);
        }
        adsList = new ArrayList<>();
        loadAds();
    }

    /**
     * Only the "string" type is handled; any other type, or a missing key, returns "".
     */
    public String getStringPreference(String dataType, String key) {
        String result = "";
        switch (dataType) {
            case "string":
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activityRef.get());
                result = pref.getString(key, "");
                break;
        }
        return result;
    }

    /**
     * Formats 25 December 2013 with the system short date format, splits it on "-" and turns each
     * field into a token by value, joining at most three fields with "/". Example: "25-12-2013"
     * gives "dd/MM/YYYY", 10 characters, which is accepted. "12/25/2013" does not split, so only
     * "/" is built and R.array.date_format[0] is used instead; "25-12-13" gives "dd/MM/", 6
     * characters, and also falls back.
     */
    public String getDatePattern() {
        String datePattern = "";

        Calendar sampleDate = Calendar.getInstance();
        sampleDate.set(Calendar.YEAR, 2013);
        sampleDate.set(Calendar.MONTH, Calendar.DECEMBER);
        sampleDate.set(Calendar.DATE, 25);

        String s = DateFormat.getDateFormat(getApplicationContext()).format(sampleDate.getTime());
        String[] split = s.split("-");

        StringBuilder sb = new StringBuilder();

        int count = 0;
        for (String s1 : split) {

            if (s1.equals("25"))
                sb.append("dd");
            if (s1.equals("12"))
                sb.append("MM");
            if (s1.equals("2013"))
                sb.append("YYYY");
            // Stops after the third field, before its separator, so there is no trailing "/".
            if (count == 2)
                break;
            sb.append("/");
            count++;
        }
        if (sb.length() == 10) {
            datePattern = sb.toString();
        } else {

            datePattern = getResources().getStringArray(R.array.date_format)[0];
        }

        return datePattern;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // For request code 0, loadAds runs again only when exactly two results come back and both
        // are granted. Otherwise the list is reset to the six built-in entries and rebound.
        if (requestCode == 0) {
            if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                loadAds();
            } else {
                adsList.clear();
                for (int i = 0; i < appNames.length; i++) {
                    AdsData object = new AdsData();
                    object.setAppName(appNames[i]);
                    object.setAppPlayStoreLink(playStoreLinks[i]);
                    adsList.add(object);
                }
                setGridViewContents();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

}
