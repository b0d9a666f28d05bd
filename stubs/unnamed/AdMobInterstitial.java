// Stand-in for the AdMob SDK's interstitial ad: ad services are not rebuilt here, so an ad never
// loads, isLoaded() stays false and show() never runs for the app.
package unnamed;

import android.content.Context;

public class AdMobInterstitial {
    private String adUnitId;
    private AdMobListener adListener;

    public AdMobInterstitial(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdMobListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(wb request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
