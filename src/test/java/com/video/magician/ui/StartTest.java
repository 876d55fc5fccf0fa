/*
 * Follows the app's start on a paused frame clock: the launcher activity, then the intro paywall
 * with its countdown, plan buttons and purchase, then Home. Time moves only through the main
 * looper, in 100 ms steps once the intro is up, so its self-reposting tasks run a bounded number
 * of times. Billing answers are queued through BillingClient.answerNextPurchaseForTest; without
 * one, a purchase grants nothing. The last test checks that the splash, with one ad flag set, asks
 * again for an interstitial when resumed after a failed load.
 */
package com.video.magician.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;


import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.video.magician.R;
import com.video.magician.ui.startup.IntroVideoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.ui.intro.IntroAutoScrollTask;

/**
 * The start as the launcher makes it: splash, the intro paywall, then Home. The intro's zoom
 * animation restarts itself, so frames don't move the clock by themselves; its auto-scroll starts
 * 1 s after the intro starts and reposts itself each second, so the clock moves in short steps.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void pauseFrames() {
        // Frames are paused before each test so Choreographer callbacks, such as the intro's
        // animation, never run on their own.
        ShadowChoreographer.setPaused(true);
    }

    private static void step() {
        // One step runs every main-looper task that falls due within the next 100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void launcherStartReachesHomeThroughTheIntroCloseWhenBillingAnswersUnpaid() throws Exception {
        // The launcher class is read from the package's launch intent, so the test follows
        // whatever the manifest marks as launcher.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.video.magician");
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> splash = Robolectric.buildActivity(launcher, launch).setup();
        // Nothing starts at once; the splash waits before moving on.
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        // After 3 s of clock, the splash must have started the intro and finished itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(IntroVideoActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());

        ActivityController<IntroVideoActivity> intro = Robolectric.buildActivity(IntroVideoActivity.class, next).setup();
        IntroVideoActivity paywall = intro.get();
        // One step lets the intro's first posted work run before the countdown is read.
        step();
        // The countdown starts by showing 29 minutes and 59 seconds.
        assertEquals("29", paywall.minuteText.getText().toString());
        assertEquals("59", paywall.secondText.getText().toString());
        assertTrue(paywall.pagerList.getAdapter().getItemCount() > 3);
        paywall.weeklyButton.performClick();
        assertEquals(1, paywall.selectedPlan);

        paywall.purchaseButton.performClick();
        step();
        // With no answer queued, the purchase shows no toast, sets no "purchased" flag and leaves
        // the paywall open.
        assertNull(ShadowToast.getLatestToast());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(paywall).getBoolean("purchased", false));
        assertNull(shadowOf(paywall).getNextStartedActivity());
        assertFalse(paywall.isFinishing());

        // Closing is the way out for an unpaid user: it opens ChooseActivity and finishes the
        // paywall.
        paywall.closeImage.performClick();
        Intent home = shadowOf(paywall).getNextStartedActivity();
        assertEquals(ChooseActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(paywall.isFinishing());
        // The intro is taken through pause, stop and destroy before Home is built.
        intro.pause().stop().destroy();

        ChooseActivity choose = Robolectric.buildActivity(ChooseActivity.class, home).setup().get();
        assertEquals(View.VISIBLE, choose.findViewById(R.id.lay_trim).getVisibility());
        // With "purchased" still false, Home shows the editor lock and the intro focus layout
        // alongside the trim entry.
        assertEquals(View.VISIBLE, choose.lockEditorIcon.getVisibility());
        assertEquals(View.VISIBLE, choose.introFocusLayout.getVisibility());
    }

    @Test
    public void purchaseAnsweredOkLandsOnHomeWithPurchasedSet() throws Exception {
        ActivityController<IntroVideoActivity> intro = Robolectric.buildActivity(IntroVideoActivity.class).setup();
        IntroVideoActivity paywall = intro.get();
        step();
        // The queued purchase carries a JSON body with productId, orderId and purchaseToken; the
        // next purchase flow receives it as its answer.
        BillingClient.answerNextPurchaseForTest(new Purchase(
                "{\"productId\":\"com.minivideo.month199\",\"orderId\":\"GPA.1\",\"purchaseToken\":\"token\"}", ""));

        paywall.purchaseButton.performClick();
        step();

        // An OK answer stores "purchased" as true, shows the subscribe toast and goes to Home, as
        // the close button does.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(paywall).getBoolean("purchased", false));
        assertEquals("You are successfully Subscribed", ShadowToast.getTextOfLatestToast());
        Intent home = shadowOf(paywall).getNextStartedActivity();
        assertEquals(ChooseActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(paywall.isFinishing());
        intro.pause().stop().destroy();
    }

    @Test
    public void introAutoScrollMovesOnOnePagePerSecond() {
        IntroVideoActivity paywall = Robolectric.buildActivity(IntroVideoActivity.class).setup().get();
        // This task is built by hand on the intro's handler and driven directly, apart from the
        // one the intro posts for itself.
        IntroAutoScrollTask task = new IntroAutoScrollTask(paywall, paywall.handler);
        task.run();
        // One run() moves to page 1 and posts the task again one second later.
        step();
        assertEquals(1, task.position);
        // Ten more steps put the clock at 1.1 s after the first run, past the repost, so exactly
        // one more page is counted: position 2.
        for (int i = 0; i < 10; i++) step();
        assertEquals(2, task.position);
    }

    @Test
    public void adFlagSplashAsksForAFreshInterstitialWhenResumedAfterAFailedLoad() {
        // The flag is committed before the splash is built, so it is in place when the splash
        // starts.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("bceadsjoi", true).commit();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // With no ad loaded after 3 s, the splash asks for Internet and has not yet shown the
        // loading message.
        assertEquals("Please turn on Internet and restart application", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowToast.showedToast("Please wait we are loading ads for you"));

        // Pause and resume start a fresh request: the loading message appears, the load fails
        // again so the Internet message is the latest, and no next screen starts.
        splash.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(ShadowToast.showedToast("Please wait we are loading ads for you"));
        assertEquals("Please turn on Internet and restart application", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }
}
