/*
 * Follows the launcher intent through at most three screens under Robolectric. Each activity is
 * built, then the main looper is advanced in 100 ms steps, up to 35 of them (3.5 s), until the
 * activity starts another one. After the first step the texts on the screen are printed. If the
 * intro paywall has not moved on, its close image is clicked. The walk stops when no activity is
 * started or the started intent names no component.
 */
package com.video.magician;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.video.magician.ui.startup.IntroVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

/**
 * Starts the app under Robolectric as the launcher does (README: "Start the app") and prints each
 * screen it opens with its visible texts: the splash, the intro paywall, then Home through the
 * intro's close control (the way on for a user who doesn't buy).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        ShadowChoreographer.setPaused(true);
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        for (int screen = 0; screen < 3 && intent != null; screen++) {
            // The activity class comes from the class name in the intent's component, so only this
            // app's own activities can be built.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() runs the activity through create, start, resume and making it visible.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            Intent next = null;
            // The clock moves in short steps: the intro's auto-scroll reposts itself once due.
            for (int step = 0; step < 35 && next == null; step++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                // Texts are printed after the first 100 ms, once the work posted during setup has
                // had a chance to run.
                if (step == 0) print(activity);
                // This returns the next intent the activity started, or null while it has started
                // none.
                next = shadowOf(activity).getNextStartedActivity();
            }
            if (next == null && activity instanceof IntroVideoActivity) {
                ((IntroVideoActivity) activity).closeImage.performClick();
                next = shadowOf(activity).getNextStartedActivity();
            }
            // Only the app's own screens are followed (Home asks for the storage permission).
            intent = next == null || next.getComponent() == null ? null : next;
        }
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getName());
        texts(activity.getWindow().getDecorView());
    }

    private static void texts(View view) {
        // isShown is false if the view or any ancestor is not visible, so hidden subtrees are
        // skipped whole.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("   " + ((TextView) view).getText().toString().replace('\n', ' '));
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i));
    }
}
