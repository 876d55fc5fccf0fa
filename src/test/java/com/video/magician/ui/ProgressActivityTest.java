/*
 * Runs ProgressActivity's real encoding jobs in Robolectric on small clips made with the host's
 * ffmpeg. Each output is checked with ffprobe for its folder, its stream types and its length.
 * Every job starts from a model shaped the way the screen that produces it would shape it, passed
 * in the "progressdata" extra. runJob waits on a real clock until the share panel shows or the
 * screen finishes. The failure and back-press tests poll files and flags while the background task
 * runs. The remaining tests cover the success panel's intents, the creations list, progress
 * parsing and the filter-pass callback.
 */
package com.video.magician.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.video.magician.R;
import com.video.magician.TestMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.editor.callbacks.SaveResultCallback;
import app.model.VideoDetails;
import app.model.VideoModel;

/** ProgressActivity's jobs (types 21..28) on real clips, its success, failure and quit paths, and My Creations. */
@RunWith(RobolectricTestRunner.class)
public class ProgressActivityTest {

    /** FileProvider keeps the roots it read first for the whole JVM, and each test has its own storage folder. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        // The cache is a private static map, reached by reflection and emptied before each test so
        // a root resolved for an earlier test's storage folder is not reused.
        java.lang.reflect.Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    // ---- one test per type, each model built as its screen builds it ----

    @Test
    public void type21TrimCutsTheRange() throws Exception {
        File clip = clip("p4a.mp4", 4, true);
        VideoModel m = new VideoModel();                     // TrimActivity
        m.originalPath = clip.getPath();
        m.duration = TestMedia.durationMs(clip);
        // Cutting from 1000 to 3500 ms leaves 2500 ms, the length checked below.
        m.startTime = 1000;
        m.endTime = 3500;
        m.type = 21;
        assertOutput(runJob(m), "video,audio", 2500);
    }

    @Test
    public void type22ChangesTheSpeed() throws Exception {
        File clip = clip("p4a.mp4", 4, true);
        VideoModel m = new VideoModel();                     // SlowmotionActivity
        m.duration = TestMedia.durationMs(clip);
        m.originalPath = clip.getPath();
        m.endTime = m.duration;
        // With this value a 4 s clip comes out at 2000 ms, half its length.
        m.speedMotion = 66.7f;
        m.type = 22;
        assertOutput(runJob(m), "video,audio", 2000);
    }

    @Test
    public void type23ExtractsTheSoundAsMp3() throws Exception {
        File clip = clip("p4a.mp4", 4, true);
        // The player shadow needs the clip's length, here 4000 ms, registered under its path
        // before it can report a duration for it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getPath()), new ShadowMediaPlayer.MediaInfo(4000, 0));
        VideoModel m = new VideoModel();                     // ChooseActivity, picker 52
        m.duration = TestMedia.durationMs(clip);
        m.originalPath = clip.getPath();
        m.endTime = m.duration;
        m.type = 23;
        ProgressActivity a = runJob(m);
        // Extraction gives the output an mp3 name and only an audio stream, still 4000 ms long.
        assertTrue(a.progressData.destPath.endsWith(".mp3"));
        assertOutput(a, "audio", 4000);
    }

    @Test
    public void type24MergesTheClips() throws Exception {
        VideoModel m = new VideoModel();                     // ChooseActivity, picker 53
        m.originalPaths = paths(clip("p4a.mp4", 4, true), clip("p2a.mp4", 2, true));
        m.type = 24;
        ProgressActivity a = runJob(m);
        // Clips of 4 s and 2 s join to 6000 ms, at the 480 by 480 size checked next.
        assertOutput(a, "video,audio", 6000);
        assertEquals("480,480", TestMedia.size(new File(a.progressData.destPath)));
    }

    @Test
    public void type25ExportsTheEditorProjectWithItsMusic() throws Exception {
        VideoModel m = editorProject(clip("p3h.mp4", 3.5, true), clip("p2a.mp4", 2, true));
        m.ratio = 2;
        m.resolution = 720;
        m.audioPath = TestMedia.audio("song.mp3", 10).getPath();   // ChangeAudioActivity, type 25
        ProgressActivity a = runJob(m);
        // 3.5 s plus 2 s gives 5500 ms; the 10 s song does not lengthen the export.
        assertOutput(a, "video,audio", 5500);
        // With ratio 2 and resolution 720, the frame is 720 wide and 1280 high.
        assertEquals("720,1280", TestMedia.size(new File(a.progressData.destPath)));
    }

    @Test
    public void type26ReplacesTheSound() throws Exception {
        File clip = clip("p4a.mp4", 4, true);
        File song = TestMedia.audio("song.mp3", 10);
        VideoModel m = new VideoModel();                     // ChooseActivity 55, then ChangeAudioActivity's done
        m.type = 26;
        m.videoDetails = details(clip);
        m.ratio = 1;
        m.audioPath = song.getPath();
        // The song's length goes in as a string of milliseconds; the output keeps the clip's 4000
        // ms, not the song's 10 s.
        m.audioDuration = "" + TestMedia.durationMs(song);
        assertOutput(runJob(m), "video,audio", 4000);
    }

    @Test
    public void type27ReversesTheClip() throws Exception {
        VideoModel m = new VideoModel();                     // ChooseActivity, picker 56
        m.originalPaths = paths(clip("p4a.mp4", 4, true));
        m.type = 27;
        assertOutput(runJob(m), "video,audio", 4000);
    }

    @Test
    public void type28LoopsTheBoomerangWithItsCountAndDirection() throws Exception {
        VideoModel m = new VideoModel();                     // BoomTrimFfmpegCallback, then BoomrangActivity's sheets
        // Both clips are silent, so only a video stream is expected.
        m.originalPaths = paths(clip("fwd.mp4", 1, false), clip("rev.mp4", 1, false));
        m.type = 28;
        m.loopCount = 2;
        m.direction = 2;
        assertOutput(runJob(m), "video", 3000);   // 2 x 2 segments of 1 s at setpts=0.75
    }

    // ---- failure, quit, success screen, My Creations ----

    @Test
    public void aFailingCommandDeletesThePartialFileAndSaysSo() throws Exception {
        VideoModel m = new VideoModel();   // clips of two sizes: concat fails after the output is opened
        m.originalPaths = paths(clip("fwd.mp4", 1, false), big());
        m.type = 28;
        // start rather than runJob, because this job is meant to fail and never shows the success
        // text.
        ProgressActivity a = start(m);
        File partial = new File(a.progressData.destPath);
        long deadline = System.currentTimeMillis() + 20000;
        // Polls on a real clock for up to 20 s until the partial output exists and the task
        // reports done; both must hold, or the deletion checked below could not be told apart from
        // a file that was never written.
        while (!(partial.exists() && a.ffmpegTask.isProcessCompleted()) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);   // the main looper is not stepped, so onFailure waits
        }
        assertTrue(partial.exists());
        // Once the screen is finishing, the failure path has run: the partial file is gone, a
        // toast is shown and the result is still RESULT_OK.
        TestMedia.waitFor(a::isFinishing, 10000);
        assertFalse(partial.exists());
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void backWhileRunningSendsQuitAndTheScreenClosesOnTheFailure() throws Exception {
        File clip = clip("p60.mp4", 60, true);
        VideoModel m = new VideoModel();
        m.duration = TestMedia.durationMs(clip);
        m.originalPath = clip.getPath();
        m.endTime = m.duration;
        m.speedMotion = 0f;
        m.type = 22;
        ProgressActivity a = start(m);
        File out = new File(a.progressData.destPath);
        // The 60 s clip keeps the job busy, and an existing output file shows that encoding began
        // before back is pressed.
        TestMedia.waitFor(out::exists, 20000);
        assertFalse(a.ffmpegTask.isProcessCompleted());

        a.onBackPressed();
        assertFalse(a.isFinishing());                        // the quit signal only
        TestMedia.waitFor(a::isFinishing, 20000);
        assertTrue(a.ffmpegTask.isProcessCompleted());
        // Quitting ends through the failure path, so the partly written output is deleted and the
        // result is RESULT_OK.
        assertFalse(out.exists());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void successShowsConfettiVibratesScansAndShares() throws Exception {
        VideoModel m = new VideoModel();
        m.originalPaths = paths(clip("p2a.mp4", 2, true));
        m.type = 27;
        ProgressActivity a = runJob(m);
        Application app = RuntimeEnvironment.getApplication();
        // The progress image becomes the completion mipmap, checked by the resource id the
        // drawable was made from.
        assertEquals(R.mipmap.img_complete_video, shadowOf(a.progressImage.getDrawable()).getCreatedFromResId());
        assertEquals(1, a.konfettiView.getActiveSystems().size());
        // The vibrator shadow records the last pattern passed to it.
        assertArrayEquals(new long[]{0, 50, 0, 0, 50, 0, 0, 50, 0, 0, 50},
                shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getPattern());
        // The saved file is announced to the media scanner by a broadcast that carries its file
        // uri.
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "android.intent.action.MEDIA_SCANNER_SCAN_FILE"
                .equals(i.getAction()) && Uri.fromFile(new File(a.progressData.destPath)).equals(i.getData())));

        a.findViewById(R.id.share_instagram).performClick();
        // With no Instagram package installed, sharing there only shows a toast.
        assertEquals("Sorry You have No Application Installed", ShadowToast.getTextOfLatestToast());

        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        // Registering a package named com.whatsapp with the package manager shadow lets the
        // WhatsApp share start, aimed at that package.
        shadowOf(app.getPackageManager()).installPackage(whatsapp);
        a.findViewById(R.id.sharewhatsapp).performClick();
        Intent send = shadowOf(a).getNextStartedActivity();
        assertEquals("com.whatsapp", send.getPackage());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The file is shared through the app's FileProvider authority rather than as a file uri.
        assertEquals("com.video.magician.provider", uri.getAuthority());

        a.findViewById(R.id.share_more).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        // The general share is wrapped in a chooser; the inner intent carries the same content
        // uri.
        Intent more = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", more.getType());
        assertEquals(uri, more.getParcelableExtra(Intent.EXTRA_STREAM));

        a.findViewById(R.id.iv_home).performClick();        // the interstitial fails, then it closes
        TestMedia.waitFor(a::isFinishing, 5000);
        // Leaving by home ends with RESULT_CANCELED, unlike the job paths, which set RESULT_OK.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
    }

    @Test
    public void myCreationsListsNewestFirstDropsTinyFilesAndOpensATap() throws Exception {
        MyCreationActivity empty = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        assertEquals("No data Found", ShadowToast.getTextOfLatestToast());
        // With no folder there is nothing to list, so no adapter is set.
        assertNull(empty.recyclerView.getAdapter());

        File folder = appFolder();
        folder.mkdirs();
        // The video is stamped 1000 and the image below 3000000, so the image is newer and comes
        // first.
        File old = copy(clip("p2a.mp4", 2, true), new File(folder, "old.mp4"), 1000);
        File image = new File(folder, "new.png");
        TestMedia.run("/usr/bin/ffmpeg", "-v", "error", "-f", "lavfi", "-i", "testsrc=size=320x240", "-frames:v", "1", image.getPath());
        image.setLastModified(3000000);
        File tiny = new File(folder, "tiny.mp3");
        // A 100-byte file is left out of the list and deleted by it.
        Files.write(tiny.toPath(), new byte[100]);

        MyCreationActivity a = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        assertEquals(Arrays.asList(image, old), a.mediaFiles);
        assertFalse(tiny.exists());
        RecyclerView list = a.recyclerView;
        // The list needs a measure and layout pass before it has view holders for its positions.
        list.measure(0, 0);
        list.layout(0, 0, 900, 1600);

        // Position 1 is the video, which opens in an outside viewer through a content uri.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("com.video.magician.provider", view.getData().getAuthority());
        assertEquals("video/*", view.getType());

        // Position 0 is the image, which opens the app's own preview with the raw path as an
        // extra.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent preview = shadowOf(a).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(image.getPath(), preview.getStringExtra("path"));
        PreviewActivity p = Robolectric.buildActivity(PreviewActivity.class, preview).setup().get();
        p.shareButton.performClick();
        Intent share = shadowOf(p).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.video.magician.provider", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
    }

    // ---- the rules the jobs rest on ----

    @Test
    public void parseProgressReadsTheTimeOfSpeedLinesOnly() throws Exception {
        File clip = clip("p2a.mp4", 2, true);
        VideoModel m = new VideoModel();
        m.originalPaths = paths(clip);
        m.type = 27;
        ProgressActivity a = runJob(m);
        // Set by hand after the job. The time 00:01:23.45 counts as 83 s, and 83 of 166 s is
        // exactly 50; with the .45 it would be about 50.27, outside the 0.001 tolerance, so
        // fractions of a second are dropped.
        a.durationSeconds = 166;
        assertEquals(50f, ProgressActivity.parseProgress(a, "frame=  830 fps=0.0 q=-1.0 size=  256kB time=00:01:23.45 bitrate= 25.1kbits/s speed=  41x"), 0.001f);
        // A line with no speed field gives 0 even though it contains a time.
        assertEquals(0f, ProgressActivity.parseProgress(a, "  Stream #0:0: Video: mpeg4, time=00:01:23"), 0f);
    }

    @Test
    public void keepingTheWholeClipCopiesItWithoutEncoding() throws Exception {
        File clip = clip("p2a.mp4", 2, true);
        VideoModel m = new VideoModel();
        m.originalPath = clip.getPath();
        m.duration = 2000;
        m.endTime = 2000;
        m.type = 21;
        ProgressActivity a = start(m);
        // When the range is the whole clip, no ffmpeg task is made: the file is copied byte for
        // byte and success shows during setup, without waiting.
        assertNull(a.ffmpegTask);
        assertEquals("Save Successful !", a.statusText.getText().toString());
        File out = new File(a.progressData.destPath);
        assertEquals(appFolder().getPath(), out.getParent());
        assertArrayEquals(Files.readAllBytes(clip.toPath()), Files.readAllBytes(out.toPath()));

        a.findViewById(R.id.creation).performClick();
        assertTrue(a.isFinishing());
        // The creations button closes the screen with result code 21.
        assertEquals(21, shadowOf(a).getResultCode());
    }

    @Test
    public void mergeGivesASilentClipTheSilentInput() throws Exception {
        VideoModel m = new VideoModel();
        // The first clip has no audio track, yet the output still has both streams at the clips'
        // summed 4000 ms.
        m.originalPaths = paths(clip("p2s.mp4", 2, false), clip("p2a.mp4", 2, true));
        m.type = 24;
        assertOutput(runJob(m), "video,audio", 4000);
    }

    @Test
    public void exportBurnsInTheStickersAppliesTheSpeedAndRunsTheFilterPass() throws Exception {
        VideoModel m = editorProject(clip("p1a.mp4", 1, true));
        File dir = clip("p1a.mp4", 1, true).getParentFile();
        m.watermarkPath = png(new File(dir, "wm.png"), "red", "100x100");      // covers the frame
        m.thumbnailPath = png(new File(dir, "text.png"), "blue", "100x50");    // the top half
        m.speedMotion = 25;                                                    // half speed
        m.filter = 4;
        // One second at half speed gives the 2000 ms checked below.
        ProgressActivity a = runJob(m);
        File out = new File(a.progressData.destPath);
        assertOutput(a, "video,audio", 2000);
        // The export runs in two passes; the first leaves a file with the output's name in .caches
        // inside the app folder.
        assertTrue(new File(appFolder(), ".caches/" + out.getName()).exists());   // the first pass
        // A pixel in the lower half shows the red watermark, and one in the top half shows the
        // blue text image drawn over it.
        assertEquals("red", colour(out, 240, 400));
        assertEquals("blue", colour(out, 240, 100));
    }

    @Test
    public void aFailedFilterPassSaysSoRemovesItsOutputAndCloses() throws Exception {
        // An empty model, so only the callback below drives the screen.
        ProgressActivity a = start(new VideoModel());                          // no job of its own
        File part = new File(appFolder(), "filtered.mp4");
        appFolder().mkdirs();
        Files.write(part.toPath(), new byte[100]);                             // what the pass wrote
        // The callback gets the app folder, with a trailing slash, and the cache file; its failure
        // removes the file of that name in the app folder.
        SaveResultCallback pass = new SaveResultCallback(a, appFolder().getPath() + "/", new File(appFolder(), ".caches/filtered.mp4"));
        // onFailed runs on a separate thread, and join makes sure it has returned before the
        // looper runs what it posted.
        Thread composer = new Thread(() -> pass.onFailed(new IOException("No space left on device")));
        composer.start();
        composer.join();
        // Runs the UI work that the failure handler posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        assertFalse(part.exists());
        assertTrue(a.isFinishing());
    }

    // ---- helpers ----

    private static File appFolder() {
        // Every saved output is expected in this folder under external storage, as assertOutput
        // checks.
        return new File(Environment.getExternalStorageDirectory(), "Video Editor");
    }

    /** A clip fed to the retriever under its path and under its file uri (hasAudioTrack's form). */
    private static File clip(String name, double seconds, boolean audio) throws Exception {
        File f = TestMedia.video(name, seconds, audio);
        // Registers the file so the metadata retriever shadow can answer for it.
        TestMedia.feed(f);
        if (audio) {
            // Only clips with sound get the has-audio key, so silent clips read as having no
            // audio.
            ShadowMediaMetadataRetriever.addMetadata(Uri.fromFile(f).toString(), MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
        }
        return f;
    }

    /** A 320x240 clip, twice the size of TestMedia's. */
    private static File big() throws Exception {
        File b = new File(TestMedia.video("fwd.mp4", 1, false).getParentFile(), "big.mp4");
        // Made once and reused by later tests in the same run.
        if (!b.exists()) {
            TestMedia.run("/usr/bin/ffmpeg", "-v", "error", "-f", "lavfi", "-i", "testsrc=size=320x240:rate=10:duration=1", b.getPath());
        }
        TestMedia.feed(b);
        return b;
    }

    private static ArrayList<String> paths(File... files) {
        ArrayList<String> list = new ArrayList<>();
        for (File f : files) list.add(f.getPath());
        return list;
    }

    private static List<VideoDetails> details(File... clips) throws Exception {
        // Borrows the per-clip details that TestMedia builds for a project.
        return TestMedia.project(clips).videoDetails;
    }

    /** Home's editor tile (type 25, ratio 1) and the export dialog's 480. */
    private static VideoModel editorProject(File... clips) throws Exception {
        VideoModel m = new VideoModel();
        m.type = 25;
        m.videoDetails = details(clips);
        m.ratio = 1;
        m.resolution = 480;
        return m;
    }

    private static ProgressActivity start(VideoModel m) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProgressActivity.class).putExtra("progressdata", m);
        // setup runs create, start and resume, so the job begins during this call.
        return Robolectric.buildActivity(ProgressActivity.class, intent).setup().get();
    }

    private static ProgressActivity runJob(VideoModel m) throws Exception {
        ProgressActivity a = start(m);
        // Waits up to 60 s; a screen that finished on failure also ends the wait, and the next
        // assertion then fails on its status text.
        TestMedia.waitFor(() -> a.shareLayout.getVisibility() == View.VISIBLE || a.isFinishing(), 60000);
        assertEquals("Save Successful !", a.statusText.getText().toString());
        return a;
    }

    private static void assertOutput(ProgressActivity a, String streams, long ms) throws Exception {
        File out = new File(a.progressData.destPath);
        assertEquals(appFolder().getPath(), out.getParent());
        // ffprobe prints one codec type per line; newlines become commas before the comparison.
        assertEquals(streams, TestMedia.run("/usr/bin/ffprobe", "-v", "error", "-show_entries", "stream=codec_type",
                "-of", "csv=p=0", out.getPath()).replace('\n', ','));
        // The length may differ from the expected value by up to 300 ms.
        assertEquals(ms, TestMedia.durationMs(out), 300);
    }

    private static File copy(File from, File to, long modified) throws Exception {
        Files.copy(from.toPath(), to.toPath());
        // Sets the modification time that the creations list sorts by.
        to.setLastModified(modified);
        return to;
    }

    private static String png(File f, String colour, String size) throws Exception {
        // -y lets the same image path be overwritten when the tests run again.
        TestMedia.run("/usr/bin/ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "color=" + colour + ":s=" + size,
                "-frames:v", "1", f.getPath());
        return f.getPath();
    }

    /** The plain colour of one pixel of the frame at 1 s. */
    private static String colour(File video, int x, int y) throws Exception {
        File raw = File.createTempFile("pixel", ".rgb");
        // Seeks to 1 s, takes one frame, converts it to 24-bit RGB and crops it to the single
        // pixel at x, y, writing its three raw bytes.
        TestMedia.run("/usr/bin/ffmpeg", "-v", "error", "-y", "-ss", "1", "-i", video.getPath(), "-frames:v", "1",
                "-vf", "format=rgb24,crop=1:1:" + x + ":" + y, "-f", "rawvideo", raw.getPath());
        byte[] b = Files.readAllBytes(raw.toPath());
        String name = "";
        for (int i = 0; i < 3; i++) {
            // Each channel above 160 adds its name, so pure red gives "red", white gives
            // "redgreenblue" and a dark pixel adds no name.
            name += (b[i] & 0xff) > 160 ? new String[]{"red", "green", "blue"}[i] : "";
        }
        return name;
    }
}
