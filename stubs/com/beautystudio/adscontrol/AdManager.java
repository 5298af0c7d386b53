// Stand-in for the ad library: ads are not rebuilt here, and none is loaded or shown.
package com.beautystudio.adscontrol;

import android.app.Activity;
import android.util.Log;

public class AdManager {

    private static final AdManager INSTANCE = new AdManager();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    /** Whether an ad was shown: never, here. */
    public boolean showInterstitial(Activity activity, String adUnit) {
        return false;
    }

    /** There being no ad, afterAd runs at once. */
    public void showInterstitial(Activity activity, Runnable afterAd) {
        afterAd.run();
    }

    public void loadBanner(Activity activity, String adUnit) {
        Log.d("AdManager", "no banner: " + adUnit);
    }

    public void loadInterstitial(Activity activity, String adUnit) {
        Log.d("AdManager", "no interstitial: " + adUnit);
    }

    public void loadSecondaryInterstitial(Activity activity, String adUnit) {
        Log.d("AdManager", "no interstitial: " + adUnit);
    }
}
