// Stand-in for Google Mobile Ads (not served): a plain no-fill ad SDK that lets the app run; no ad ever loads.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
