/*
 * Builds the speed screen from a project in the "progressdata" extra and moves its seek bar
 * through the five ticks at 0, 25, 50, 75 and 100. Each tick sets the preview player's rate and
 * the end-time label. Done returns the project with the tick's value as speedMotion, the summed
 * duration and each clip's start time. The second test measures real preview motion by advancing
 * the main looper's clock.
 */
package com.video.magician.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.video.magician.R;
import com.video.magician.TestMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import app.model.VideoModel;
import d.u.AppUtils;

/** The editor's speed tool: five ticks, the preview speed and end label, and the code it returns. */
@RunWith(RobolectricTestRunner.class)
public class MultiSlowmotionActivityTest {

    private static MultiSlowmotionActivity start(VideoModel project) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiSlowmotionActivity.class)
                .putExtra("progressdata", project);
        return Robolectric.buildActivity(MultiSlowmotionActivity.class, intent).setup().get();
    }

    @Test
    public void doneReturnsTheChosenSpeedCodeWithTheProject() throws Exception {
        File first = TestMedia.video("speed1.mp4", 1, true);
        File second = TestMedia.video("speed2.mp4", 2, true);
        VideoModel project = TestMedia.project(first, second);
        MultiSlowmotionActivity activity = start(project);
        // A fresh screen sits on the middle tick, 50, whose speed is 1.
        assertEquals(50f, activity.seekBar.getProgressFloat(), 0f);

        activity.seekBar.setProgress(75f);
        // Tick 75 is speed 2, so the end label shows half the player's duration.
        assertEquals(AppUtils.formatTime(activity.player.getDuration() / 2), activity.endTimeText.getText().toString());
        activity.findViewById(R.id.done_motion).performClick();

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        VideoModel result = (VideoModel) shadow.getResultIntent().getSerializableExtra("progressdata");
        assertEquals(75f, result.speedMotion, 0f);
        long d0 = TestMedia.durationMs(first);
        assertEquals(d0 + TestMedia.durationMs(second), result.duration);
        // The second clip starts one millisecond after the first clip's length, not exactly at it.
        assertEquals(Arrays.asList(0L, d0 + 1), result.trackStartTimes);
    }

    @Test
    public void theFiveTicksAreTheSpeedCodesOfTheirPreviewSpeeds() throws Exception {
        MultiSlowmotionActivity activity = start(TestMedia.project(TestMedia.video("speed2.mp4", 2, true)));
        float[] speeds = {0.25f, 0.5f, 1f, 2f, 4f};
        for (int tick = 0; tick < 5; tick++) {
            activity.seekBar.setProgress(tick * 25f);
            assertEquals(tick * 25f, activity.seekBar.getProgressFloat(), 0f);
            // playbackSpeed holds the reciprocal of the speed: tick 0 is speed 0.25, so 4, and
            // tick 4 is speed 4, so 0.25.
            assertEquals(1 / speeds[tick], activity.playbackSpeed, 0f);

            long from = activity.player.getCurrentPosition();
            activity.findViewById(R.id.iv_play_pause).performClick();
            long start = SystemClock.elapsedRealtime();
            // Advancing the looper by 200 ms also advances SystemClock, so played is the simulated
            // time that passed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            long played = SystemClock.elapsedRealtime() - start;
            // The position must move by elapsed time times speed within 1 ms; at tick 0, 200 ms of
            // play advances it by 50 ms.
            assertEquals(from + played * speeds[tick], activity.player.getCurrentPosition(), 1);
        }
    }
}
