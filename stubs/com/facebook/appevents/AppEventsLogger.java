// Stand-in for the Facebook SDK's AppEventsLogger (facebook-core 5-7); not the real library.
// Events only go to the log: nothing leaves the app.
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class AppEventsLogger {
    private AppEventsLogger() {
    }

    public static void activateApp(Application application) {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        Log.d("AppEventsLogger", "stand-in, not sent: " + eventName + " " + valueToSum + " " + parameters);
    }
}
