package best.live_wallpapers.name_on_birthday_cake_pro.unified;

import android.app.Activity;

import androidx.annotation.NonNull;

import best.live_wallpapers.name_on_birthday_cake_pro.R;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * One interstitial shared through static state: loaded by intiInterstitial, shown once by
 * displayInterstitial.
 */
public class InterstitialAds {

    private static InterstitialAd interstitialAd;

    public static void intiInterstitial(Activity activity) {
        InterstitialAd.load(activity, activity.getString(R.string.interstitial_id), new AdRequest.Builder().build(),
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
     * Shows the loaded interstitial and runs the listener when it closes; without one the listener
     * runs at once.
     */
    public static void displayInterstitial(Activity activity, OnAdCloseListener listener) {
        if (interstitialAd == null) {
            listener.onAdClosed();
            return;
        }
        InterstitialAd ad = interstitialAd;
        interstitialAd = null;
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                listener.onAdClosed();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                listener.onAdClosed();
            }
        });
        ad.show(activity);
    }
}
