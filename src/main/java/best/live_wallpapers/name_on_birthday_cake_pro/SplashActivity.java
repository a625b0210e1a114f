/*
 * Splash screen that gathers ad consent and loads an app-open ad. About four seconds after the
 * first scheduling call it moves to PhotoOnCakeLaunch, showing the ad first if it has loaded by
 * then. onCreate gathers consent when ConsentPreference has none stored. The consent callback and
 * the other paths all call initializeMobileAdsSdk, and its AtomicBoolean lets only the first call
 * post showOpenAd. loadOpenAd fills appOpenAd and adLoaded from its callback, and showOpenAd reads
 * them once the delay ends. A HomeWatcher ends the process on Home or Recents.
 */
package best.live_wallpapers.name_on_birthday_cake_pro;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import best.live_wallpapers.name_on_birthday_cake_pro.unified.ConsentPreference;
import best.live_wallpapers.name_on_birthday_cake_pro.unified.GalaxyAdsUtils;
import best.live_wallpapers.name_on_birthday_cake_pro.unified.GoogleMobileAdsConsentManager;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.concurrent.atomic.AtomicBoolean;

public class SplashActivity extends AppCompatActivity {

    HomeWatcher mHomeWatcher;
    /**
     * Set true only by a successful load. showOpenAd requires it together with a non-null
     * appOpenAd.
     */
    boolean adLoaded = false;
    AppOpenAd appOpenAd;
    ConsentPreference consentPreference;
    private GoogleMobileAdsConsentManager googleMobileAdsConsentManager;
    /**
     * getAndSet flips this on the first call, so the delayed hand-off is posted at most once even
     * though onCreate reaches initializeMobileAdsSdk more than once.
     */
    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);
    /** Holds the delayed handoff; onDestroy removes it, so a destroyed splash never hands off. */
    private final Handler handler = new Handler(Looper.getMainLooper());

    // Utils Declaration
    GalaxyAdsUtils galaxyAdsUtils = MyApplication.getInstance().getGalaxyAdsUtils();

    /**
     * Posts showOpenAd to the main looper after 4000 ms. An ad that loads within that window can
     * be shown; one that loads later is ignored, because the splash has already moved on.
     */
    private void initializeMobileAdsSdk() {
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return;
        }

        handler.postDelayed(this::showOpenAd, 4000);


    }

    private void showOpenAd() {
        // Shows the ad only after a successful load. Otherwise the launch screen opens at once and
        // the splash finishes.
        if (appOpenAd != null && adLoaded) {
            // The AppOpenAd is loaded and ready to be shown.
            appOpenAd.show(SplashActivity.this);

            // Dismissal marks MyApplication.openadDisplayed before moving on. A show failure moves
            // on without marking it.
            appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    MyApplication.openadDisplayed = true;
                    startActivity(new Intent(getApplicationContext(), PhotoOnCakeLaunch.class));
                    finish();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);

                    startActivity(new Intent(getApplicationContext(), PhotoOnCakeLaunch.class));
                    finish();
                }
            });
        } else {
            // The AppOpenAd is not yet ready to be shown.
            startActivity(new Intent(getApplicationContext(), PhotoOnCakeLaunch.class));
            finish();
        }
    }

    /**
     * Requests an app-open ad for the open_id unit. The callback only stores the ad and the flag,
     * so the ad is used only if it lands before the scheduled hand-off.
     */
    public void loadOpenAd() {


        AdRequest adRequest = new AdRequest.Builder().build();

        AppOpenAd.load(SplashActivity.this,
                getString(R.string.open_id),
                adRequest,
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull AppOpenAd openAd) {
                        super.onAdLoaded(appOpenAd);
                        appOpenAd = openAd;
                        adLoaded = true;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        adLoaded = false;
                    }
                }
        );

    }


    @Override
    public void onBackPressed() {
        Toast.makeText(getApplicationContext(), "App is Loading...", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        consentPreference = ConsentPreference.getInstance(this);

        googleMobileAdsConsentManager = GoogleMobileAdsConsentManager.getInstance(getApplicationContext());

        // Consent is gathered only when none is stored. The callback saves consent and loads ads
        // only if the manager now allows ad requests.
        if (!consentPreference.isConsentGiven())
            googleMobileAdsConsentManager.gatherConsent(this, consentError -> {
                if (googleMobileAdsConsentManager.canRequestAds()) {
                    consentPreference.setConsentGiven(true);
                    loadOpenAd();
                    galaxyAdsUtils.loadAllAds(); // Ads will Initialize from here
                }
                // With or without consent, the hand-off to the launch screen is scheduled.
                initializeMobileAdsSdk();
            });
        else {
            initializeMobileAdsSdk();
        }

        // When ads can already be requested, the open ad is loaded here as well. The
        // initializeMobileAdsSdk call does nothing if an earlier call already ran.
        if (googleMobileAdsConsentManager.canRequestAds()) {
            consentPreference.setConsentGiven(true);
            loadOpenAd();
            initializeMobileAdsSdk();
        }


        mHomeWatcher = new HomeWatcher(this.getApplicationContext());
        // Home or Recents while the splash is alive ends the whole process through System.exit.
        mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                System.exit(0);
            }

            @Override
            public void onRecentAppPressed() {
                System.exit(0);
            }
        });
        mHomeWatcher.startWatch();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every callback and message posted to this handler.
        handler.removeCallbacksAndMessages(null);
        if (mHomeWatcher != null) {
            mHomeWatcher.stopWatch();
            mHomeWatcher = null;
        }
    }
}
