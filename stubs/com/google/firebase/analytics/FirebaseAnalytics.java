// Stand-in for Firebase Analytics, which no registry serves here: it takes the app's events and sends
// nothing.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

public class FirebaseAnalytics {
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * Drops every event instead of recording it as Firebase does.
     */
    public void logEvent(String name, Bundle params) {
    }
}
