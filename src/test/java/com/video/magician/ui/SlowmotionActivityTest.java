/*
 * Opens the slow-motion screen on one fed clip and checks the speed bar, the preview player and
 * the hand-off to processing. The bar's four ticks map to preview speeds 0.25x, 0.5x, 2x and 4x.
 * Done starts ProgressActivity for a result, with a type-22 VideoModel that carries the bar's
 * value rather than the speed. Leaving the screen must release its player.
 */
package com.video.magician.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.video.magician.R;
import com.video.magician.TestMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;

import app.model.VideoModel;

/** Slow/fast motion of one clip: the four speeds of the bar, the preview, and done to type 22. */
@RunWith(RobolectricTestRunner.class)
public class SlowmotionActivityTest {

    @Test
    public void eachTickSetsThePreviewSpeedAndDoneStartsType22WithItsValue() throws Exception {
        File clip = TestMedia.video("slowmotion.mp4", 1, true);
        // Feeding the clip to TestMedia gives the screen metadata for it before the activity is
        // set up.
        TestMedia.feed(clip);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SlowmotionActivity.class)
                .putExtra("path", clip.getAbsolutePath());
        SlowmotionActivity activity = Robolectric.buildActivity(SlowmotionActivity.class, intent).setup().get();

        // The bar reports one decimal, so tick * 100 / 3 reads back as 33.3 and 66.7.
        float[] values = {0f, 33.3f, 66.7f, 100f};
        float[] speeds = {0.25f, 0.5f, 2f, 4f};
        // Ticks run from the top down, and done is pressed in every pass while the screen stays
        // open, so each started intent is read off in turn.
        for (int tick = 3; tick >= 0; tick--) {
            // For example, tick 2 sets 66.666..., the bar reads 66.7 and the preview plays at 2x.
            activity.seekBar.setProgress(tick * 100f / 3);
            assertEquals(values[tick], activity.seekBar.getProgressFloat(), 0f);

            // the preview moves the position by the time played times the speed
            long from = activity.player.getCurrentPosition();
            activity.findViewById(R.id.iv_play_pause).performClick();
            long start = SystemClock.elapsedRealtime();
            // Idling the main looper for 200 ms moves the clock by that much; played is measured
            // rather than assumed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            long played = SystemClock.elapsedRealtime() - start;
            // At 2x, 200 ms of clock moves the position by 400 ms; the 1 ms delta absorbs
            // rounding.
            assertEquals(from + played * speeds[tick], activity.player.getCurrentPosition(), 1);

            activity.findViewById(R.id.done_motion).performClick();
            Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(ProgressActivity.class.getName(), started.getComponent().getClassName());
            VideoModel model = (VideoModel) started.getSerializableExtra("progressdata");
            assertEquals(22, model.type);
            assertEquals(values[tick], model.speedMotion, 0f);
            assertEquals(clip.getAbsolutePath(), model.originalPath);
        }
    }

    @Test
    public void theEndOfThePreviewLeavesItReplayable() throws Exception {
        File clip = TestMedia.video("slowmotion.mp4", 1, true);
        TestMedia.feed(clip);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SlowmotionActivity.class)
                .putExtra("path", clip.getAbsolutePath());
        SlowmotionActivity activity = Robolectric.buildActivity(SlowmotionActivity.class, intent).setup().get();
        // 100 is the top tick, 4x, so one second of clock plays four seconds of a one-second clip
        // and reaches its end.
        activity.seekBar.setProgress(100f);

        activity.findViewById(R.id.iv_play_pause).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // At the end the player is paused and rewound to 0, not left at the last frame.
        assertFalse(activity.player.getPlayWhenReady());
        assertEquals(0, activity.player.getCurrentPosition());

        // A second press then starts it again from the beginning.
        activity.findViewById(R.id.iv_play_pause).performClick();
        assertTrue(activity.player.getPlayWhenReady());
    }

    @Test
    public void leavingTheScreenReleasesThePlayer() throws Exception {
        File clip = TestMedia.video("slowmotion.mp4", 1, true);
        TestMedia.feed(clip);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SlowmotionActivity.class)
                .putExtra("path", clip.getAbsolutePath());
        ActivityController<SlowmotionActivity> screen = Robolectric.buildActivity(SlowmotionActivity.class, intent).setup();
        SimpleExoPlayer player = screen.get().player;
        // Taking the controller through pause, stop and destroy is what must release the player
        // fetched at setup.
        screen.pause().stop().destroy();
        // A released player ignores calls.
        player.setPlayWhenReady(true);
        assertFalse(player.getPlayWhenReady());
    }
}
