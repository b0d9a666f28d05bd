// Stand-in for Facebook's Audience Network SDK (com.facebook.ads): an interstitial that never loads,
// since ad services are not rebuilt here; show() therefore never runs for the app.
package com.facebook.ads;

import android.content.Context;

/**
 * loadAd fetches nothing and never calls the listener, unlike the SDK.
 */
public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }
}
