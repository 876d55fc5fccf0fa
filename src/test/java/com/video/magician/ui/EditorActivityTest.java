/*
 * Tests EditorActivity on a project of a 1 s and a 2 s clip: the clips play back to back, seek bar
 * progress out of 1000 maps to a clip and an offset, the ratio sheet resizes the preview, the
 * music player is released with the activity, the filter tool's pay gate depends on the purchase
 * state, and saving at 720 hands type, resolution and ratio to ProgressActivity. d0 and d1 hold
 * the probed clip lengths the expected positions are computed from, and controller lets a test
 * drive the lifecycle.
 */
package com.video.magician.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.widget.RadioButton;
import android.widget.SeekBar;

import org.robolectric.RuntimeEnvironment;

import com.video.magician.R;
import com.video.magician.TestMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import com.google.android.exoplayer2.SimpleExoPlayer;

import app.model.VideoModel;

/** The editor: two-clip preview and seek, aspect ratio, the pay gate, export. */
@RunWith(RobolectricTestRunner.class)
public class EditorActivityTest {
    /**
     * Probed lengths in ms of the two clips, set by start and used in every position check.
     */
    private long d0, d1;
    /**
     * Kept so a test can pause, stop and destroy the editor.
     */
    private ActivityController<EditorActivity> controller;

