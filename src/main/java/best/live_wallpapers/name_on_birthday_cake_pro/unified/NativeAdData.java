/*
 * Holds one native ad that is filled in later; adLoaded follows whether the last ad set was
 * non-null, so setting null marks the holder unloaded.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.unified;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * A preloaded native ad and whether it has loaded.
 */
public class NativeAdData {

    private NativeAd nativeAd;
    private boolean adLoaded;

    public NativeAd getNativeAd() {
        return nativeAd;
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
        this.adLoaded = nativeAd != null;
    }

    public boolean isAdLoaded() {
        return adLoaded;
    }
}
