// Stand-in for the AdMob SDK's ad listener; every callback does nothing unless the app overrides it.
package unnamed;

public abstract class AdMobListener {
    public void onLoaded() {
    }

    public void onFailed(int errorCode) {
    }

    public void onOpened() {
    }

    public void onClosed() {
    }
}
