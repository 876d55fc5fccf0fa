/*
 * Builds the paywall screen. A horizontal RecyclerView of IntroPageAdapter pages is advanced by
 * IntroAutoScrollTask on handler, a zoom animation runs on the stroke image, and a countdown timer
 * drives the minute, second and millisecond labels. BillingManager is created with this activity
 * as its PurchasesUpdatedListener, so a completed purchase arrives in onPurchasesUpdated, which
 * records it, logs it and moves on through openHome. onDestroy stops the handler posts and the
 * timer, which would otherwise keep running against a destroyed screen.
 */
package com.video.magician.ui.startup;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.video.magician.R;
import com.video.magician.ui.ChooseActivity;

import java.util.List;

import app.ads.AdAnalytics;
import app.billing.BillingManager;
import app.picker.PreferenceStore;
import app.ui.intro.IntroAnimationEndListener;
import app.ui.intro.IntroAutoScrollTask;
import app.ui.intro.IntroCountdownTimer;
import app.ui.intro.IntroFirstTabClickListener;
import app.ui.intro.IntroLayoutManager;
import app.ui.intro.IntroPurchaseClickListener;
import app.ui.intro.IntroSecondTabClickListener;
import d.u.AppUtils;

/**
 * The paywall a new user sees after the splash: scrolling pages, a countdown, the plan tabs and the
 * free-trial button. A purchase or the close button leads on to Home.
 */
public class IntroVideoActivity extends AppCompatActivity implements PurchasesUpdatedListener {
    public ImageView strokeImage, closeImage;
    public RecyclerView pagerList;
    public TextView minuteText, secondText, milisecondText;
    public View dailyButton, weeklyButton, purchaseButton;
    /**
     * Starts at 0; this class never reads or changes it.
     */
    public int selectedPlan = 0;
    public FirebaseAnalytics analytics;
    /**
     * Starts false and is never set in this class; only when it is true does onPurchasesUpdated
     * log the "Pay_1_pay" event.
     */
    public boolean firstPayScreen = false;
    public BillingManager billingManager;
    public PreferenceStore preferences;
    public Handler handler;
    public CountDownTimer timer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro_video);

        analytics = FirebaseAnalytics.getInstance(this);
        preferences = new PreferenceStore(this);
        billingManager = new BillingManager(this, this);

        strokeImage = findViewById(R.id.iv_stoke);
        closeImage = findViewById(R.id.iv_close);
        pagerList = findViewById(R.id.rv_intro_pages);
        minuteText = findViewById(R.id.minute);
        secondText = findViewById(R.id.second);
        milisecondText = findViewById(R.id.milisecond);
        dailyButton = findViewById(R.id.lay_daily);
        weeklyButton = findViewById(R.id.lay_weekly);
        purchaseButton = findViewById(R.id.btntrial);

        pagerList.setLayoutManager(new IntroLayoutManager(this, this, LinearLayoutManager.HORIZONTAL, false));
        pagerList.setAdapter(new IntroPageAdapter(this));
        handler = new Handler();
        // The task receives handler so it can post on it; the first run comes 1000 ms after
        // creation, and onDestroy removes whatever is still pending.
        handler.postDelayed(new IntroAutoScrollTask(this, handler), 1000);

        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom);
        animation.setAnimationListener(new IntroAnimationEndListener(this, animation));
        strokeImage.startAnimation(animation);

        // 1800000 ms is 30 minutes in total, with a tick every 10 ms, fine enough for the
        // millisecond label.
        timer = new IntroCountdownTimer(this, 1800000, 10);
        timer.start();

        dailyButton.setOnClickListener(new IntroFirstTabClickListener(this));
        weeklyButton.setOnClickListener(new IntroSecondTabClickListener(this));
        purchaseButton.setOnClickListener(new IntroPurchaseClickListener(this));
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openHome();
            }
        });
    }

    public void openHome() {
        startActivity(new Intent(IntroVideoActivity.this, ChooseActivity.class));
        finish();
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Only an OK response is handled; a cancelled or failed purchase leaves the user on this
        // screen.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // The flag is written under the key "purchased" before the purchases are passed on to
            // billingManager.
            preferences.saveBoolean("purchased", true);
            billingManager.handlePurchases(purchases);

            if (firstPayScreen) {
                AppUtils.logEvent(IntroVideoActivity.this, "Pay_1_pay");
            }

            // Only the first purchase is reported, together with the SKU details that the
            // manager's current map holds for that purchase's SKU.
            AdAnalytics.logStartTrial(purchases.get(0), billingManager.skusWithSkuDetails.getValue().get(purchases.get(0).getSku()));
            Toast.makeText(getApplicationContext(), "You are successfully Subscribed", Toast.LENGTH_SHORT).show();

            // openHome also finishes this activity, so Back from Home does not return to the
            // paywall.
            openHome();
        }
    }

    @Override
    public void onDestroy() {
        // Callbacks are removed before super.onDestroy so that no scroll step runs during
        // teardown.
        handler.removeCallbacksAndMessages(null);
        timer.cancel();
        super.onDestroy();
    }
}
