/*
 * Drives the rotate screen with real clips made by TestMedia and checks the files it gives back.
 * Each test builds a VideoModel and hands it to rotate(). That helper presses rotate a set number
 * of times and then done. When a transpose is needed, it waits for the background work and presses
 * done again to collect the result. The checks then read the output clips back: their size, their
 * folder and, through assertRedAt, where a red marker lands in the first frame.
 */
package com.video.magician.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.video.magician.R;
import com.video.magician.TestMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import app.model.VideoDetails;
import app.model.VideoModel;

/** Rotating the editor's clips: one transpose per clip, then a second done returns the files. */
@RunWith(RobolectricTestRunner.class)
public class RotateActivityTest {

    @Test
    public void aQuarterTurnRotatesEveryClipAndTheSecondDoneReturnsThem() throws Exception {
        // The two one-second clips differ in the third argument, so both variants of
        // TestMedia.video go through the same rotation.
        File first = TestMedia.video("rotate1.mp4", 1, true);
        File second = TestMedia.video("rotate2.mp4", 1, false);
        VideoModel result = rotate(TestMedia.project(first, second), 1);

        assertEquals(2, result.videoDetails.size());
        File[] clips = {first, second};
        for (int i = 0; i < 2; i++) {
            File rotated = new File(result.videoDetails.get(i).path);
            // Each returned path must name a new file, so a clip left in place fails here even if
            // its size were right.
            assertNotEquals(clips[i].getAbsolutePath(), rotated.getPath());
            // Outputs sit in a ".caches" folder, and after one press each must read "120,160", the
            // same portrait size the marked clip gets.
            assertTrue(rotated.getParent().endsWith(".caches"));
            assertEquals("120,160", TestMedia.size(rotated));
        }
    }

    @Test
    public void theAngleDecidesTheTransposeAndAFullTurnReturnsAtOnce() throws Exception {
        // a red square in the top-left corner of a blue 160x120 clip
        File marked = new File(TestMedia.video("rotate1.mp4", 1, true).getParent(), "marked.mp4");
        // ffmpeg's lavfi source draws the marked clip: a filled 40x40 red box at the origin of a
        // blue frame, 10 frames per second for one second, encoded as yuv420p and written beside
        // the TestMedia clips.
        TestMedia.run("/usr/bin/ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i",
                "color=c=blue:s=160x120:r=10:d=1,drawbox=x=0:y=0:w=40:h=40:color=red:t=fill",
                "-pix_fmt", "yuv420p", marked.getAbsolutePath());

        // clockwise 90 puts the square top-right, 180 bottom-right, 270 bottom-left
        assertRedAt(rotate(TestMedia.project(marked), 1), 100, 20, "120,160");
        // With clockwise 90, a point (x,y) of the 160x120 frame goes to (119-y, x), so the box
        // spans x 80..119, y 0..39 and its middle is (100,20); for 180 it spans x 120..159, y
        // 80..119, middle (140,100), and the size stays 160x120.
        assertRedAt(rotate(TestMedia.project(marked), 2), 140, 100, "160,120");
        // For 270 the box spans x 0..39, y 120..159 of a 120x160 frame, and (20,140) is its
        // middle.
        assertRedAt(rotate(TestMedia.project(marked), 3), 20, 140, "120,160");

        // Four presses make 360 degrees; the screen finishes on the first done and returns the
        // source file's own path, with no transpose.
        VideoModel fullTurn = rotate(TestMedia.project(marked), 4);
        assertEquals(marked.getAbsolutePath(), fullTurn.videoDetails.get(0).path);
    }

    @Test
    public void aClipWithoutDurationMetadataRotatesWithItsMusic() throws Exception {
        // no metadata is fed for the clip: the retriever answers no duration
        File clip = TestMedia.video("rotate3.mp4", 1, false);
        VideoDetails part = new VideoDetails();
        part.path = clip.getAbsolutePath();
        // The model still carries a duration, as a string of milliseconds measured from the file
        // itself.
        part.duration = "" + TestMedia.durationMs(clip);
        VideoModel project = new VideoModel();
        project.videoDetails = new ArrayList<>();
        project.videoDetails.add(part);
        // A one-second music track goes along in audioPath, so the rotation runs with audio
        // attached and must still return a portrait clip.
        project.audioPath = TestMedia.audio("rotate_music.mp3", 1).getAbsolutePath();
        VideoModel result = rotate(project, 1);
        assertEquals("120,160", TestMedia.size(new File(result.videoDetails.get(0).path)));
    }

    // Presses rotate the given number of times, then done; when files were rotated, waits for them
    // and presses done again. Returns the model the screen gives back.
    private static VideoModel rotate(VideoModel project, int presses) throws Exception {
        // The model travels as the serializable "progressdata" extra, the same key the result
        // comes back under.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RotateActivity.class)
                .putExtra("progressdata", project);
        RotateActivity activity = Robolectric.buildActivity(RotateActivity.class, intent).setup().get();
        for (int i = 0; i < presses; i++) {
            activity.findViewById(R.id.iv_rotate).performClick();
        }
        // The view rotation is not wrapped: four presses must leave it at 360, not 0.
        assertEquals(90f * presses, activity.playerView.getRotation(), 0f);
        // The players are captured before done so they can be checked after processing, once the
        // screen holds rotated files.
        SimpleExoPlayer[] before = {activity.player, activity.audioPlayer};
        activity.findViewById(R.id.iv_done).performClick();
        // A screen that finishes on the first done had nothing to rotate; otherwise the progress
        // layout must show while the work runs.
        if (!activity.isFinishing()) {
            assertEquals(View.VISIBLE, activity.processLayout.getVisibility());
            // The wait ends on either outcome within 60 s, so a screen that finished by mistake
            // fails the next assert instead of timing out.
            TestMedia.waitFor(() -> activity.isFinishing() || activity.processLayout.getVisibility() == View.GONE, 60000);
            assertFalse(activity.isFinishing());
            // Once processing ends, the preview shows the rotated files upright, so the view
            // rotation is back to 0 and the controls return.
            assertEquals(0f, activity.playerView.getRotation(), 0f);
            assertEquals(View.VISIBLE, activity.controllerLayout.getVisibility());
            // the players of the unrotated clips are released (a released stand-in ignores calls)
            for (SimpleExoPlayer old : before) {
                if (old != null) {
                    old.setPlayWhenReady(true);
                    assertFalse(old.getPlayWhenReady());
                }
            }
            // This second done is the one that hands the rotated model back.
            activity.findViewById(R.id.iv_done).performClick();
        }
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        return (VideoModel) shadow.getResultIntent().getSerializableExtra("progressdata");
    }

    /**
     * Checks the output size, then uses ffmpeg to grab the first frame as a PNG beside the clip
     * and tests one pixel.
     */
    private static void assertRedAt(VideoModel result, int x, int y, String size) throws Exception {
        File video = new File(result.videoDetails.get(0).path);
        assertEquals(size, TestMedia.size(video));
        File frame = new File(video.getPath() + ".png");
        TestMedia.run("/usr/bin/ffmpeg", "-v", "error", "-y", "-i", video.getAbsolutePath(), "-frames:v", "1",
                frame.getAbsolutePath());
        BufferedImage image = ImageIO.read(frame);
        int rgb = image.getRGB(x, y);
        // In the ARGB int, red sits in bits 16..23 and blue in 0..7; red above 180 with blue under
        // 90 tells the box from the blue background, even after yuv420p encoding shifts the
        // colours.
        assertTrue("red at " + x + "," + y + " of " + size, (rgb >> 16 & 0xff) > 180 && (rgb & 0xff) < 90);
    }
}
