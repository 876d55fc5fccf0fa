/*
 * Runs the NikssPicker screen under Robolectric against a MediaStore that setUp fills. Camera gets
 * three generated clips, Download gets the one-second clip again, and Gone gets a row whose file
 * is never made. The tests open the picker as a caller does, through NikssPicker.startPicker from
 * a plain activity. They then act on its RecyclerViews by adapter position and the ids in ViewIds.
 * Each interaction is followed by idle, so posted loads and adapter updates land before the
 * asserts. MediaPickerFragment2.selectedPaths is static, so it is read through the class rather
 * than the screen.
 */
package com.video.niksspicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.video.magician.TestMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.picker.MediaPickerFragment2;
import app.picker.VideoFragment;
import app.picker.ViewIds;

/** The picker over a MediaStore the test fills with clips it made: albums, a grid, the strip and Next. */
@RunWith(RobolectricTestRunner.class)
public class NikssPickerTest {
    private File oneSecond, twoSeconds, threeSeconds;

    @Before
    public void setUp() throws Exception {
        Uri videos = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        oneSecond = TestMedia.video("pick1.mp4", 1, false);
        twoSeconds = TestMedia.video("pick2.mp4", 2, false);
        threeSeconds = TestMedia.video("pick3.mp4", 3, false);
        TestMedia.registerMediaStore();
        TestMedia.addMedia(videos, oneSecond, "Camera", TestMedia.durationMs(oneSecond), 100);
        TestMedia.addMedia(videos, twoSeconds, "Camera", TestMedia.durationMs(twoSeconds), 200);
        TestMedia.addMedia(videos, threeSeconds, "Camera", TestMedia.durationMs(threeSeconds), 300);
        TestMedia.addMedia(videos, oneSecond, "Download", TestMedia.durationMs(oneSecond), 500);
        // A row whose file was never made; the album list asserted below holds only Download and
        // Camera.
        TestMedia.addMedia(videos, new File(oneSecond.getParent(), "deleted.mp4"), "Gone", 1000, 400);
    }

    @Test
    public void listsAlbumsOpensOneWithDurationsAndBackReturnsToTheList() {
        // Request code 53 and a maximum of 7, which the tv_max label shows as "(7 maximum)".
        NikssPicker picker = startPicker(53, 7);
        assertEquals("Select Clips", picker.getTitle().toString());
        assertEquals("(7 maximum)", text(picker, ViewIds.tv_max));
        assertEquals(Arrays.asList("Download", "Camera"), texts(list(picker).recyclerView, ViewIds.title));

        openAlbum(picker, "Camera");
        assertEquals("Camera", picker.getTitle().toString());
        // Durations show as mm:ss, with the three-second clip first in this album.
        assertEquals(Arrays.asList("00:03", "00:02", "00:01"), texts(picker.subFragment.recyclerView, ViewIds.tv_duration));

        // Back from an album returns to the list and its title without finishing; only a second
        // back finishes.
        picker.onBackPressed();
        idle();
        assertEquals(Arrays.asList("Download", "Camera"), texts(list(picker).recyclerView, ViewIds.title));
        assertEquals("Select Clips", picker.getTitle().toString());
        assertFalse(picker.isFinishing());
        picker.onBackPressed();
        assertTrue(picker.isFinishing());
    }

    @Test
    public void selectsUpToTheMaximumRemovesFromTheStripAndNextReturnsThePathsInPickOrder() {
        // A maximum of 2, so the third pick below is refused.
        NikssPicker picker = startPicker(54, 2);
        assertFalse(picker.nextButton.isEnabled());
        openAlbum(picker, "Camera");
        RecyclerView grid = picker.subFragment.recyclerView;

        // Position 0 is the three-second clip, as selectedPaths shows below, and one pick enables
        // Next.
        click(grid, 0, ViewIds.frame_root);
        assertTrue(picker.nextButton.isEnabled());
        click(grid, 1, ViewIds.frame_root);
        click(grid, 2, ViewIds.frame_root);
        // The refused third pick leaves selectedPaths in pick order, and the strip holds two
        // items.
        assertEquals("You reached Max Selection", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(threeSeconds.getPath(), twoSeconds.getPath()), MediaPickerFragment2.selectedPaths);
        assertEquals("2", text(picker, ViewIds.tv_clip_count));
        assertEquals(2, picker.recyclerView.getChildCount());
        // A picked cell shows its transparent overlay; removal from the strip hides it again.
        assertEquals(View.VISIBLE, cell(grid, 0).findViewById(ViewIds.transparent).getVisibility());

        // Removing the strip's first item drops the three-second clip and keeps the two-second
        // one.
        click(picker.recyclerView, 0, ViewIds.iv_remove);
        assertEquals(Arrays.asList(twoSeconds.getPath()), MediaPickerFragment2.selectedPaths);
        assertEquals(1, picker.recyclerView.getChildCount());
        assertEquals(View.GONE, cell(grid, 0).findViewById(ViewIds.transparent).getVisibility());

        // Position 2 is the one-second clip, so the result lists two seconds and then one second,
        // in pick order.
        click(grid, 2, ViewIds.frame_root);
        picker.nextButton.performClick();
        ShadowActivity shadow = shadowOf(picker);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(Arrays.asList(twoSeconds.getPath(), oneSecond.getPath()),
                shadow.getResultIntent().getStringArrayListExtra("data"));
    }

    /**
     * Builds the picker from the intent startPicker recorded, so the request code and extras are
     * the ones a caller sends.
     */
    private static NikssPicker startPicker(int requestCode, int max) {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        NikssPicker.startPicker(home, requestCode, max);
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        NikssPicker picker = Robolectric.buildActivity(NikssPicker.class, started.intent).setup().get();
        idle();
        return picker;
    }

    private static VideoFragment list(NikssPicker picker) {
        // The album list is the fragment held in fragment_container.
        return (VideoFragment) picker.getSupportFragmentManager().findFragmentById(ViewIds.fragment_container);
    }

    /** A tap on the album's row, as a finger gives it: down and up over the row. */
    private static void openAlbum(NikssPicker picker, String album) {
        RecyclerView rows = list(picker).recyclerView;
        // Finds the row by its title, so the tap does not depend on album order.
        View row = cell(rows, texts(rows, ViewIds.title).indexOf(album));
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The events go to the RecyclerView rather than the row, so the tap is handled as a touch
        // on the list.
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private static View cell(RecyclerView recyclerView, int position) {
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so this
        // throws NullPointerException for such a row.
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void click(RecyclerView recyclerView, int position, int viewId) {
        cell(recyclerView, position).findViewById(viewId).performClick();
        idle();
    }

    private static List<String> texts(RecyclerView recyclerView, int viewId) {
        List<String> texts = new ArrayList<>();
        // Reads every adapter item through cell, so all items must be laid out.
        for (int i = 0; i < recyclerView.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) cell(recyclerView, i).findViewById(viewId)).getText().toString());
        }
        return texts;
    }

    private static String text(Activity activity, int viewId) {
        return ((TextView) activity.findViewById(viewId)).getText().toString();
    }

    private static void idle() {
        // Advances the paused main looper's clock by 100 ms and runs whatever became due,
        // including delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
