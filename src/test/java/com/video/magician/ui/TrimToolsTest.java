/*
 * Drives the trim, boomerang, multi-trim and reverse screens under Robolectric on clips that
 * TestMedia generates. Each test checks three things: the range chosen by touch, the VideoModel a
 * screen hands on or returns, and the files it writes. The static helpers are shared by all tests.
 * drag replays a down, move and up through RangeView.toX; project builds a VideoModel after
 * passing each clip to TestMedia.feed; assertNear allows 150 ms of slack; inCaches accepts only
 * non-empty files under a .caches folder. Most tests build the activity and act on its public
 * views. They then wait in TestMedia.waitFor until background work shows as a visible view or
 * isFinishing.
 */
package com.video.magician.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.video.magician.R;
import com.video.magician.TestMedia;
import com.video.magician.view.rangeview.RangeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.editor.callbacks.BoomTrimFfmpegCallback;
import app.editor.callbacks.TrimAnalyzeRunnable;
import app.model.VideoDetails;
import app.model.VideoModel;

/**
 * Trim, boomerang, the editor's multi-clip trim and reverse, on clips made with ffmpeg; then the
 * rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class TrimToolsTest {

    /** Drags the handle that sits at from over to to, as a finger would. */
    static void drag(RangeView view, float from, float to) {
        long t = SystemClock.uptimeMillis();
        // y is the view's vertical middle, so every event lands inside it; only x, taken from toX,
        // picks the handle and the target.
        float y = view.getHeight() / 2f;
        // The down must land on the handle now sitting at from, which is why callers pass a
        // handle's current value (the full duration for a right handle that was never moved).
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, view.toX(from), y, 0));
        // The move and up carry later event times (t + 10, t + 20) than the down, so the three
        // events form one gesture in time order.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, view.toX(to), y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, view.toX(to), y, 0));
    }

    /**
     * Callers pass either a path String or a VideoModel, both Serializable, so this one helper
     * builds every launch intent.
     */
    static Intent pathIntent(Class<?> screen, String key, java.io.Serializable value) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(key, value);
    }

    /**
     * Builds a multi-clip project with one VideoDetails per clip, in argument order, so the first
     * clip given is the first on the timeline.
     */
    static VideoModel project(File... clips) throws Exception {
        VideoModel model = new VideoModel();
        model.videoDetails = new ArrayList<>();
        for (File clip : clips) {
            TestMedia.feed(clip);
            VideoDetails details = new VideoDetails();
            details.path = clip.getAbsolutePath();
            // The duration is stored as a decimal string of milliseconds through "" + long, and
            // the tests read it back with Long.parseLong.
            details.duration = "" + TestMedia.durationMs(clip);
            model.videoDetails.add(details);
        }
        return model;
    }

    /**
     * Passes when the two differ by at most 150 ms: 2000 expected accepts 1850 to 2150 and fails
     * at 2151. A written clip's length need not equal the requested one to the millisecond.
     */
    static void assertNear(long expected, long actual) {
        assertTrue("expected about " + expected + " ms, got " + actual, Math.abs(expected - actual) <= 150);
    }

    static boolean inCaches(String path) {
        // File.length gives 0 for a file that does not exist, so a missing path fails this just as
        // an empty file does.
        return path.contains(File.separator + ".caches" + File.separator) && new File(path).length() > 0;
    }

    @Test
    public void trimSendsTheChosenRangeToProgressAsType21() throws Exception {
        File clip = TestMedia.video("trim3.mp4", 3, true);
        TestMedia.feed(clip);
        TrimActivity trim = Robolectric.buildActivity(TrimActivity.class,
                pathIntent(TrimActivity.class, "path", clip.getAbsolutePath()).putExtra("from", 0)).setup().get();
        long duration = TestMedia.durationMs(clip);
        // Before any drag the selection covers the whole clip, so the end equals the clip's
        // duration.
        assertEquals(duration, trim.trimData.endTime);

        // The thumbnail strip: frames as the frame loader asks for them, one view each.
        Bitmap frame = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
        String path = clip.getAbsolutePath();
        ShadowMediaMetadataRetriever.addFrame(path, 5000L, frame);
        // Number of 160x120 frames that fill the strip, each scaled to the strip's height with
        // integer arithmetic. A 1000 px wide, 60 px tall strip gives a frame width of 160 * 60 /
        // 120 = 80, so ceil(1000 / 80) = 13 frames.
        int count = (int) Math.ceil((float) trim.frameView.getWidth() / (160 * trim.frameView.getHeight() / 120));
        for (int i = 0; i < count; i++) {
            // Times are in microseconds (duration ms * 1000), spaced evenly. For 3000 ms and 13
            // frames they fall at 0, 230769, 461538 and so on.
            ShadowMediaMetadataRetriever.addFrame(path, i * (duration * 1000L / count), frame);
        }
        // Clears views made during setup, so the count checked below covers only this run of the
        // runnable.
        trim.frameView.removeAllViews();
        new TrimAnalyzeRunnable(trim).run();
        // Waits up to 10000 ms for exactly one child view per frame.
        TestMedia.waitFor(() -> trim.frameView.getChildCount() == count, 10000);

        // Moves the right handle from the full duration down to 2000 ms; the left handle stays at
        // 0.
        drag(trim.rangeView, duration, 2000);
        long end = trim.trimData.endTime;
        // Checked loosely because the drag goes through pixel positions; the label check below
        // uses whatever end resulted.
        assertNear(2000, end);
        assertEquals(0, trim.trimData.startTime);
        // The end label must show the stored end as formatted by d.u.AppUtils.formatTime, not the
        // requested 2000.
        assertEquals(d.u.AppUtils.formatTime(end), trim.endTimeText.getText().toString());

        trim.trimButton.performClick();
        ShadowActivity.IntentForResult started = shadowOf(trim).getNextStartedActivityForResult();
        assertEquals(ProgressActivity.class.getName(), started.intent.getComponent().getClassName());
        // The trim screen starts the progress screen for a result with request code 19. Its
        // "progressdata" extra carries a type 21 model with the chosen range and the full
        // duration.
        assertEquals(19, started.requestCode);
        VideoModel sent = (VideoModel) started.intent.getSerializableExtra("progressdata");
        assertEquals(21, sent.type);
        assertEquals(clip.getAbsolutePath(), sent.originalPath);
        assertEquals(0, sent.startTime);
        assertEquals(end, sent.endTime);
        assertEquals(duration, sent.duration);
    }

    @Test
    public void boomerangCutsAndReversesThenSavesAsType28() throws Exception {
        File clip = TestMedia.video("boom7.mp4", 7, true);
        TestMedia.feed(clip);
        long duration = TestMedia.durationMs(clip);
        BoomTrimActivity boom = Robolectric.buildActivity(BoomTrimActivity.class,
                pathIntent(BoomTrimActivity.class, "path", clip.getAbsolutePath()).putExtra("from", 0)).setup().get();
        // On open the selection is the first 5000 ms, and the model and the right handle agree.
        assertEquals(0, boom.progressData.startTime);
        assertEquals(5000, boom.progressData.endTime);
        assertEquals(5000f, boom.rangeView.rightValue, 0f);

        // The right handle to the end pulls the start along: never more than 5 s.
        drag(boom.rangeView, 5000, duration);
        assertEquals(duration, boom.progressData.endTime);
        // With a clip of about 7000 ms, dragging the end to the clip's end gives start = duration
        // - 5000, about 2000, so the window stays 5000 ms wide.
        assertEquals(duration - 5000, boom.progressData.startTime);
        // The left handle follows the model's start to within 1 ms.
        assertEquals(duration - 5000f, boom.rangeView.leftValue, 1f);

        // Collects every percent the progress text shows while the work runs, so the bound on it
        // can be checked afterwards.
        final List<Float> shown = new ArrayList<>();
        boom.trimButton.performClick();
        TestMedia.waitFor(() -> {
            if (boom.progressText != null && boom.progressText.getText().length() > 0) {
                // Strips " %" and turns a decimal comma into a point, so "63,5 %" parses as 63.5
                // under a comma locale.
                String text = boom.progressText.getText().toString().replace(" %", "").replace(',', '.');
                shown.add(Float.parseFloat(text));
            }
            // Polling ends when the screen finishes, up to 60000 ms.
            return boom.isFinishing();
        }, 60000);
        // Cut then reverse: the shown percent passes 50 and never exceeds 100.
        float most = 0;
        for (float value : shown) {
            most = Math.max(most, value);
        }
        // The ceiling is 100.5 rather than 100 to allow for a rounded last value.
        assertTrue(shown.toString(), most > 50f && most <= 100.5f);
        Intent next = shadowOf(boom).getNextStartedActivity();
        // The finished screen opens the boomerang preview, not the progress screen. The preview
        // gets two files in the caches folder, each near the 5000 ms selection.
        assertEquals(BoomrangActivity.class.getName(), next.getComponent().getClassName());
        VideoModel made = (VideoModel) next.getSerializableExtra("progressdata");
        assertEquals(2, made.originalPaths.size());
        for (String path : made.originalPaths) {
            assertTrue(path, inCaches(path));
            assertNear(5000, TestMedia.durationMs(new File(path)));
        }

        // Builds the preview from the exact intent the cut screen started.
        BoomrangActivity preview = Robolectric.buildActivity(BoomrangActivity.class, next).setup().get();
        preview.loopButton.performClick();
        // getLatestDialog is read right after each click, so it returns the sheet that click
        // opened.
        Dialog loopSheet = ShadowDialog.getLatestDialog();
        ((RadioButton) loopSheet.findViewById(R.id.loop_3)).setChecked(true);
        loopSheet.findViewById(R.id.btn_ratio_submit).performClick();
        preview.typeButton.performClick();
        Dialog typeSheet = ShadowDialog.getLatestDialog();
        // for_rev is checked by default; picking rev_for instead makes the saved model carry
        // direction 2.
        assertTrue(((RadioButton) typeSheet.findViewById(R.id.for_rev)).isChecked());
        ((RadioButton) typeSheet.findViewById(R.id.rev_for)).setChecked(true);
        typeSheet.findViewById(R.id.btn_ratio_submit).performClick();

        // Saving starts the progress screen with request code 19. It passes a type 28 model
        // holding the loop count 3 picked with loop_3 and the same two files.
        shadowOf(preview).clickMenuItem(R.id.save);
        ShadowActivity.IntentForResult save = shadowOf(preview).getNextStartedActivityForResult();
        assertEquals(ProgressActivity.class.getName(), save.intent.getComponent().getClassName());
        assertEquals(19, save.requestCode);
        VideoModel saved = (VideoModel) save.intent.getSerializableExtra("progressdata");
        assertEquals(28, saved.type);
        assertEquals(3, saved.loopCount);
        assertEquals(2, saved.direction);
        assertEquals(made.originalPaths, saved.originalPaths);
    }

    @Test
    public void multiTrimOfTwoClipsReturnsTheCutClips() throws Exception {
        File a = TestMedia.video("mt_a3.mp4", 3, false);
        File b = TestMedia.video("mt_b3.mp4", 3, false);
        MultiTrimActivity screen = Robolectric.buildActivity(MultiTrimActivity.class,
                pathIntent(MultiTrimActivity.class, "path", project(a, b))).setup().get();
        long total = screen.videoDetails.duration;
        // The range spans both clips back to back, so its total is the sum of their durations.
        assertEquals(TestMedia.durationMs(a) + TestMedia.durationMs(b), total);

        // Left handle to 1500 and right handle from the end to 4500. The selection crosses from
        // the first clip into the second. Start and end are read back afterwards because the drag
        // rounds through pixels.
        drag(screen.rangeView, 0, 1500);
        drag(screen.rangeView, total, 4500);
        long start = screen.videoDetails.startTime;
        long end = screen.videoDetails.endTime;
        screen.trimButton.performClick();
        // The cut runs in the background, and the screen finishes when it is done.
        TestMedia.waitFor(screen::isFinishing, 60000);

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        VideoModel back = (VideoModel) shadowOf(screen).getResultIntent().getSerializableExtra("progressdata");
        assertEquals(2, back.videoDetails.size());
        // The result's duration is exactly end - start, about 3000 ms here, and it starts at 0
        // because it is already cut.
        assertEquals(end - start, back.duration);
        assertEquals(0, back.startTime);
        long kept = 0;
        for (VideoDetails details : back.videoDetails) {
            assertTrue(details.path, inCaches(details.path));
            // Each returned clip's stored duration must match its written file within 150 ms.
            // Their sum must match the selection.
            assertNear(Long.parseLong(details.duration), TestMedia.durationMs(new File(details.path)));
            kept += Long.parseLong(details.duration);
        }
        assertNear(end - start, kept);
    }

    @Test
    public void reverseReturnsReversedClipsInReversedOrder() throws Exception {
        File a = TestMedia.video("rev_a2.mp4", 2, false);
        File b = TestMedia.video("rev_b1.mp4", 1, true);
        ReverseActivity screen = Robolectric.buildActivity(ReverseActivity.class,
                pathIntent(ReverseActivity.class, "progressdata", project(a, b))).setup().get();
        screen.startLayout.performClick();
        assertEquals(View.VISIBLE, screen.progressLayout.getVisibility());
        // The parts label counts clips, starting at the first of two.
        assertTrue(screen.partsText.getText().toString().startsWith("1 / 2"));
        // The done button appears only after both clips are reversed, and by then the progress
        // layout is hidden.
        TestMedia.waitFor(() -> screen.doneButton.getVisibility() == View.VISIBLE, 60000);
        assertEquals(View.GONE, screen.progressLayout.getVisibility());

        screen.doneButton.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        VideoModel back = (VideoModel) shadowOf(screen).getResultIntent().getSerializableExtra("progressdata");
        assertEquals(2, back.videoDetails.size());
        String first = back.videoDetails.get(0).path;
        String second = back.videoDetails.get(1).path;
        assertTrue(first, inCaches(first) && inCaches(second));
        // Order is reversed as well: the first result lasts as long as b (1 s), the second as long
        // as a (2 s). The different lengths are what make the order checkable.
        assertNear(TestMedia.durationMs(b), TestMedia.durationMs(new File(first)));
        assertNear(TestMedia.durationMs(a), TestMedia.durationMs(new File(second)));
    }

    @Test
    public void aSelectionUnderOneSecondIsRefused() throws Exception {
        File clip = TestMedia.video("trim3.mp4", 3, true);
        TestMedia.feed(clip);
        TrimActivity trim = Robolectric.buildActivity(TrimActivity.class,
                pathIntent(TrimActivity.class, "path", clip.getAbsolutePath())).setup().get();
        // Right handle from the end to 900 ms leaves a 900 ms selection, under the one-second
        // minimum.
        drag(trim.rangeView, trim.trimData.endTime, 900);
        trim.trimButton.performClick();
        // The toast is matched to the exact text the screen shows, and no screen is started.
        assertEquals("Select atleast Minimum 1 Second", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(trim).getNextStartedActivity());

        // A 1000 ms selection is accepted, so exactly one second passes the check.
        drag(trim.rangeView, 900, 1000);
        trim.trimButton.performClick();
        assertEquals(21, ((VideoModel) shadowOf(trim).getNextStartedActivity().getSerializableExtra("progressdata")).type);
    }

    @Test
    public void theBoomerangSelectionNeverExceedsFiveSeconds() throws Exception {
        File clip = TestMedia.video("boom7.mp4", 7, true);
        TestMedia.feed(clip);
        BoomTrimActivity boom = Robolectric.buildActivity(BoomTrimActivity.class,
                pathIntent(BoomTrimActivity.class, "path", clip.getAbsolutePath())).setup().get();
        // Right handle 5000 to 6000 pushes the start to 1000, keeping the window at 5000 ms; the 1
        // ms delta allows for pixel rounding.
        drag(boom.rangeView, 5000, 6000);
        assertEquals(1000, boom.progressData.startTime, 1);
        assertEquals(6000, boom.progressData.endTime, 1);
        // The left handle back to 0 pulls the end along.
        drag(boom.rangeView, boom.rangeView.leftValue, 0);
        assertEquals(0, boom.progressData.startTime);
        assertEquals(5000, boom.progressData.endTime);
        assertEquals(5000f, boom.rangeView.rightValue, 0f);
        // A shorter selection stays as chosen.
        drag(boom.rangeView, 5000, 3000);
        // 3000 ms is under the cap, so the start stays where it was, at 0.
        assertEquals(3000, boom.progressData.endTime, 1);
        assertEquals(0, boom.progressData.startTime);
    }

    @Test
    public void aBoomerangCutWithNoCacheFolderSaysSoAndLeavingReleasesThePlayer() throws Exception {
        File clip = TestMedia.video("boom7.mp4", 7, true);
        TestMedia.feed(clip);
        ActivityController<BoomTrimActivity> screen = Robolectric.buildActivity(BoomTrimActivity.class,
                pathIntent(BoomTrimActivity.class, "path", clip.getAbsolutePath())).setup();
        BoomTrimActivity boom = screen.get();
        // A file where the app folder goes: no cache folder can be made under it.
        assertTrue(new File(Environment.getExternalStorageDirectory(), boom.getString(R.string.app_name)).createNewFile());
        // The cut fails before it starts: no sheet is showing and a toast reports it.
        boom.trimButton.performClick();
        assertFalse(boom.bottomSheetDialog.isShowing());
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        // The same when the cut is made and the reverse pass finds no folder.
        boom.bottomSheetDialog.show();
        // Calls the cut's success callback directly, as if the first pass had finished. With no
        // folder for the next output the sheet closes and clipPaths stays empty.
        new BoomTrimFfmpegCallback(boom, false, new String[]{clip.getAbsolutePath()}).onSuccess("");
        assertFalse(boom.bottomSheetDialog.isShowing());
        assertTrue(boom.clipPaths.isEmpty());

        // The player is kept before leaving so it can be checked after destroy.
        SimpleExoPlayer player = boom.player;
        // Runs pause, stop and destroy in lifecycle order. Afterwards the kept player must ignore
        // setPlayWhenReady, which shows it was released.
        screen.pause().stop().destroy();
        // A released player ignores calls.
        player.setPlayWhenReady(true);
        assertFalse(player.getPlayWhenReady());
    }

    @Test
    public void aMultiTrimWithNoCacheFolderSaysSoAndGoesBack() throws Exception {
        MultiTrimActivity screen = Robolectric.buildActivity(MultiTrimActivity.class,
                pathIntent(MultiTrimActivity.class, "path", project(TestMedia.video("mt_2a.mp4", 2, false)))).setup().get();
        // Same blocking file as in the boomerang test. The multi-trim screen shows a toast and
        // then finishes.
        assertTrue(new File(Environment.getExternalStorageDirectory(), screen.getString(R.string.app_name)).createNewFile());
        screen.trimButton.performClick();
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void setRangeMovesTheHandlesWithoutCallingBack() {
        RangeView view = new RangeView(RuntimeEnvironment.getApplication(), null);
        // A 1000 px wide view over 0..10000 makes toX 0.1 px per unit: 2000 gives 200 and 8000
        // gives 800.
        view.layout(0, 0, 1000, 50);
        view.setMaxValue(10000);
        view.setMinValue(0);
        final List<float[]> calls = new ArrayList<>();
        final List<String> states = new ArrayList<>();
        view.setRangeValueChangeListener((max, min, left, right) -> calls.add(new float[]{left, right}));
        view.setRangeDraggingChangeListener(state -> states.add(state.name()));

        // setRange moves both handles but fires neither listener; only the drag below does.
        view.setRange(2000, 8000);
        assertEquals(0, calls.size());
        assertEquals(0, states.size());
        assertEquals(200f, view.toX(2000), 0.01f);
        assertEquals(800f, view.toX(8000), 0.01f);

        // One drag gives exactly one value callback, carrying the new right value and the unmoved
        // left. The dragging states start at DRAGGING_RIGHT_TOGGLE and end at NO_DRAGGING.
        drag(view, 8000, 9000);
        assertEquals(1, calls.size());
        assertEquals(2000f, calls.get(0)[0], 0.5f);
        assertEquals(9000f, calls.get(0)[1], 0.5f);
        assertEquals("DRAGGING_RIGHT_TOGGLE", states.get(0));
        assertEquals("NO_DRAGGING", states.get(states.size() - 1));
    }

    @Test
    public void multiClipCutKeepsTheClipsInTheRangeWithTheirOffsets() throws Exception {
        File a = TestMedia.video("mt_1a.mp4", 1, false);
        File b = TestMedia.video("mt_1b.mp4", 1, false);
        File c = TestMedia.video("mt_1c.mp4", 1, false);
        VideoModel model = project(a, b, c);
        MultiTrimActivity screen = Robolectric.buildActivity(MultiTrimActivity.class,
                pathIntent(MultiTrimActivity.class, "path", model)).setup().get();
        // Each clip after the first starts 1 ms after the running total: 0, 1001, 2001.
        assertEquals(List.of(0L, 1001L, 2001L), screen.videoDetails.trackStartTimes);
        // A time equal to a clip's start time still belongs to the clip before it. 1001 is clip 0
        // at offset 1001, while 1002 is clip 1 at offset 1.
        assertEquals(0, screen.getSegmentIndex(1001));
        assertEquals(1001, screen.getSegmentOffset(1001));
        assertEquals(1, screen.getSegmentIndex(1002));
        assertEquals(1, screen.getSegmentOffset(1002));

        // Calls the listener directly with max 3000, min 0, left 500 and right 2500. Skipping the
        // touch path keeps the values exact.
        screen.rangeView.rangeChangeListener.onRangeChanged(3000, 0, 500, 2500);
        screen.trimButton.performClick();
        // Read right after the click, before the background cut has finished.
        List<VideoDetails> kept = screen.videoDetails.videoDetails;
        assertEquals(3, kept.size());
        // The first clip is being cut from 500 ms to its end, so it now describes its output.
        assertEquals("500", kept.get(0).duration);
        assertNotEquals(a.getAbsolutePath(), kept.get(0).path);
        // The middle clip stays whole, as its own file.
        assertEquals(b.getAbsolutePath(), kept.get(1).path);
        assertEquals(0, kept.get(1).starttime);
        assertEquals(1000, kept.get(1).endtime);
        // The last keeps its head up to 2500 - 2001.
        assertEquals(c.getAbsolutePath(), kept.get(2).path);
        assertEquals(0, kept.get(2).starttime);
        // 2500 - 2001 = 499 ms of the third clip are kept.
        assertEquals(499, kept.get(2).endtime);
        TestMedia.waitFor(screen::isFinishing, 60000);
        VideoModel back = (VideoModel) shadowOf(screen).getResultIntent().getSerializableExtra("progressdata");
        // Once the work is done the third clip's duration is "499" and the total is 2500 - 500 =
        // 2000.
        assertEquals("499", back.videoDetails.get(2).duration);
        assertEquals(2000, back.duration);

        // A selection inside one clip keeps only that clip, cut at its offsets.
        File d = TestMedia.video("mt_2d.mp4", 2, false);
        MultiTrimActivity one = Robolectric.buildActivity(MultiTrimActivity.class,
                pathIntent(MultiTrimActivity.class, "path", project(a, d))).setup().get();
        // With a (1000 ms) then d, 1201 and 2501 both fall in d, which starts at 1001. That gives
        // offsets 200 and 1500, so one piece of 1300 ms.
        one.rangeView.rangeChangeListener.onRangeChanged(3000, 0, 1201, 2501);
        one.trimButton.performClick();
        assertEquals(1, one.videoDetails.videoDetails.size());
        assertEquals("1300", one.videoDetails.videoDetails.get(0).duration);
        TestMedia.waitFor(one::isFinishing, 60000);
        assertNear(1300, TestMedia.durationMs(new File(one.videoDetails.videoDetails.get(0).path)));
    }

    @Test
    public void multiTrimReleasesItsPlayersWhenDestroyed() throws Exception {
        VideoModel model = project(TestMedia.video("mt_1a.mp4", 1, false));
        model.audioPath = TestMedia.audio("mt_music.mp3", 1).getAbsolutePath();
        ActivityController<MultiTrimActivity> controller = Robolectric.buildActivity(MultiTrimActivity.class,
                pathIntent(MultiTrimActivity.class, "path", model)).setup();
        // References are taken before destroy so both can be checked after the screen is gone.
        SimpleExoPlayer[] players = {controller.get().videoPlayer, controller.get().audioPlayer};
        controller.pause().stop().destroy();
        // A released player (the stand-in) ignores calls.
        for (SimpleExoPlayer player : players) {
            player.setPlayWhenReady(true);
            // The flag staying false after the call is the check that release happened.
            assertFalse(player.getPlayWhenReady());
        }
    }
}
