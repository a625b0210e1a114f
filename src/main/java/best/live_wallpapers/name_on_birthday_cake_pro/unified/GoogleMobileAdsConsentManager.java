package best.live_wallpapers.name_on_birthday_cake_pro.unified;

import android.app.Activity;
import android.content.Context;

/**
 * Gathers the user's consent to ads. The consent platform is not served to this build, so there is
 * no consent form to show: gathering ends at once without an error, and ads may be requested.
 */
public class GoogleMobileAdsConsentManager {

    private static GoogleMobileAdsConsentManager instance;

    private GoogleMobileAdsConsentManager() {
    }

    public static GoogleMobileAdsConsentManager getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleMobileAdsConsentManager();
        }
        return instance;
    }

    public void gatherConsent(Activity activity, OnConsentGatheringCompleteListener listener) {
        listener.consentGatheringComplete(null);
    }

    public boolean canRequestAds() {
        return true;
    }

    public interface OnConsentGatheringCompleteListener {
        void consentGatheringComplete(FormError error);
    }

    /** Why consent gathering failed. */
    public static class FormError {
        private final String message;

        public FormError(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }
}
