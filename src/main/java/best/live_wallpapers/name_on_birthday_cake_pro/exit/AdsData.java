/*
 * Holds one promoted app's entry: a display name, a store link, local and remote icon locations,
 * and a version number. It is Serializable and is filled through its setters, and copyAdsData
 * builds a new instance from another one field by field.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.exit;

import java.io.Serializable;

public class AdsData implements Serializable {

    private String appName;
    private String appPlayStoreLink;
    private String phonePathForAppIcon;
    private String appIconServerLink;
    private int versionNumber;

    /**
     * Reads only the argument, not this instance. The copy shares the same String references, but
     * setting a field on either object afterwards does not change the other.
     */
    AdsData copyAdsData(AdsData adsData) {
        AdsData copy = new AdsData();
        copy.setAppName(adsData.appName);
        copy.setAppIconServerLink(adsData.appIconServerLink);
        copy.setAppPlayStoreLink(adsData.appPlayStoreLink);
        copy.setPhonePathForAppIcon(adsData.phonePathForAppIcon);
        copy.setVersionNumber(adsData.versionNumber);
        return copy;
    }

    /**
     * This getter is package-private, as is the one for the version number, unlike the public
     * getters for name, store link and icon path.
     */
    String getAppIconServerLink() {
        return appIconServerLink;
    }

    int getVersionNumber() {
        return versionNumber;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppPlayStoreLink() {
        return appPlayStoreLink;
    }

    public String getPhonePathForAppIcon() {
        return phonePathForAppIcon;
    }

    public void setAppIconServerLink(String appIconServerLink) {
        this.appIconServerLink = appIconServerLink;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppPlayStoreLink(String appPlayStoreLink) {
        this.appPlayStoreLink = appPlayStoreLink;
    }

    public void setPhonePathForAppIcon(String phonePathForAppIcon) {
        this.phonePathForAppIcon = phonePathForAppIcon;
    }

    public void setVersionNumber(int versionNumber) {
        this.versionNumber = versionNumber;
    }
}
