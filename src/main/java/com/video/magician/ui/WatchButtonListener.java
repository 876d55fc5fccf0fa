/*
 * Handles the watch button in the pay dialog: it logs an analytics event, shows a wait toast,
 * starts a rewarded ad and closes the dialog.
 */
package com.video.magician.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;

public class WatchButtonListener implements View.OnClickListener {
    public final ChooseActivity activity;
    public final int featureIndex;
    public final Dialog dialog;

    public WatchButtonListener(ChooseActivity activity, int featureIndex, Dialog dialog) {
        this.activity = activity;
        this.featureIndex = featureIndex;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Bundle bnd = new Bundle();
        bnd.putString("type", "watch_button");
        FirebaseAnalytics.getInstance(activity).logEvent("watch_button", bnd);

        Toast.makeText(activity.getApplicationContext(), "Please Wait.. Don't press Back Button", Toast.LENGTH_SHORT).show();

        // The unlock does not happen here; it arrives through PayCallback, which reads this
        // listener's activity and feature index.
        activity.rewardedAdManager.showAd(new PayCallback(this));

        dialog.dismiss();
    }
}
