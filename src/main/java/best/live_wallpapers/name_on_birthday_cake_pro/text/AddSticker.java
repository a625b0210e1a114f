/*
 * Shows a three-column grid of thirty sticker images and returns the one tapped to the activity
 * that opened it. onCreate first builds an optional banner ad and then wires up the grid. A tap
 * sets result code 101, puts the grid position in the "pos" extra and closes the screen, so the
 * caller reads that position against the order of stickerIds. onDestroy detaches the adapter and
 * tears down the ad view if onCreate made one.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.text;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import best.live_wallpapers.name_on_birthday_cake_pro.MyApplication;
import best.live_wallpapers.name_on_birthday_cake_pro.R;
import best.live_wallpapers.name_on_birthday_cake_pro.birthday_video.Constants;
import best.live_wallpapers.name_on_birthday_cake_pro.unified.GalaxyAdsUtils;
import best.live_wallpapers.name_on_birthday_cake_pro.unified.RecyclerItemClickListener;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.lang.ref.WeakReference;

public class AddSticker extends AppCompatActivity {
    RecyclerView recyclerView;
    ImageView backButton;
    private Frames_Adapter adapter;
    WeakReference<Activity> activityRef;
    FrameLayout frameLayout;
    AdView adView;
    /**
     * The order here matters because a tap at grid position n is reported as n; for example, the
     * third cell of the second row is position 5, which is sticker6.
     */
    final int[] stickerIds = {
            R.mipmap.sticker1, R.mipmap.sticker2, R.mipmap.sticker3,
            R.mipmap.sticker4, R.mipmap.sticker5, R.mipmap.sticker6,
            R.mipmap.sticker7, R.mipmap.sticker8, R.mipmap.sticker9,
            R.mipmap.sticker10, R.mipmap.sticker11, R.mipmap.sticker12,
            R.mipmap.sticker13, R.mipmap.sticker14, R.mipmap.sticker15,
            R.mipmap.sticker16, R.mipmap.sticker17, R.mipmap.sticker18,
            R.mipmap.sticker19, R.mipmap.sticker20, R.mipmap.sticker21,
            R.mipmap.sticker22, R.mipmap.sticker23, R.mipmap.sticker24,
            R.mipmap.sticker25, R.mipmap.sticker26, R.mipmap.sticker27,
            R.mipmap.sticker28, R.mipmap.sticker29, R.mipmap.sticker30
    };
    /**
     * This is resolved through the application singleton when the activity object is constructed,
     * before onCreate runs.
     */
    GalaxyAdsUtils galaxyAdsUtils = MyApplication.getInstance().getGalaxyAdsUtils();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sticker_img);
        activityRef = new WeakReference<Activity>(this);
        frameLayout = findViewById(R.id.frameLayout);

        // The banner is built only when the device is online and ad consent has been given;
        // otherwise its container is hidden so it takes no space.
        if (Constants.isOnline(getApplicationContext()) && galaxyAdsUtils.isConsentGiven()) {
            adView = new AdView(getApplicationContext());
            adView.setAdUnitId(getString(R.string.banner_id));
            frameLayout.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            AdSize adSize = galaxyAdsUtils.getAdSize(activityRef.get());
            adView.setAdSize(adSize);
            adView.loadAd(adRequest);
        } else {
            frameLayout.setVisibility(View.GONE);
        }
        recyclerView = findViewById(R.id.sticker_recycler_view);
        backButton = findViewById(R.id.back_hom);
        backButton.setOnClickListener(v -> {
            finish();
        });

        // The 3 passed here matches the grid's span count below, since the adapter sizes each cell
        // to a third of the screen width.
        adapter = new Frames_Adapter(getApplicationContext(), stickerIds, 3);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        recyclerView.setAdapter(adapter);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_IF_CONTENT_SCROLLS);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), (view, position) -> {
            Intent intent = new Intent();
            intent.putExtra("pos", position);
            // A result is set only on this path; closing through the back button finishes without
            // calling setResult.
            setResult(101, intent);
            finish();
        }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter is detached before the fields are cleared so the list's views let go of it.
        recyclerView.setAdapter(null);
        adapter = null;
        recyclerView = null;
        // adView stays null when the online or consent check failed, and then there is nothing to
        // destroy.
        if (adView != null) {
            adView.destroy();
            adView = null;
            frameLayout.removeAllViews();
        }
    }
}
