/*
 * Shows a two-column grid of twenty greeting drawables and opens BirthdayGreeting with the chosen
 * index after an interstitial. onCreate picks one of two layouts. With consent and either
 * preloaded native ads or a loaded launch ad, insertUnifiedAds mixes ads into items and
 * onlineRecyclerView shows them; otherwise offLineData shows the plain array. The online flag
 * records which layout is live, so the click handler can turn a grid position back into a greeting
 * index.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.birthday_greetings;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import best.live_wallpapers.name_on_birthday_cake_pro.MyApplication;
import best.live_wallpapers.name_on_birthday_cake_pro.R;
import best.live_wallpapers.name_on_birthday_cake_pro.appgallery.OfflineAdapter;
import best.live_wallpapers.name_on_birthday_cake_pro.unified.GalaxyAdsUtils;
import best.live_wallpapers.name_on_birthday_cake_pro.unified.NativeAdData;
import best.live_wallpapers.name_on_birthday_cake_pro.unified.OnAdCloseListener;
import best.live_wallpapers.name_on_birthday_cake_pro.unified.RecyclerItemClickListener;
import best.live_wallpapers.name_on_birthday_cake_pro.unified.UnifiedRecyclerViewAdapter;

import com.google.android.gms.ads.nativead.NativeAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GreetingSelection extends AppCompatActivity {
    boolean online;
    RecyclerView recyclerView;
    OfflineAdapter offlineAdapter;
    UnifiedRecyclerViewAdapter onlineAdapter;
    int[] greetingIds = new int[]{
            R.drawable.greeting1,
            R.drawable.greeting2,
            R.drawable.greeting3,
            R.drawable.greeting4,
            R.drawable.greeting5,
            R.drawable.greeting6,
            R.drawable.greeting7,
            R.drawable.greeting8,
            R.drawable.greeting9,
            R.drawable.greeting10,
            R.drawable.greeting11,
            R.drawable.greeting12,
            R.drawable.greeting13,
            R.drawable.greeting14,
            R.drawable.greeting15,
            R.drawable.greeting16,
            R.drawable.greeting17,
            R.drawable.greeting18,
            R.drawable.greeting19,
            R.drawable.greeting20};

    /**
     * Greeting ids and ad objects in display order, filled only by insertUnifiedAds.
     */
    List<Object> items = new ArrayList<>();
    int nativeAdCount = 0;
    /**
     * One ad every seven cells; the click handler relies on the same spacing to skip ads.
     */
    int adInterval = 7;
    List<NativeAd> nativeAds = new ArrayList<>();
    /**
     * Taken from the application instance when the activity object is constructed, before onCreate
     * runs.
     */
    GalaxyAdsUtils adsUtils = MyApplication.getInstance().getGalaxyAdsUtils();


    /**
     * With 20 greetings, offset is 20 / 6 - 2 = 1 and ads go in at 6, 13 and 20, growing the list
     * to 23. The loop rereads items.size() after each insert, and i = 27 ends it. With exactly six
     * greetings no ad is added.
     */
    private void insertUnifiedAds(boolean online) {

        for (int item : greetingIds) {
            items.add(item);
        }

        int offset = (greetingIds.length / 6) - 2;
        Random random = new Random();
        for (int i = 6; i <= items.size(); i += adInterval) {
            if (i <= greetingIds.length + offset && greetingIds.length != 6) {
                Object nativeAdObj;
                if (online) {
                    // Picked at random, so the same ad can fill more than one slot. The caller
                    // passes true only when nativeAdCount is above zero, so nextInt gets a
                    // positive bound.
                    nativeAdObj = nativeAds.get(random.nextInt(nativeAdCount));
                } else {
                    nativeAdObj = adsUtils.launchNativeAd.getNativeAd();
                }
                items.add(i, nativeAdObj);
            }
        }

    }

    private void offLineData() {
        online = false;
        offlineAdapter = new OfflineAdapter(getApplicationContext(), false, greetingIds);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(offlineAdapter);
    }

    private void onlineRecyclerView() {
        online = true;
        onlineAdapter = new UnifiedRecyclerViewAdapter(getApplicationContext(), items, true);

        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // View type 1 is an ad and fills both columns; type 0 is a greeting and takes one.
                switch (onlineAdapter.getItemViewType(position)) {
                    case 0:
                        return 1;
                    case 1:
                        return 2;     // This ad will span the entire row.
                    default:
                        return -1;
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(onlineAdapter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.greeting_select);
        ((TextView) findViewById(R.id.toolbarText1)).setText("Greetings");
        recyclerView = findViewById(R.id.recyclerView);
        findViewById(R.id.back).setOnClickListener(view -> finish());

        // The ad grid needs consent plus at least one ad source; every other path falls back to
        // the plain grid.
        if (adsUtils.isConsentGiven()) {
            nativeAds = adsUtils.multipleNativeAds;
            nativeAdCount = nativeAds.size();

            if (nativeAdCount > 0) {
                insertUnifiedAds(true);
                onlineRecyclerView();
            } else {
                NativeAdData launchNativeAd = adsUtils.launchNativeAd;
                if (launchNativeAd != null && launchNativeAd.isAdLoaded()) {
                    insertUnifiedAds(false);
                    onlineRecyclerView();
                } else {
                    offLineData();
                }
            }
        } else offLineData();

        recyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(getApplicationContext(), (view, position) -> {
                    OnAdCloseListener listener;
                    if (online) {
                        // Ad cells sit where position + 1 is a multiple of 7, and taps on them are
                        // ignored.
                        if (position == 6)
                            return;
                        int adjustedPosition = position + 1;
                        if (adjustedPosition % adInterval == 0) return;
                        // Subtracts the ads placed before this cell: position 14 gives 15 / 7 = 2,
                        // so greeting index 12.
                        adjustedPosition = position - (adjustedPosition / adInterval);
                        final int newPos = adjustedPosition;
                        listener = () -> {
                            Intent intent = new Intent(getApplicationContext(),
                                    BirthdayGreeting.class);
                            intent.putExtra("imagepos", newPos);
                            startActivity(intent);
                        };
                    } else {
                        // In the plain grid the position is already the greeting index.
                        listener = () -> {
                            Intent intent = new Intent(getApplicationContext(),
                                    BirthdayGreeting.class);
                            intent.putExtra("imagepos", position);
                            startActivity(intent);
                        };
                    }
                    // The launch is wrapped as the OnAdCloseListener handed to displayInterstitial
                    // instead of being started here.
                    adsUtils.displayInterstitial(listener);
                }));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // adsUtils is the app-wide helper; after destroyInterListener, nulling the field drops
        // only this activity's reference.
        if(adsUtils !=null){
            adsUtils.destroyInterListener();
            adsUtils = null;
        }
        if(nativeAds !=null)
            nativeAds = null;

        if(items!=null){
            items.clear();items = null;
        }
        // Only the online path creates onlineAdapter, so its native ads are released only in that
        // case.
        if(onlineAdapter!=null){
            onlineAdapter.destroyNativeAd();
            onlineAdapter = null;
        }
        if(recyclerView!=null){
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
    }
}
