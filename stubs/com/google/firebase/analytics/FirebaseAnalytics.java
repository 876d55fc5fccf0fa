// Stand-in for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics); not the real
// library. Events only go to the log: nothing leaves the app.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    /**
     * No checks on names or parameters here, whereas Firebase drops invalid events.
     */
    public void logEvent(String name, Bundle params) {
        Log.d("FirebaseAnalytics", "stand-in, not sent: " + name + " " + params);
    }
}
