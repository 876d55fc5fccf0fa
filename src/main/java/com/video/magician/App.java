package com.video.magician;

import android.app.Application;

import app.ads.AdAnalytics;

/**
 * The application: sets up the event logger before any screen can report a purchase.
 */
public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AdAnalytics.initialize(this);
    }
}
