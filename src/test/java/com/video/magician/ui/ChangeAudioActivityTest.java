/*
 * Drives ChangeAudioActivity over a 2 s clip with sound: a bundled song trimmed with the range bar
 * and sent with the video to ProgressActivity, a song picked from the fake MediaStore through
 * AudioPickActivity and returned to the caller, Done with no song, and the songs locked behind the
 * ad. start builds SplashActivity first because the songs are read from the files folder it fills,
 * and song registers a song's probed duration with the retriever before the screen reads it.
 */
package com.video.magician.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import com.video.magician.R;
import com.video.magician.TestMedia;
import com.vincent.filepicker.activity.AudioPickActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.model.VideoModel;
import d.u.AppUtils;

/** Music: bundled tracks trimmed and added, a device track, none, the tracks behind the ad, Done. */
@RunWith(RobolectricTestRunner.class)
public class ChangeAudioActivityTest {

    /** Splash copies the bundled songs; then the screen opens on a 2 s clip with the given type. */
    private static ChangeAudioActivity start(int type) throws Exception {
        // Only created, not resumed: creation is where the songs land under getFilesDir()/song.
        Robolectric.buildActivity(SplashActivity.class).create();
        VideoModel project = TestMedia.project(TestMedia.video("music.mp4", 2, true));
        // type comes back unchanged in the model Done hands on, as the first test checks with 26.
        project.type = type;
        project.ratio = 1;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangeAudioActivity.class).putExtra("progressdata", project);
        ChangeAudioActivity audio = Robolectric.buildActivity(ChangeAudioActivity.class, intent).setup().get();
        // Runs anything posted during setup before the test starts clicking.
        shadowOf(Looper.getMainLooper()).idle();
        return audio;
    }

    private static File song(ChangeAudioActivity audio, String name) throws Exception {
        File file = new File(audio.getFilesDir(), "song/" + name);
        // The retriever shadow answers only for paths it was given, so each song's duration is
        // registered before the screen opens it.
        ShadowMediaMetadataRetriever.addMetadata(file.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "" + TestMedia.durationMs(file));
        return file;
    }

    @Test
    public void aBundledTrackCutToTheChosenRangeGoesUnderTheVideoAndDoneStartsTheJob() throws Exception {
        ChangeAudioActivity audio = start(26);
        File song = song(audio, "breath_life.mp3");
        long length = TestMedia.durationMs(song);
        audio.findViewById(R.id.lay_music_breath).performClick();
        assertTrue(audio.trimDialog.isShowing());
        assertEquals("Breath and Life", audio.titleText.getText().toString());
        // The range bar's upper end starts at the song's full length in ms.
        assertEquals(length, audio.rangeSeekbar.getSelectedMaxValue().longValue());
        assertEquals(AppUtils.formatTime(length), audio.trimEndTimeText.getText().toString());

        // Selects 1500 to 3000 ms; the log check below expects -ss 1.5 for the start in seconds
        // and -t 1.5 for the length 3000 - 1500 = 1500 ms.
        audio.rangeSeekbar.setMinStartValue(1500).setMaxStartValue(3000);
        audio.addMusicButton.performClick();
        assertEquals(View.VISIBLE, audio.progressLayout.getVisibility());
        // The cut runs off the main thread; audioPath stays null until it finishes.
        TestMedia.waitFor(() -> audio.audioPath != null, 30000);
        File cut = new File(audio.audioPath);
        File caches = new File(Environment.getExternalStorageDirectory(), audio.getString(R.string.app_name) + "/.caches");
        assertEquals(caches, cut.getParentFile());
        assertFalse(audio.trimDialog.isShowing());
        assertTrue(audio.trimPlayer.getPlayWhenReady());
        assertEquals("executeCutVideoCommand: [-ss, 1.5, -i, " + song.getAbsolutePath() + ", -preset, ultrafast, -t, 1.5, -acodec, copy, " + cut + "]",
                ShadowLog.getLogsForTag("executeCutVideoCommand").get(0).msg);
        // With -acodec copy the cut falls on audio frame boundaries, so 100 ms of slack is
        // allowed.
        assertEquals(1500, TestMedia.durationMs(cut), 100);

        // The cut file is new to the retriever, and Done reads its duration, so it is registered
        // first.
        ShadowMediaMetadataRetriever.addMetadata(cut.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "" + TestMedia.durationMs(cut));
        audio.doneButton.performClick();
        // Done shows this toast on its error path; its absence means the job was started.
        assertNotEquals("something went wrong.. Please try again", ShadowToast.getTextOfLatestToast());
        ShadowActivity.IntentForResult progress = shadowOf(audio).getNextStartedActivityForResult();
        assertEquals(ProgressActivity.class.getName(), progress.intent.getComponent().getClassName());
        // 19 is the same code Home and the editor use when starting ProgressActivity.
        assertEquals(19, progress.requestCode);
        VideoModel model = (VideoModel) progress.intent.getSerializableExtra("progressdata");
        assertEquals(26, model.type);
        assertEquals(cut.getPath(), model.audioPath);
        assertEquals("" + TestMedia.durationMs(cut), model.audioDuration);
    }

    @Test
    public void aDeviceTrackPickedThroughThePickerIsReturnedToTheEditor() throws Exception {
        File track = TestMedia.audio("device_track.mp3", 2);
        TestMedia.registerMediaStore();
        // Added before start so the picker's list holds exactly this one track.
        TestMedia.addMedia(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, track, "Music", TestMedia.durationMs(track), 1);
        ChangeAudioActivity audio = start(25);

        audio.chooseAudioButton.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(audio).getNextStartedActivityForResult();
        assertEquals(AudioPickActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(768, pick.requestCode);
        assertEquals(1, pick.intent.getIntExtra("MaxNumber", 0));
        AudioPickActivity picker = Robolectric.buildActivity(AudioPickActivity.class, pick.intent).setup().get();
        // The second child of the picker's layout root is its list; position 0 is the only track.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((ListView) root.getChildAt(1)).performItemClick(null, 0, 0);
        // The picker's result is handed back by hand, since the two activities are built
        // separately.
        shadowOf(audio).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(track.getAbsolutePath(), audio.audioPath);

        audio.doneButton.performClick();
        // With type 25, Done returns the model to the caller and finishes instead of starting the
        // job.
        assertEquals(Activity.RESULT_OK, shadowOf(audio).getResultCode());
        VideoModel model = (VideoModel) shadowOf(audio).getResultIntent().getSerializableExtra("progressdata");
        assertEquals(track.getAbsolutePath(), model.audioPath);
        assertEquals("" + TestMedia.durationMs(track), model.audioDuration);
        assertTrue(audio.isFinishing());
    }

    @Test
    public void doneWithNoTrackAsksForOne() throws Exception {
        ChangeAudioActivity audio = start(26);
        // Choosing none leaves no track, so Done has nothing to use.
        audio.findViewById(R.id.lay_music_none).performClick();
        audio.doneButton.performClick();
        assertEquals("Please Select any Music File", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(audio).getNextStartedActivity());
        assertFalse(audio.isFinishing());
    }

    @Test
    public void theTracksBehindTheAdStayShutUnpaidAndOpenWhenPurchased() throws Exception {
        ChangeAudioActivity audio = start(26);
        song(audio, "the_dawn.mp3");
        song(audio, "kiss_the_rain.mp3");
        audio.findViewById(R.id.lay_music_dawn).performClick();
        // Lets the ad attempt post its toast.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please Wait we are serving ads for you", ShadowToast.getTextOfLatestToast());
        // For a locked song the trim dialog is never built while unpaid.
        assertNull(audio.trimDialog);

        // commit writes synchronously, so the very next click already sees purchased.
        PreferenceManager.getDefaultSharedPreferences(audio).edit().putBoolean("purchased", true).commit();
        audio.findViewById(R.id.lay_music_rain).performClick();
        assertTrue(audio.trimDialog.isShowing());
        assertEquals("Kiss the Rain", audio.titleText.getText().toString());
    }
}
