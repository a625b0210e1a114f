/*
 * Keeps the last resumed activity through lifecycle callbacks on the application, so an
 * interstitial can be shown without the caller passing in a screen. loadAllAds starts one
 * interstitial load and three native loads, and each load fills its own target when it arrives.
 * displayInterstitial takes the loaded interstitial out of its field before showing it. When that
 * ad closes, adClosed runs the stored listener once and starts the next load, so a fresh ad
 * follows each one shown. refreshAd holds one native ad at a time and destroys the older one when
 * a new one arrives.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.unified;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import best.live_wallpapers.name_on_birthday_cake_pro.R;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's one ad helper: banners' size, the interstitial shown between screens, and the native
 * ads of the share dialogs and the greetings grid.
 */
public class GalaxyAdsUtils {

    private final Context context;
    /**
     * Null until an activity resumes, and null again once that same activity is destroyed; while
     * it is null, displayInterstitial skips the ad.
     */
    private Activity currentActivity;
    /**
     * Set by a successful load, and cleared by a failed load or by displayInterstitial, so a
     * non-null value is an ad not yet shown.
     */
    private InterstitialAd interstitialAd;
    private OnAdCloseListener onAdCloseListener;
    private boolean fullScreenAdShowing;
    private NativeAd refreshedNativeAd;

    /**
     * Null until loadAllAds runs; each call replaces both holders, and loads still pending fill
     * the holders that were replaced.
     */
    public NativeAdData shareNativeAd;
    public NativeAdData launchNativeAd;
    public List<NativeAd> multipleNativeAds = new ArrayList<>();

    public GalaxyAdsUtils(Application application) {
        context = application.getApplicationContext();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                // Cleared only when the destroyed activity is the one held: if A resumes, then B,
                // and then A is destroyed, B stays current.
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }
        });
    }

    public boolean isConsentGiven() {
        return ConsentPreference.getInstance(context).isConsentGiven();
    }

    public AdSize getAdSize(Activity activity) {
        DisplayMetrics outMetrics = activity.getResources().getDisplayMetrics();
        // Anchored adaptive banners take their width in dp: 1080 pixels at density 2.75 gives
        // 392.7, which is cut to 392.
        int adWidth = (int) (outMetrics.widthPixels / outMetrics.density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    /** Preloads the interstitial and the native ads, once consent allows ads. */
    public void loadAllAds() {
        loadInterstitial();
        shareNativeAd = new NativeAdData();
        launchNativeAd = new NativeAdData();
        // The bound method references fill the holders made just above; each native ad is its own
        // request, so the ads arrive independently and in any order.
        loadNativeAd(shareNativeAd::setNativeAd);
        loadNativeAd(launchNativeAd::setNativeAd);
        loadNativeAd(multipleNativeAds::add);
    }

    void loadInterstitial() {
        // Package-private so that InterstitialAds can start a load; the result arrives later on
        // the callback, and until then interstitialAd keeps its old value.
        InterstitialAd.load(context, context.getString(R.string.interstitial_id), new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        interstitialAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        interstitialAd = null;
                    }
                });
    }

    /**
     * Requests one native ad; the plain AdListener adds no failure handling, so on failure the
     * listener is never called and the target stays empty.
     */
    private void loadNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
        new AdLoader.Builder(context, context.getString(R.string.native_id))
                .forNativeAd(listener)
                .withAdListener(new AdListener())
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows the loaded interstitial over the current screen and runs the listener when it closes;
     * with no ad loaded, or while another full-screen view is up, the listener runs at once.
     */
    public void displayInterstitial(OnAdCloseListener listener) {
        if (interstitialAd == null || currentActivity == null || fullScreenAdShowing) {
            listener.onAdClosed();
            return;
        }
        onAdCloseListener = listener;
        // The field is cleared before showing, so a second call while this ad is up finds no ad
        // and runs its listener at once instead of showing the same ad again.
        InterstitialAd ad = interstitialAd;
        interstitialAd = null;
        // A failed show ends the same way as a dismissal, so the waiting screen moves on either
        // way.
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                adClosed();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                adClosed();
            }
        });
        ad.show(currentActivity);
    }

    private void adClosed() {
        // Cleared after running, so one close runs the listener only once; after
        // destroyInterListener nothing runs, but the next load still starts.
        if (onAdCloseListener != null) {
            onAdCloseListener.onAdClosed();
            onAdCloseListener = null;
        }
        loadInterstitial();
    }

    public void destroyInterListener() {
        onAdCloseListener = null;
    }

    public void setFullScreenAdShowing(boolean fullScreenAdShowing) {
        this.fullScreenAdShowing = fullScreenAdShowing;
    }

    /** Loads a fresh native ad into the container; the loading text stays until one arrives. */
    public void refreshAd(FrameLayout container, TextView loadingText) {
        loadNativeAd(nativeAd -> {
            // The previous refreshed ad is destroyed before the new one is kept, so at most one is
            // held.
            destroyRefreshNative();
            refreshedNativeAd = nativeAd;
            NativeAdView adView = (NativeAdView) LayoutInflater.from(container.getContext())
                    .inflate(R.layout.ad_unified, container, false);
            showSingleNativeAd(container, adView, loadingText, nativeAd);
        });
    }

    public void showSingleNativeAd(FrameLayout container, NativeAdView adView, TextView loadingText, NativeAd nativeAd) {
        TextView headline = adView.findViewById(R.id.ad_headline);
        headline.setText(nativeAd.getHeadline());
        adView.setHeadlineView(headline);
        adView.setNativeAd(nativeAd);
        // A view can have only one parent, so the ad view is detached from any old parent before
        // it is added here.
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        container.removeAllViews();
        container.addView(adView);
        loadingText.setVisibility(View.GONE);
    }

    public void destroyRefreshNative() {
        if (refreshedNativeAd != null) {
            refreshedNativeAd.destroy();
            refreshedNativeAd = null;
        }
    }
}
