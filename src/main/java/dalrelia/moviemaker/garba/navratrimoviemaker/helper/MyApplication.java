package dalrelia.moviemaker.garba.navratrimoviemaker.helper;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The app: holds what the screens share.
 */
public class MyApplication extends Application {
    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * Ad services are not rebuilt here, so no native ad ever loads and its container stays hidden.
     */
    public static void showNativeAd(Activity activity, FrameLayout container) {
        container.setVisibility(View.GONE);
    }
}
