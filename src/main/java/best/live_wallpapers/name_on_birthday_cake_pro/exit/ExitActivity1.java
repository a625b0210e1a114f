/*
 * Shows a six-slot grid of promoted apps, where each slot has an animated icon and a name that
 * opens the app's store link when tapped. onCreate reads a JSON file from the app's private files
 * directory into a list of AdsData. It falls back to built-in names and links when that file is
 * empty or absent, and setGridViewContents then binds the list to the slots through Glide. A
 * handler polls a static completion flag on PhotoOnCakeLaunch every two seconds and, once the flag
 * is set, rereads the file and rebinds the grid.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.exit;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import best.live_wallpapers.name_on_birthday_cake_pro.PhotoOnCakeLaunch;
import best.live_wallpapers.name_on_birthday_cake_pro.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExitActivity1 extends AppCompatActivity
{
    /**
     * Runs the completion poll on the main thread; onDestroy clears it so the poll stops with the
     * activity.
     */
    Handler mHandler = new Handler();
    /**
     * Holds one entry per grid slot, in the same order as imageIds and nameTextIds.
     */
    ArrayList<MyView> myViews;
    String selectedAdsData;
    /**
     * imageIds and nameTextIds are parallel: index i gives the icon and label of slot i, for six
     * slots in all.
     */
    int []imageIds = new int[]{R.id.img1o,R.id.img2o,R.id.img3o,R.id.img4o,R.id.img5o,R.id.img6o};
    int []nameTextIds = new int[]{R.id.name1o,R.id.name2o,R.id.name3o,R.id.name4o,R.id.name5o,R.id.name6o};
    /**
     * playStoreLinks, appNames and fallbackIconIds are parallel by index and are used twice: as
     * the whole list when no saved data exists, and as the replacement for slot i when its icon
     * fails to load.
     */
    String [] playStoreLinks = new String[]{
        "market://details?id=best.live_wallpapers.photo_audio_album",
                "market://details?id=best.live_wallpapers.face_projector_photo_frames",
                "market://details?id=best.blurbackground.DSLReffect",
                "market://details?id=best.live_wallpapers.name_on_birthday_cake_pro",
                "market://details?id=best.live_wallpapers.name_on_anniversary_cake",
                "market://details?id=com.galaxylauncher.newyear.greetings2022.photo.frames.video.maker"};
    String [] appNames = new String[]{"Photo Audio Album","Face Projector","Blur Background Photo Editor",
            "Photo On Birthday Cake","Name On Anniversary Cake","Background Changer"};
    int [] fallbackIconIds = new int[]{R.drawable.app7,R.drawable.app8, R.drawable.app9,
            R.drawable.app10, R.drawable.app11, R.drawable.app12};
    /**
     * The list the grid is bound to. It can be shorter or longer than the six slots, and only its
     * first six entries are shown.
     */
    ArrayList<AdsData> exitAdsDataFromPhoneArrayList;
    String exitAdsFilePath;

    /**
     * Back reports RESULT_OK to the caller, the same as the close button. The back image finishes
     * without setting a result, which leaves the default RESULT_CANCELED.
     */
    @Override
    public void onBackPressed()
    {
        System.gc();
        Runtime.getRuntime().gc();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exit_new);

        // Path of the saved ads JSON, which getSelectedAdsDataFromPhone reads on start and again
        // after the poll sees completion.
        exitAdsFilePath = getFilesDir().getAbsolutePath()+"/Glauncherads/exitAds.txt";

        // A single Animation instance is shared by all six icons.
        Animation anim = AnimationUtils.loadAnimation(ExitActivity1.this, R.anim.tilt);

        ImageView im_back_exit = findViewById(R.id.back_exit);
        ImageView im_close_exit = findViewById(R.id.close_exit);

        im_back_exit.setOnClickListener(v -> {
        
                finish();       
        });

        im_close_exit.setOnClickListener(v -> {
        
                setResult(RESULT_OK);
                finish();
        
        });

        myViews = new ArrayList<>();

        // Relies on imageIds and nameTextIds having equal lengths.
        for(int i = 0;i<imageIds.length;i++)
        {
            MyView myView = new MyView();
            myView.iconView =  findViewById(imageIds[i]);
            myView.nameView = findViewById(nameTextIds[i]);
            myView.iconView.startAnimation(anim);
            myViews.add(myView);
        }
        exitAdsDataFromPhoneArrayList = new ArrayList<>();
        // A missing or unreadable file yields an empty string, which sends control to the fallback
        // branch below.
        try {
            selectedAdsData = getSelectedAdsDataFromPhone();
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        if(selectedAdsData!=null && selectedAdsData.length()>0)
        {
            // If the JSON fails part-way, the list holds only the entries read before the error,
            // possibly none; an empty result leaves every slot unbound instead of using the
            // fallback.
            exitAdsDataFromPhoneArrayList = getAdsArrayListData(selectedAdsData);
        }
        else
        {
            // Fallback entries carry only a name and a store link, with no icon path.
            for(int i = 0;i<playStoreLinks.length;i++)
            {
                AdsData adsData = new AdsData();
                adsData.setAppPlayStoreLink(playStoreLinks[i]);
                adsData.setAppName(appNames[i]);
                exitAdsDataFromPhoneArrayList.add(adsData);
            }
        }
        setGridViewContents();
        // Poll until the exit ads download finishes, then reload the grid from the saved file
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // While the flag is unset, the check reposts itself every 2000 ms. Once it is
                    // set, the file is reread a single time 500 ms later, and the grid is rebound
                    // only if the file now has content.
                    if (PhotoOnCakeLaunch.isExitThreadCompleted()) {
                        runOnUiThread(() -> new Handler().postDelayed(() -> {
                            String newAdsDataFromPhone = null;
                            try {
                                newAdsDataFromPhone = getSelectedAdsDataFromPhone();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (newAdsDataFromPhone != null && newAdsDataFromPhone.length() > 0) {
                                exitAdsDataFromPhoneArrayList = getAdsArrayListData(newAdsDataFromPhone);
                                setGridViewContents();
                            }

                        }, 500));
                    } else
                        mHandler.postDelayed(this, 2000);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing all callbacks stops the reposting poll so it does not keep running after the
        // activity is gone.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Binds each slot i to list entry i and leaves slots beyond the list's size untouched. The
     * label and click action are set only inside the Glide callbacks, so a slot gets its name only
     * after its icon load succeeds or fails.
     */
    private void setGridViewContents() {
        for (int i = 0;i<myViews.size();i++)
        {
            MyView myView = myViews.get(i);
            // A copy of i that the anonymous listener and the lambdas can capture, since i itself
            // changes.
            int index = i;
            if(i<exitAdsDataFromPhoneArrayList.size()) {
                try {
                    Glide.with(getApplicationContext()).load("file://" + exitAdsDataFromPhoneArrayList.get(i).getPhonePathForAppIcon()).dontAnimate()
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .listener(new RequestListener<String, GlideDrawable>() {
                                @Override
                                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                    AdsData adsData = new AdsData();
                                    myView.iconView.setImageResource(fallbackIconIds[index]);
                                    adsData.setAppName(appNames[index]);
                                    adsData.setAppPlayStoreLink(playStoreLinks[index]);
                                    exitAdsDataFromPhoneArrayList.set(index, adsData);
                                    myView.nameView.setText(exitAdsDataFromPhoneArrayList.get(index).getAppName());
                                    myView.iconView.setOnClickListener(v -> {

                                            try {
                                                // Reads the entry when tapped, so it follows any
                                                // later replacement at that index.
                                                Uri uri = Uri.parse(exitAdsDataFromPhoneArrayList.get(index).getAppPlayStoreLink());
                                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                                intent.setData(uri);
                                                startActivity(intent);
                                            } catch (Exception e1) {
                                                e1.printStackTrace();
                                            }
                                    });

                                    return true;
                                }

                                @Override
                                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                    System.out.println("SUCCESS" + index);
                                    myView.nameView.setText(exitAdsDataFromPhoneArrayList.get(index).getAppName());
                                    myView.iconView.setOnClickListener(v -> {

                                            try {
                                                Uri uri = Uri.parse(exitAdsDataFromPhoneArrayList.get(index).getAppPlayStoreLink());
                                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                                intent.setData(uri);
                                                startActivity(intent);
                                            } catch (Exception e1) {
                                                e1.printStackTrace();
                                            }
                                    });

                                    // Returning false lets Glide put the loaded drawable into the
                                    // icon view itself.
                                    return false;
                                }
                            })

                            .into(myView.iconView);
                } catch (Exception ignored) {
                }
            }
            }
    }

    /**
     * Pairs the icon view and label view of one grid slot.
     */
    private class MyView
    {
        ImageView iconView;
        TextView nameView;
    }

    /**
     * Expects an object with an exit_ads array in which each entry needs an app name, an icon
     * link, a store link and an integer version under the PhotoOnCakeLaunch keys. A missing
     * required key throws JSONException, which ends parsing and returns the entries added so far.
     * A missing icon path is caught per entry and leaves that field null.
     */
    private ArrayList<AdsData> getAdsArrayListData(String selectedAdsData) {
        ArrayList<AdsData> adsDataArrayList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(selectedAdsData);
            if(jsonObject!=JSONObject.NULL)
            {
                JSONArray jsonArray = jsonObject.getJSONArray("exit_ads");
                if(jsonArray!=null && jsonArray.length()>0)
                {
                    for(int i = 0;i<jsonArray.length();i++)
                    {
                        JSONObject eachasset = jsonArray.getJSONObject(i);
                        if(eachasset!=JSONObject.NULL)
                        {
                            AdsData adsData = new AdsData();
                            adsData.setAppName(eachasset.getString(PhotoOnCakeLaunch.KEY_APP_NAME));
                            adsData.setAppIconServerLink(eachasset.getString(PhotoOnCakeLaunch.KEY_APP_ICON_LINK));
                            try {
                                String phoneFilePath = eachasset.getString(PhotoOnCakeLaunch.KEY_LOCAL_PATH_FOR_APP_ICON);
                                if(phoneFilePath!=null)
                                {
                                    adsData.setPhonePathForAppIcon(phoneFilePath);
                                }
                            }catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                            adsData.setAppPlayStoreLink(eachasset.getString(PhotoOnCakeLaunch.KEY_APP_PLAY_STORE_LINK));
                            adsData.setVersionNumber(eachasset.getInt(PhotoOnCakeLaunch.KEY_VERSION_NUMBER));
                            adsDataArrayList.add(adsData);
                        }
                    }

                }
            }
        }catch (JSONException e)
        {
            e.printStackTrace();
        }
        return adsDataArrayList;
    }

    /**
     * Joins the file's lines with their line breaks removed. Returns an empty string when the file
     * is absent or a read error occurs, and discards any text read before the error.
     */
    public String getSelectedAdsDataFromPhone()
    {
        StringBuilder text = new StringBuilder();
        File file = new File(exitAdsFilePath);
        if(file.exists()) {
            BufferedReader br = null;
            try {
                br = new BufferedReader(new FileReader(file));
                String line;
                while ((line = br.readLine()) != null) {
                    text.append(line);
                }

            } catch (IOException e) {
                e.printStackTrace();
                if(text.length()>0)
                    text.delete(0, text.length());
            } finally {
                // Closed in finally so the reader is released whether or not reading failed.
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return text.toString();
    }
}