    /** A project of a 1 s and a 2 s clip, as Home hands it over (type 25, ratio 1). */
    private EditorActivity start() throws Exception {
        VideoModel project = TestMedia.project(TestMedia.video("edit1.mp4", 1, true), TestMedia.video("edit2.mp4", 2, true));
        // Read back from the model so expectations use the same rounded ms the editor gets.
        d0 = Long.parseLong(project.videoDetails.get(0).duration);
        d1 = Long.parseLong(project.videoDetails.get(1).duration);
        project.type = 25;
        project.ratio = 1;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditorActivity.class).putExtra("progressdata", project);
        controller = Robolectric.buildActivity(EditorActivity.class, intent).setup();
        EditorActivity editor = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    /**
     * Calls the listener as a user drag would: start, a change marked fromUser, stop, then runs
     * what the stop posted.
     */
    private static void drag(EditorActivity editor, int progress) {
        SeekBar.OnSeekBarChangeListener listener = shadowOf(editor.player_seekbar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(editor.player_seekbar);
        listener.onProgressChanged(editor.player_seekbar, progress, true);
        listener.onStopTrackingTouch(editor.player_seekbar);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The position moves on with the clock (which the looper's frames also move). */
    private static void assertPlays(EditorActivity editor, long ms) {
        long t0 = SystemClock.uptimeMillis(), p0 = editor.player.getCurrentPosition();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        // While playing, the position advances exactly as far as the shadow clock moved.
        assertEquals(SystemClock.uptimeMillis() - t0, editor.player.getCurrentPosition() - p0);
    }

    @Test
    public void twoClipsPreviewOneAfterAnotherAndTheSeekBarReachesTheSecond() throws Exception {
        EditorActivity editor = start();
        assertEquals(d0 + d1, editor.videoModel.duration);
        // The second clip starts at d0 + 1 on the model's timeline, e.g. 1001 after a 1000 ms
        // first clip.
        assertEquals(Arrays.asList(0L, d0 + 1), editor.videoModel.trackStartTimes);
        assertTrue(editor.player.getPlayWhenReady());
        assertPlays(editor, 500);

        editor.iv_play_pause.performClick();
        assertFalse(editor.player.getPlayWhenReady());
        drag(editor, 750);
        // Lets the seek settle before the position is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        // Progress is out of 1000: with d0 = 1000 and d1 = 2000, 750 gives 2250 ms, past 1001, so
        // clip 1 at 2250 - 1001 = 1249.
        long at = 750 * (d0 + d1) / 1000;
        assertEquals(1, editor.player.getCurrentWindowIndex());
        assertEquals(at - (d0 + 1), editor.player.getCurrentPosition());
        assertEquals(1, editor.index);
        // The bar is set back from the position, so one step of rounding is allowed.
        assertEquals(750, editor.player_seekbar.getProgress(), 1);
        assertEquals(d.u.AppUtils.formatTime(at), editor.tv_current_pos.getText().toString());

        editor.iv_play_pause.performClick();
        assertPlays(editor, 300);
        editor.iv_replay.performClick();
        assertEquals(0, editor.player.getCurrentWindowIndex());
        assertEquals(0, editor.player.getCurrentPosition());
    }

    @Test
    public void seekPositionsMapToTheClipAndTheOffsetInIt() throws Exception {
        EditorActivity editor = start();
        // Paused so positions do not move between the drag and the check.
        editor.iv_play_pause.performClick();
        long total = d0 + d1;
        for (int p : new int[]{0, 200, 900}) {
            drag(editor, p);
            long val = p * total / 1000;
            // Strictly greater, so a value of exactly d0 + 1 still counts as clip 0. With total
            // 3000, progress 200 gives 600 in clip 0 and 900 gives 2700, which is 1699 into clip
            // 1.
            boolean second = val > d0 + 1;
            assertEquals("progress " + p, second ? 1 : 0, editor.player.getCurrentWindowIndex());
            assertEquals("progress " + p, second ? val - (d0 + 1) : val, editor.player.getCurrentPosition());
            assertEquals("progress " + p, second ? 1 : 0, editor.index);
        }
    }

    @Test
    public void theRatioSheetSetsTheRatioAndSizesThePreview() throws Exception {
        EditorActivity editor = start();
        int[] buttons = {R.id.ratio_16_9_hori, R.id.ratio_16_9_verti, R.id.ratio_1_1};
        for (int i = 0; i < 3; i++) {
            int before = editor.videoModel.ratio;
            editor.findViewById(R.id.lay_ratio).performClick();
            Dialog sheet = ShadowDialog.getLatestDialog();
            // The model's ratio code indexes this array: 0 is 16:9 horizontal, 1 is 1:1, 2 is 16:9
            // vertical.
            int[] byCode = {R.id.ratio_16_9_hori, R.id.ratio_1_1, R.id.ratio_16_9_verti};
            // The sheet opens with the current ratio checked; start sets 1, so 1:1 is checked
            // first.
            assertTrue(((RadioButton) sheet.findViewById(byCode[before])).isChecked());
            ((RadioButton) sheet.findViewById(buttons[i])).setChecked(true);
            sheet.findViewById(R.id.btn_ratio_submit).performClick();
            assertFalse(sheet.isShowing());

            int w = editor.ll_controller.getWidth(), h = editor.ll_controller.getHeight();
            // 0.5625 is 9/16: horizontal keeps the controller width with a 9/16 height (320 wide
            // gives 180), vertical keeps the height with a 9/16 width, and 1:1 is -1 both ways,
            // MATCH_PARENT.
            int[][] sizes = {{w, (int) (w * 0.5625f)}, {(int) (h * 0.5625f), h}, {-1, -1}};
            int[] codes = {0, 2, 1};
            assertEquals(codes[i], editor.videoModel.ratio);
            assertEquals(sizes[i][0], editor.lay_videoview.getLayoutParams().width);
            assertEquals(sizes[i][1], editor.lay_videoview.getLayoutParams().height);
        }
    }

    @Test
    public void thePickedMusicPlayerIsReleasedWithTheEditor() throws Exception {
        EditorActivity editor = start();
        VideoModel picked = editor.videoModel;
        picked.audioPath = TestMedia.audio("edit_music.mp3", 2).getAbsolutePath();
        // Delivers a music pick as the result for code 14; afterwards the editor's audioPlayer is
        // read.
        shadowOf(editor).callOnActivityResult(14, Activity.RESULT_OK, new Intent().putExtra("progressdata", picked));
        SimpleExoPlayer music = editor.audioPlayer;

        // A released player (the stand-in) ignores calls.
        controller.pause().stop().destroy();
        // Once destroyed, the player ignores setPlayWhenReady, so it reads back false.
        music.setPlayWhenReady(true);
        assertFalse(music.getPlayWhenReady());
    }

    /** Opens the filter tool's pay dialog, presses a button, then the watch-ad dialog's button. */
    private static void throughTheGate(EditorActivity editor, int payButton) {
        editor.findViewById(R.id.lay_filter).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        assertTrue(pay.isShowing());
        // One second into the pay dialog its countdown reads 00:5x.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(((android.widget.TextView) pay.findViewById(R.id.tv_timer)).getText().toString().startsWith("00:5"));
        // The pressed pay button leads to a second, watch-ad dialog.
        pay.findViewById(payButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog watch = ShadowDialog.getLatestDialog();
        // A new dialog must be on top, not the pay dialog still.
        assertTrue(watch != pay && watch.isShowing());
        watch.findViewById(R.id.btn_pay_pay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void unpaidTheGateEndsWithTheAdMessageAndTheToolStaysShut() throws Exception {
        EditorActivity editor = start();
        throughTheGate(editor, R.id.btn_pay_pay);
        assertEquals("Ads failed to Load, Please check your internet connection", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(editor).getBoolean("purchased", false));
    }

    @Test
    public void purchasedTheRewardedPathGrantsAtOnceAndTheToolOpens() throws Exception {
        // Set before the editor exists.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("purchased", true).commit();
        EditorActivity editor = start();
        // With purchased set, the free button grants the tool at once and the filter screen opens
        // with both clips.
        throughTheGate(editor, R.id.btn_pay_free);
        ShadowActivity.IntentForResult filter = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(FilterActivity.class.getName(), filter.intent.getComponent().getClassName());
        assertEquals(17, filter.requestCode);
        assertEquals(2, ((VideoModel) filter.intent.getSerializableExtra("progressdata")).videoDetails.size());
    }

    @Test
    public void saveAt720ReachesProgressWithResolutionAndRatioAndItsResultClosesTheEditor() throws Exception {
        EditorActivity editor = start();
        editor.findViewById(R.id.lay_ratio).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((RadioButton) sheet.findViewById(R.id.ratio_16_9_verti)).setChecked(true);
        sheet.findViewById(R.id.btn_ratio_submit).performClick();

        // Goes through the options menu item as a toolbar tap would.
        shadowOf(editor).clickMenuItem(R.id.save);
        Dialog save = ShadowDialog.getLatestDialog();
        ((RadioButton) save.findViewById(R.id.pix_720)).setChecked(true);
        save.findViewById(R.id.save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(save.isShowing());
        // Saving pauses the preview before the job starts.
        assertFalse(editor.player.getPlayWhenReady());

        ShadowActivity.IntentForResult progress = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(ProgressActivity.class.getName(), progress.intent.getComponent().getClassName());
        assertEquals(19, progress.requestCode);
        VideoModel model = (VideoModel) progress.intent.getSerializableExtra("progressdata");
        assertEquals(25, model.type);
        assertEquals(720, model.resolution);
        assertEquals(2, model.ratio);

        // Result code 21 from the progress job finishes the editor and opens MyCreationActivity.
        shadowOf(editor).receiveResult(progress.intent, 21, null);
        assertTrue(editor.isFinishing());
        assertEquals(MyCreationActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }
}
