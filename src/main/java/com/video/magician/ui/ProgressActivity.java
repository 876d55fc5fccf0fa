/*
 * Runs one media job for the VideoModel passed in the launching intent, reports its progress and
 * then offers the result for sharing. onCreate picks a builder by progressData.type. Each builder
 * finds an unused file name in the app folder on external storage, stores it in
 * progressData.destPath and hands FFmpeg arguments to runFfmpeg. Its handler's onStart fills
 * durationSeconds through computeDuration, and onProgress turns FFmpeg's "time=" output into a
 * percentage of it. onSuccess starts a GPU filter pass or shows the finished state, and onFailure
 * deletes the output and closes. The back and home controls stop a running process through
 * ffmpegTask.
 */
package com.video.magician.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.daasuu.gpuv.composer.GPUMp4Composer;
import com.daasuu.gpuv.egl.filter.GlFilter;

import com.video.magician.R;
import app.ads.AdCallback;
import app.ads.InterstitialAdManager;
import app.editor.callbacks.SaveResultCallback;
import com.video.magician.filter.FilterType;
import app.model.VideoDetails;
import app.model.VideoModel;

import d.u.AppUtils;

import nl.bravobit.ffmpeg.ExecuteBinaryResponseHandler;
import nl.bravobit.ffmpeg.FFmpeg;
import nl.bravobit.ffmpeg.FFtask;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nl.dionsegijn.konfetti.KonfettiView;
import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;

import org.apache.commons.io.FileUtils;

/**
 * Runs one editing job chosen by progressData.type, shows its progress, and offers sharing once
 * the output exists. Types 21 to 28 select trim, speed change, audio extraction, merge, slideshow
 * export, audio replacement, reverse and startBoomerang.
 */
public class ProgressActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "ProgressActivity";

    /**
     * Read once from the "progressdata" extra in onCreate. The builders read their inputs from it
     * and write destPath into it. onFailure deletes that path, the GPU pass reads it and the share
     * buttons send it.
     */
    public VideoModel progressData;
    /**
     * Captures the characters after "time=" that are digits, letters, underscores or colons. The
     * dot ends the match, so "time=00:01:07.52" yields "00:01:07" and parseProgress can read the
     * seconds part as a whole number. "time=N/A" yields just "N", which fails to parse and counts
     * as no progress.
     */
    public Pattern timePattern = Pattern.compile("time=([\\d\\w:]+)");
    /**
     * Made visible after a result file exists, either by the whole-clip copy in onCreate or by
     * onSuccess. Every button in it sends progressData.destPath.
     */
    public LinearLayout shareLayout;
    public TextView instagramButton;
    public TextView facebookButton;
    public TextView whatsappButton;
    public TextView twitterButton;
    public TextView moreButton;
    public ImageView backButton;
    public ImageView homeButton;
    /**
     * Shown by onBackPressed once no task is running. Both its closed and its failed callback
     * finish the activity, so leaving does not depend on an ad loading.
     */
    public InterstitialAdManager interstitialAd;
    public TextView statusText;
    public ImageView progressImage;
    /**
     * Plays a short confetti burst in onSuccess when no filter pass follows.
     */
    public KonfettiView konfettiView;
    /**
     * Clicking it returns the custom result code 21 to the caller; see onClick.
     */
    public LinearLayout creationLayout;

    /** The divisor in parseProgress. onStart sets it through computeDuration. */
    public long durationSeconds;
    /** The "-t" limit of a slideshow export that has a chosen audio track, set by computeDuration. */
    public long exportMillis;
    /**
     * Handle of the process started by runFfmpeg, replaced on each call. It stays null until a
     * command starts, which is why onBackPressed and the back button check it before sending the
     * quit signal.
     */
    public FFtask ffmpegTask;

    /**
     * Static path into computeDuration. It refreshes durationSeconds, and exportMillis for type
     * 25, from the activity's current progressData.
     */
    public static void updateDuration(ProgressActivity activity) {
        activity.computeDuration();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on for the life of this window, so the screen does not time out during
        // a long encode.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Created before the layout, so onBackPressed can always call showAd on it.
        interstitialAd = new InterstitialAdManager(this);

        setContentView(R.layout.activity_progress);

        // Precondition: the launching intent carries extras with a serializable VideoModel under
        // "progressdata". Every later step reads from it.
        progressData = (VideoModel) getIntent().getExtras().getSerializable("progressdata");

        statusText = findViewById(R.id.tv_progress_status);
        shareLayout = findViewById(R.id.share_layout);
        instagramButton = findViewById(R.id.share_instagram);
        facebookButton = findViewById(R.id.share_facebook);
        whatsappButton = findViewById(R.id.sharewhatsapp);
        twitterButton = findViewById(R.id.share_twitter);
        moreButton = findViewById(R.id.share_more);
        backButton = findViewById(R.id.iv_back);
        homeButton = findViewById(R.id.iv_home);

        // One listener, this activity, handles every control; onClick tells them apart by view id.
        backButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);
        instagramButton.setOnClickListener(this);
        facebookButton.setOnClickListener(this);
        whatsappButton.setOnClickListener(this);
        twitterButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);

        konfettiView = findViewById(R.id.viewKonfetti);
        creationLayout = findViewById(R.id.creation);
        creationLayout.setOnClickListener(this);

        progressImage = findViewById(R.id.progress_image);

        // Types outside 21 to 28 match no case, so no job starts and the status view keeps its
        // layout text.
        switch (progressData.type) {
            case 21:
                // The whole clip is selected, so it is copied instead of re-encoded
                if (progressData.startTime == 0 && progressData.endTime == progressData.duration) {
                    // FileUtils.copyFile creates the missing parent folder of dest, so this path
                    // does not need the mkdir step the builders use.
                    String basePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.app_name) + "/";

                    try {
                        // The extension runs from the last dot to the end, so "clip.mkv" is copied
                        // to the timestamp plus ".mkv". Unlike startTrim, .webm and .mkv are not
                        // renamed here, since nothing is re-encoded.
                        File dest = new File(basePath, AppUtils.timeStamp() + progressData.originalPath.substring(progressData.originalPath.lastIndexOf("."), progressData.originalPath.length()));
                        FileUtils.copyFile(new File(progressData.originalPath), dest);
                        progressData.destPath = dest.getAbsolutePath();
                        // Success is shown here without FFmpeg, so none of runFfmpeg's callbacks
                        // run. There is no media scan, no filter pass and no confetti, and
                        // ffmpegTask stays null.
                        progressImage.setImageResource(R.mipmap.img_complete_video);
                        shareLayout.setVisibility(View.VISIBLE);
                        statusText.setText("Save Successful !");
                    } catch (IOException e) {
                        e.printStackTrace();
                        // After a copy error the screen stays open with the failure text, and the
                        // share layout is left as laid out.
                        progressImage.setImageResource(R.mipmap.img_uncomplete_video);
                        statusText.setText("Failed");
                    }
                    break;
                }
                // A partial range goes through startTrim and is re-encoded.
                startTrim();
                break;
            case 23:
                startExtract();
                break;
            case 27:
                startReverse();
                break;

            case 28:
                startBoomerang();
                break;
            case 24:
                startMerge();
                break;
            case 26:
                setAudioTrack(progressData);
                break;
            case 22:
                setSpeedMotionVideo();
                break;
            case 25:
                exportSlideshow(progressData);
                break;
        }

        RelativeLayout adview = findViewById(R.id.ad_container);
        // Loaded after the job has been launched. The builders return once FFmpeg has been handed
        // the command, so this runs while the encode is under way.
        AppUtils.loadNativeAd(this, adview);

    }

    /**
     * Re-encodes the range from startTime to endTime into a new file in the app folder. The output
     * name is a timestamp plus the source's extension, with .webm and .mkv replaced by .mp4, and a
     * counter is appended until the name is free.
     */
    private void startTrim() {
        String basePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.app_name) + "/";
        File folder = new File(basePath);
        // If the folder is missing and mkdir cannot create it, the method returns before any
        // command starts, and the screen keeps its initial text.
        if (!folder.exists() && !folder.mkdir()) {
            return;
        }
        // Both times are milliseconds from the start of the clip; endMs must exceed startMs for
        // "-t" to be positive.
        String src = progressData.originalPath;
        long startMs = progressData.startTime;
        long endMs = progressData.endTime;

        // The source path must contain a dot. Without one, lastIndexOf returns -1 and substring
        // throws.
        String fileExtn = src.substring(src.lastIndexOf("."));
        String datetime = AppUtils.timeStamp();
        File dest;
        // FFmpeg picks the output container from the file extension, so these two source types get
        // an .mp4 name. All other extensions are kept.
        if (fileExtn.equals(".webm") || fileExtn.equals(".mkv")) {
            dest = new File(folder, datetime + ".mp4");
        } else {
            dest = new File(folder, datetime + fileExtn);
        }

        // With timestamp T and extension .mp4, the names tried are T.mp4, then T1.mp4, T2.mp4 and
        // so on, until one does not exist.
        int fileNo = 0;
        while (dest.exists()) {
            fileNo++;

            if (fileExtn.equals(".webm") || fileExtn.equals(".mkv")) {
                dest = new File(folder, datetime + fileNo + ".mp4");
            } else {
                dest = new File(folder, datetime + fileNo + fileExtn);
            }
        }

        Log.d(TAG, "startTrim: src: " + src);
        Log.d(TAG, "startTrim: dest: " + dest.getAbsolutePath());
        Log.d(TAG, "startTrim: startMs: " + startMs);
        Log.d(TAG, "startTrim: endMs: " + endMs);
        String destPath = dest.getAbsolutePath();
        // Stored before the command runs, so onFailure can delete a partial file and the share
        // buttons can find the output.
        progressData.destPath = destPath;

        // Times are passed as fractional seconds: startTime 12500 and endTime 20900 give
        // "-ss 12.5" and "-t 8.4". "-ss" placed before "-i" seeks in the input before decoding.
        // The video bitrate 2097152 is 2 x 1024 x 1024 bits per second.
        String trimcommand[] = new String[]{
                "-ss",
                "" + startMs / 1000.0,
                "-y",
                "-i",
                src,
                "-preset",
                "ultrafast",
                "-t",
                "" + ((endMs - startMs) / 1000.0),
                "-vcodec",
                "mpeg4",
                "-b:v",
                "2097152",
                "-b:a",
                "48000",
                "-ac",
                "2",
                "-ar",
                "22050",
                destPath
        };
        // The command writes stereo audio at 22050 Hz and 48 kbit/s with the mpeg4 video encoder.
        // "-y" lets FFmpeg overwrite without asking, although the name loop has already chosen an
        // unused file.
        runFfmpeg(trimcommand);
    }

    /**
     * Writes a copy of originalPath whose playback speed is set by speedMotion. That float is
     * compared exactly against 0, 33.3, 66.7 and 100, and any other value starts no job. Output
     * naming follows startTrim.
     */
    private void setSpeedMotionVideo(){
        String basePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.app_name) + "/";
        File folder = new File(basePath);
        if (!folder.exists() && !folder.mkdir()) {
            return;
        }
        String src = progressData.originalPath;


        String fileExtn = src.substring(src.lastIndexOf("."));
        String datetime = AppUtils.timeStamp();
        File dest;
        if (fileExtn.equals(".webm") || fileExtn.equals(".mkv")) {
            dest = new File(folder, datetime + ".mp4");
        } else {
            dest = new File(folder, datetime + fileExtn);
        }

        int fileNo = 0;
        while (dest.exists()) {
            fileNo++;

            if (fileExtn.equals(".webm") || fileExtn.equals(".mkv")) {
                dest = new File(folder, datetime + fileNo + ".mp4");
            } else {
                dest = new File(folder, datetime + fileNo + fileExtn);
            }
        }

        // Stored before the mode is checked, so it is set even when speedMode matches none of the
        // four modes.
        String outputpath = dest.getAbsolutePath();
        progressData.destPath = outputpath;
        // 0, 33.3, 66.7 and 100 select 1/4x, 1/2x, 2x and 4x speed
        float speedMode = progressData.speedMotion;

        // setpts=4*PTS stretches every video timestamp by four, so a 10 s clip lasts 40 s. The two
        // atempo stages multiply to 0.25, so the audio slows by the same factor.
        if (speedMode == 0.0f) {

            String cmdmotion[];
            // The audio label [0:a] is used only when the source has an audio stream. A graph
            // naming a missing stream makes FFmpeg fail, so silent sources get a video-only graph.
            if (hasAudioTrack(Uri.fromFile(new File(src)))) {
                cmdmotion = new String[]{"-y",
                        "-i",
                        src,
                        "-filter_complex",
                        "[0:v]setpts=4*PTS[v];[0:a]atempo=0.5,atempo=0.5[a]",
                        "-map",
                        "[v]",
                        "-map",
                        "[a]",
                        "-b:v",
                        "2097k",
                        "-r",
                        "60",
                        "-vcodec",
                        "mpeg4",
                        outputpath
                };
            } else {
                // Without a "-map [a]" entry the output carries no audio track. Every branch sets
                // the output frame rate with "-r 60".
                cmdmotion = new String[]{"-y",
                        "-i",
                        src,
                        "-filter_complex",
                        "[0:v]setpts=4*PTS[v]",
                        "-map",
                        "[v]",
                        "-b:v",
                        "2097k",
                        "-r",
                        "60",
                        "-vcodec",
                        "mpeg4",

                        outputpath
                };
            }
            Log.e(TAG, "Mode_motion: 1/4 slowmotion");
            runFfmpeg(cmdmotion);
        } else if (speedMode == 33.3f) {
            String cmdSpeed[];
            if (hasAudioTrack(Uri.fromFile(new File(src)))) {
                cmdSpeed = new String[]{"-y",
                        "-i",
                        src,
                        "-filter_complex",
                        "[0:v]setpts=2*PTS[v];[0:a]atempo=0.5[a]",
                        "-map",
                        "[v]",
                        "-map",
                        "[a]",
                        "-b:v",
                        "2097k",
                        "-r",
                        "60",
                        "-vcodec",
                        "mpeg4",
                        outputpath
                };
            } else {
                cmdSpeed = new String[]{"-y",
                        "-i",
                        src,
                        "-filter_complex",
                        "[0:v]setpts=2*PTS[v]",
                        "-map",
                        "[v]",
                        "-b:v",
                        "2097k",
                        "-r",
                        "60",
                        "-vcodec",
                        "mpeg4",
                        outputpath
                };
            }

            Log.e(TAG, "Mode_motion: 1/2 slowmotion");
            runFfmpeg(cmdSpeed);
        } else if (speedMode == 66.7f) {

            String cmdSpeed[];
            if (hasAudioTrack(Uri.fromFile(new File(src)))) {
                cmdSpeed = new String[]{"-y",
                        "-i",
                        src,
                        "-filter_complex",
                        "[0:v]setpts=0.50*PTS[v];[0:a]atempo=2.0[a]",
                        "-map",
                        "[v]",
                        "-map",
                        "[a]",
                        "-b:v",
                        "2097k",
                        "-r",
                        "60",
                        "-vcodec",
                        "mpeg4",
                        outputpath
                };
            } else {
                cmdSpeed = new String[]{"-y",
                        "-i",
                        src,
                        "-filter_complex",
                        "[0:v]setpts=0.50*PTS[v]",
                        "-map",
                        "[v]",
                        "-b:v",
                        "2097k",
                        "-r",
                        "60",
                        "-vcodec",
                        "mpeg4",
                        outputpath
                };
            }

            Log.e(TAG, "Mode_motion: 2x spped");
            runFfmpeg(cmdSpeed);
        } else if (speedMode == 100.0f) {
            String cmdSpeed[];
            if (hasAudioTrack(Uri.fromFile(new File(src)))) {
                cmdSpeed = new String[]{"-y",
                        "-i",
                        src,
                        "-filter_complex",
                        "[0:v]setpts=0.25*PTS[v];[0:a]atempo=2.0,atempo=2.0[a]",
                        "-map",
                        "[v]",
                        "-map",
                        "[a]",
                        "-b:v",
                        "2097k",
                        "-r",
                        "60",
                        "-vcodec",
                        "mpeg4",
                        outputpath
                };
            } else {
                cmdSpeed = new String[]{"-y",
                        "-i",
                        src,
                        "-filter_complex",
                        "[0:v]setpts=0.25*PTS[v]",
                        "-map",
                        "[v]",
                        "-b:v",
                        "2097k",
                        "-r",
                        "60",
                        "-vcodec",
                        "mpeg4",
                        outputpath
                };
            }
            Log.e(TAG, "Mode_motion: 4x speed " + Arrays.toString(cmdSpeed));
            runFfmpeg(cmdSpeed);

        }

    }

    @Override
    public void onBackPressed() {
        // A running FFmpeg task is stopped first
        if (ffmpegTask != null && !ffmpegTask.isProcessCompleted()) {
            ffmpegTask.sendQuitSignal();
        } else {
            interstitialAd.showAd(new AdCallback() {
                @Override
                public void onAdClosed() {
                    finish();
                }

                @Override
                public void onAdFailed() {
                    finish();
                }
            });
        }
    }

    /**
     * Writes the audio of originalPath as an MP3 at 192 kbit/s, with "-vn" leaving out the video.
     * Names follow startTrim's scheme with a fixed .mp3 extension. No "-y" is passed, because the
     * loop has already chosen a name that does not exist.
     */
    private void startExtract() {
        String basePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.app_name) + "/";
        File folder = new File(basePath);
        if (!folder.exists() && !folder.mkdir()) {
            return;
        }
        String src = progressData.originalPath;
        String fileExtn = src.substring(src.lastIndexOf("."));
        String datetime = AppUtils.timeStamp();

        File dest = new File(folder, datetime + ".mp3");

        int fileNo = 0;
        while (dest.exists()) {
            fileNo++;
            dest = new File(folder, datetime + fileNo + ".mp3");
        }

        String extractCmd[] = {
                "-i",
                src,
                "-f",
                "mp3",
                "-ab",
                "192000",
                "-vn",
                dest.getAbsolutePath()
        };
        String destPath = dest.getAbsolutePath();
        progressData.destPath = destPath;
        runFfmpeg(extractCmd);
    }

    /**
     * Writes originalPaths.get(0) reversed in both picture and sound. FFmpeg's reverse and
     * areverse filters buffer the whole input before emitting output, so memory use grows with
     * clip length.
     */
    private void startReverse() {
        String basePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.app_name) + "/";
        File folder = new File(basePath);
        if (!folder.exists() && !folder.mkdir()) {
            return;
        }
        // Reads from originalPaths, not originalPath, so the caller must fill the list with at
        // least one entry.
        String src = progressData.originalPaths.get(0);
        String fileExtn = src.substring(src.lastIndexOf("."));
        String datetime = AppUtils.timeStamp();

        File dest;
        if (fileExtn.equals(".webm") || fileExtn.equals(".mkv")) {
            dest = new File(folder, datetime + ".mp4");
        } else {
            dest = new File(folder, datetime + fileExtn);
        }

        int fileNo = 0;
        while (dest.exists()) {
            fileNo++;

            if (fileExtn.equals(".webm") || fileExtn.equals(".mkv")) {
                dest = new File(folder, datetime + fileNo + ".mp4");
            } else {
                dest = new File(folder, datetime + fileNo + fileExtn);
            }
        }
        String destPath = dest.getAbsolutePath();
        progressData.destPath = destPath;

        String reverseCmd[] = {
                "-i",
                src,
                "-vf",
                "reverse",
                "-af",
                "areverse",
                destPath
        };
        runFfmpeg(reverseCmd);
    }

    /**
     * Needs at least two entries in originalPaths, and only the first one decides the extension.
     * Each of the loopCount repetitions adds both clips as inputs, giving loopCount x 2 inputs
     * numbered from 0.
     */
    private void startBoomerang() {
        String basePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.app_name) + "/";
        File folder = new File(basePath);
        if (!folder.exists() && !folder.mkdir()) {
            return;
        }
        // Both entries must exist, or get(1) throws. Only firstSrc's extension decides the output
        // name, even when the two clips differ.
        String firstSrc = progressData.originalPaths.get(0);
        String secondSrc = progressData.originalPaths.get(1);
        String fileExtn = firstSrc.substring(firstSrc.lastIndexOf("."));
        String datetime = AppUtils.timeStamp();
        File dest;
        if (fileExtn.equals(".webm") || fileExtn.equals(".mkv")) {
            dest = new File(folder, datetime + ".mp4");
        } else {
            dest = new File(folder, datetime + fileExtn);
        }

        int fileNo = 0;
        while (dest.exists()) {
            fileNo++;

            if (fileExtn.equals(".webm") || fileExtn.equals(".mkv")) {
                dest = new File(folder, datetime + fileNo + ".mp4");
            } else {
                dest = new File(folder, datetime + fileNo + fileExtn);
            }
        }
        String destPath = dest.getAbsolutePath();
        progressData.destPath = destPath;

        // Both clips are added alternately, once per repetition
        ArrayList<String> complexCommand = new ArrayList<>();
        // direction 1 starts every repetition with the first clip, and any other value starts with
        // the second. For example, loopCount 2 with direction 0 gives the inputs second, first,
        // second, first.
        if (progressData.direction == 1) {
            for (int i = 0; i < progressData.loopCount; i++) {
                complexCommand.add("-i");
                complexCommand.add(firstSrc);
                complexCommand.add("-i");
                complexCommand.add(secondSrc);
            }
        } else {
            for (int i = 0; i < progressData.loopCount; i++) {
                complexCommand.add("-i");
                complexCommand.add(secondSrc);
                complexCommand.add("-i");
                complexCommand.add(firstSrc);
            }
        }
        // One filter graph does both the speed change and the joining, in a single pass.
        complexCommand.add("-filter_complex");

        // For loopCount 2 the graph is
        // "[0:v]setpts=0.75*PTS[v0];[1:v]setpts=0.75*PTS[v1];...[v3];[v0][v1][v2][v3]concat=n=4:v=1:a=0".
        // Each clip plays at 1/0.75, about 1.33x. loopCount must be at least 1, or concat gets no
        // segments.
        String filter = "";
        for (int i = 0; i < progressData.loopCount; i++) {
            // Input i*2 is the first clip of repetition i and i*2+1 the second, so the labels run
            // from [v0] to [v(2*loopCount-1)] without gaps.
            int first = i * 2;
            int second = first + 1;
            filter += "[" + first + ":v]setpts=0.75*PTS[v" + first + "];[" + second + ":v]setpts=0.75*PTS[v" + second + "];";
        }
        for (int i = 0; i < progressData.loopCount; i++) {
            int first = i * 2;
            filter += "[v" + first + "][v" + (first + 1) + "]";
        }
        // loopCount 3 gives concat=n=6 over [v0] to [v5].
        complexCommand.add(filter + "concat=n=" + (progressData.loopCount * 2) + ":v=1:a=0");
        // The graph outputs video only, and -an keeps FFmpeg from adding an audio stream taken
        // from the inputs, so the result is silent.
        complexCommand.add("-an");
        complexCommand.add(destPath);
        runFfmpeg(complexCommand.toArray(new String[0]));
    }

    /**
     * Joins every file in originalPaths, in list order, into one 480x480 H.264 file. Each clip is
     * scaled to fit a 480x480 box and padded with centred borders. Every segment needs audio, so
     * clips without an audio track are paired with a silent input.
     */
    private void startMerge() {
        String basePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.app_name) + "/";
        File folder = new File(basePath);
        if (!folder.exists() && !folder.mkdir()) {
            return;
        }
        String datetime = AppUtils.timeStamp();
        // Merges always get an .mp4 name, whatever the input extensions are.
        File dest = new File(folder, datetime + ".mp4");
        int fileNo = 0;
        while (dest.exists()) {
            fileNo++;
            dest = new File(folder, datetime + fileNo + ".mp4");
        }
        String destPath = dest.getAbsolutePath();
        ArrayList<String> src = progressData.originalPaths;
        // One flag per path, in the same order as src, read back by the filter loops below.
        ArrayList<Boolean> hasAudioTrack = new ArrayList<>();
        boolean mutedVideoPresent = false;
        for (String path : progressData.originalPaths) {
            boolean hasTrack = hasAudioTrack(Uri.parse(path));
            if (!hasTrack) {
                mutedVideoPresent = true;
            }
            hasAudioTrack.add(hasTrack);
        }

        // Argument order matters: input options such as -f lavfi and -t 0.1 apply to the -i that
        // follows them. The silent source is added first so that it gets index 0.
        ArrayList<String> complexCommand1 = new ArrayList<>();
        complexCommand1.add("-y");

        // A silent source stands in for clips without audio
        if (mutedVideoPresent) {
            complexCommand1.add("-f");
            complexCommand1.add("lavfi");
            complexCommand1.add("-t");
            // anullsrc produces endless silence. "-t 0.1" limits it to a tenth of a second, and
            // every clip without audio takes its audio pad from this input.
            complexCommand1.add("0.1");
            complexCommand1.add("-i");
            complexCommand1.add("anullsrc");
        }

        for (String path : src) {
            complexCommand1.add("-i");
            complexCommand1.add(path);
        }

        complexCommand1.add("-strict");
        complexCommand1.add("experimental");
        complexCommand1.add("-filter_complex");

        String filter = "";

        // With the silent input at index 0, the clips are inputs 1 to n. Three clips with a silent
        // second one give [v1][1:a][v2][0:a][v3][3:a].
        if (mutedVideoPresent) {
            for (int i = 1; i <= src.size(); i++) {
                // The factor min(480/iw, 480/ih) fits the frame inside 480x480 while keeping its
                // shape, and pad centres it. A 1920x1080 clip scales by 0.25 to 480x270 and gets
                // (480-270)/2 = 105 rows of padding above. The backslashes escape the commas so
                // the graph parser does not read them as filter separators.
                filter += "[" + (i) + ":v]scale=iw*min(480/iw\\,480/ih):ih*min(480/iw\\,480/ih), pad=480:480:(480-iw*min(480/iw\\,480/ih))/2:(480-ih*min(480/iw\\,480/ih))/2,setsar=1:1[v" + i + "];";
            }

            for (int i = 1; i <= src.size(); i++) {
                filter += "[v" + i + "]";
                if (!hasAudioTrack.get(i - 1)) {
                    filter += "[0:a]";
                } else {
                    filter += "[" + i + ":a]";
                }
            }
        } else {
            // Without a silent input the clips start at index 0, and each one contributes its own
            // audio.
            for (int i = 0; i < src.size(); i++) {
                filter += "[" + (i) + ":v]scale=iw*min(480/iw\\,480/ih):ih*min(480/iw\\,480/ih), pad=480:480:(480-iw*min(480/iw\\,480/ih))/2:(480-ih*min(480/iw\\,480/ih))/2,setsar=1:1[v" + i + "];";
            }

            for (int i = 0; i < src.size(); i++) {
                filter += "[v" + i + "][" + i + ":a]";
            }
        }

        // concat needs exactly one video pad and one audio pad per segment, in order. That is why
        // every clip above is given an audio pad.
        complexCommand1.add(filter + " concat=n=" + src.size() + ":v=1:a=1");
        complexCommand1.add("-ab");
        complexCommand1.add("48000");
        complexCommand1.add("-ac");
        complexCommand1.add("2");
        complexCommand1.add("-ar");
        complexCommand1.add("22050");
        // -s 480x480 matches the padded canvas. libx264 with crf 27 and the ultrafast preset
        // favours encoding speed over file size.
        complexCommand1.add("-s");
        complexCommand1.add("480x480");
        complexCommand1.add("-vcodec");
        complexCommand1.add("libx264");
        complexCommand1.add("-crf");
        complexCommand1.add("27");
        complexCommand1.add("-q");
        complexCommand1.add("4");
        complexCommand1.add("-preset");
        complexCommand1.add("ultrafast");
        complexCommand1.add(destPath);

        // Stored only after the command is built; runFfmpeg's callbacks read it.
        this.progressData.destPath = destPath;
        String arr[] = new String[complexCommand1.size()];
        complexCommand1.toArray(arr);
        runFfmpeg(arr);

    }

    /**
     * Builds a slideshow from videoDetails at a size chosen by ratio and resolution. Watermark and
     * thumbnail overlays, background audio from audioPath and a speed change are each optional.
     * With a filter selected, the first pass goes to a .caches folder and onSuccess writes the
     * filtered copy into the app folder.
     */
    public final void exportSlideshow(VideoModel progressData) {
        String basePath = "";
        if (progressData.filter == 0) {
            basePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.app_name) + "/";
        } else {
            // Filtered output goes to a cache folder before the filter pass
            basePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.app_name) + File.separator + ".caches";
        }
        File folder = new File(basePath);
        // mkdirs creates the .caches folder together with any missing parent, unlike the single
        // mkdir in the other builders.
        if (!folder.exists() && !folder.mkdirs()) {
            return;
        }

        String datetime = AppUtils.timeStamp();
        File dest = new File(folder, datetime + ".mp4");
        int fileNo = 0;
        while (dest.exists()) {
            fileNo++;
            dest = new File(folder, datetime + fileNo + ".mp4");
        }
        String destPath = dest.getAbsolutePath();
        // Canvas sizes: ratio 0 gives 1280x720 at resolution 720 and 858x480 otherwise. Ratio 2
        // gives 720x1280 or 480x858, and any other ratio gives 720x720 or 480x480.
        int height = 858, width = 1280;
        switch (progressData.ratio) {
            case 0:
                if (progressData.resolution == 720) {
                    height = 720;
                } else {
                    width = 858;
                    height = 480;
                }
                break;
            case 2:
                if (progressData.resolution == 720) {
                    width = 720;
                    height = 1280;
                } else {
                    width = 480;
                }
                break;
            default:
                if (progressData.resolution == 720) {
                    height = 720;
                    width = 720;
                } else {
                    height = 480;
                    width = 480;
                }
                break;

        }
        Log.e(TAG, "height: " + height + " width: " + width);


        // Arguments are collected in order: inputs first, then the graph, the maps and the output
        // options.
        ArrayList<String> complexCommand = new ArrayList<>();
        complexCommand.add("-y");


        // hasAudio keeps one flag per clip, in videoDetails order. addAudio becomes true when any
        // clip lacks an audio track.
        ArrayList<Boolean> hasAudio = new ArrayList<>();
        boolean addAudio = false;
        for (VideoDetails video : progressData.videoDetails) {
            boolean hasTrack = hasAudioTrack(Uri.parse(video.path));
            if (!hasTrack) {
                addAudio = true;
            }
            hasAudio.add(hasTrack);
        }

        // The silent input is added only when no background audio replaces the clips' own sound.
        // It then takes index 0 and shifts every later input by one.
        if (progressData.audioPath == null && addAudio) {
            complexCommand.add("-f");
            complexCommand.add("lavfi");
            complexCommand.add("-t");
            complexCommand.add("0.1");
            complexCommand.add("-i");
            complexCommand.add("anullsrc");
        }

        // Clip i becomes input i, or input i+1 when the silent source was added.
        for (int i = 0; i < progressData.videoDetails.size(); i++) {
            complexCommand.add("-i");
            complexCommand.add(progressData.videoDetails.get(i).path);
        }
        // Watermark and thumbnail images follow the clips as inputs; their indexes are worked out
        // further down.
        if (progressData.watermarkPath != null) {
            complexCommand.add("-i");
            complexCommand.add(progressData.watermarkPath);
        }
        if (progressData.thumbnailPath != null) {
            complexCommand.add("-i");
            complexCommand.add(progressData.thumbnailPath);
        }
        complexCommand.add("-filter_complex");
        String filter = "";


        if (progressData.audioPath != null && !progressData.audioPath.isEmpty()) {
            // Must run before the "-t" value is appended near the end, since that value is
            // exportMillis.
            computeDuration();
            // amovie opens the audio file from inside the graph, so it needs no input index.
            // loop=0 repeats it without end, and asetpts=N/SR/TB rebuilds timestamps from the
            // sample count so each repeat continues where the last one ended.
            filter += "amovie=" + progressData.audioPath + ":loop=0,asetpts=N/SR/TB[aaa];";
        }

        // In this branch clip i is input i, since input 0 is the silent source, and no fades are
        // applied.
        if (progressData.audioPath == null && addAudio) {
            for (int i = 1; i <= progressData.videoDetails.size(); i++) {
                filter += "[" + i + ":v]" + prepareFilter() + "scale=iw*min(" + width + "/iw\\," + height + "/ih):ih*min(" + width + "/iw\\," + height + "/ih), pad=" + width + ":" + height + ":(" + width + "-iw*min(" + width + "/iw\\," + height + "/ih))/2:(" + height + "-ih*min(" + width + "/iw\\," + height + "/ih))/2,setsar=1:1[v" + i + "];";
            }


            for (int i = 1; i <= progressData.videoDetails.size(); i++) {
                filter += "[v" + i + "]";
                if (!hasAudio.get(i - 1)) {
                    filter += "[0:a]";
                } else {
                    filter += "[" + i + ":a]";
                }
            }

        } else {
            // Each clip fades out over its last half second. Every clip but the first also fades
            // in over its first half second, so the cuts dip through black.
            for (int i = 0; i < progressData.videoDetails.size(); i++) {

                if (i == 0) {
                    // duration is a string of milliseconds, so "4000" gives a fade-out starting at
                    // 3.5 s. It must parse as a long, or parseLong throws.
                    float fadeout_start = (Long.parseLong(progressData.videoDetails.get(i).duration) / 1000f) - 0.5f;

                    filter += "[" + i + ":v]" + prepareFilter() + "scale=iw*min(" + width + "/iw\\," + height + "/ih):ih*min(" + width + "/iw\\," + height + "/ih), pad=" + width + ":" + height + ":(" + width + "-iw*min(" + width + "/iw\\," + height + "/ih))/2:(" + height + "-ih*min(" + width + "/iw\\," + height + "/ih))/2,setsar=1:1,fade=t=out:st=" + fadeout_start + ":d=0.5[v" + i + "];";
                } else {
                    float fadeout_start = (Long.parseLong(progressData.videoDetails.get(i).duration) / 1000f) - 0.5f;

                    filter += "[" + i + ":v]" + prepareFilter() + "scale=iw*min(" + width + "/iw\\," + height + "/ih):ih*min(" + width + "/iw\\," + height + "/ih), pad=" + width + ":" + height + ":(" + width + "-iw*min(" + width + "/iw\\," + height + "/ih))/2:(" + height + "-ih*min(" + width + "/iw\\," + height + "/ih))/2,setsar=1:1,fade=t=in:st=0:d=0.5,fade=t=out:st=" + fadeout_start + ":d=0.5[v" + i + "];";

                }
            }

            // With background audio, only the video labels go to concat, which then runs with its
            // default of no audio pads.
            if (progressData.audioPath != null && !progressData.audioPath.isEmpty()) {

                for (int i = 0; i < progressData.videoDetails.size(); i++) {
                    filter += "[v" + i + "]";
                }
            } else {

                // Without background audio and without silent clips, clip i feeds both its video
                // label and its own audio stream [i:a].
                for (int i = 0; i < progressData.videoDetails.size(); i++) {
                    filter += "[v" + i + "][" + i + ":a]";

                }
            }
        }

        // Input indexes of the watermark and thumbnail images
        int wtrmrk = -1, thmb = -1;
        // Without the silent input, the watermark sits right after the last clip, at index
        // videoDetails.size(), and the thumbnail follows it. Three clips give watermark 3 and
        // thumbnail 4.
        if (progressData.watermarkPath != null) {
            wtrmrk = progressData.videoDetails.size();
            if (progressData.thumbnailPath != null) {
                thmb = wtrmrk + 1;
            }
        } else {

            if (progressData.thumbnailPath != null) {
                thmb = progressData.videoDetails.size();
            }
        }

        if (progressData.audioPath != null && !progressData.audioPath.isEmpty()) {
            // concat emits the joined picture as [vTemp]; with background audio there is no
            // [aTemp].
            filter += " concat=n=" + progressData.videoDetails.size() + ":v=1[vTemp]";
        } else {
            filter += " concat=n=" + progressData.videoDetails.size() + ":v=1:a=1[vTemp][aTemp]";
            // When the silent input takes index 0, both image indexes move up by one: three clips
            // then give watermark 4 and thumbnail 5.
            if (addAudio) {
                if (progressData.watermarkPath != null) {
                    wtrmrk = progressData.videoDetails.size() + 1;
                    if (progressData.thumbnailPath != null) {
                        thmb = wtrmrk + 1;

                    }
                } else {

                    if (progressData.thumbnailPath != null) {
                        thmb = progressData.videoDetails.size() + 1;

                    }
                }

            }
        }

        // After this swap, width is the longer side, so a 480x858 canvas becomes width 858 and
        // height 480. The overlay scaling below uses the swapped values.
        if (width < height) {

            int temp = width;
            width = height;
            height = temp;
        }
        // Holds the label of the last video stage, which is [vTemp], [vstick] or [vtextStick]. The
        // speed stage and the -map option then pick up whatever overlays ran.
        String videoOverlayFilterTemp = "[vTemp]";
        if (progressData.watermarkPath != null && !progressData.watermarkPath.isEmpty()) {


            if (progressData.ratio == 0) {

                // For ratio 0 the image is scaled to the canvas width, keeping its shape, cropped
                // to the canvas height and laid over the top-left corner at 0:0.
                filter += ";[" + wtrmrk + ":v]scale=" + width + ":-1,crop=in_w:" + height + "[bc];[vTemp][bc]overlay=0:0[vstick]";
                if (progressData.thumbnailPath != null && !progressData.thumbnailPath.isEmpty()) {
                    filter += ";[" + thmb + ":v]scale=" + width + ":-1,crop=in_w:" + height + "[bc];[vstick][bc]overlay=0:0[vtextStick]";
                    videoOverlayFilterTemp = "[vtextStick]";
                } else {
                    videoOverlayFilterTemp = "[vstick]";

                }
            } else if (progressData.ratio == 1) {

                // For ratio 1 the image is only scaled to the width, with no crop.
                filter += ";[" + wtrmrk + ":v]scale=" + width + ":-1[bc];[vTemp][bc]overlay=0:0[vstick]";
                if (progressData.thumbnailPath != null && !progressData.thumbnailPath.isEmpty()) {

                    filter += ";[" + thmb + ":v]scale=" + width + ":-1[bc];[vstick][bc]overlay=0:0[vtextStick]";

                    videoOverlayFilterTemp = "[vtextStick]";
                } else {
                    videoOverlayFilterTemp = "[vstick]";
                }
            } else if (progressData.ratio == 2) {

                // For ratio 2 the image is scaled to the longer side, then cropped to a width
                // equal to the shorter side, keeping its full height.
                filter += ";[" + wtrmrk + ":v]scale=" + width + ":-1,crop=" + height + ":in_h[bc];[vTemp][bc]overlay=0:0[vstick]";
                if (progressData.thumbnailPath != null && !progressData.thumbnailPath.isEmpty()) {

                    filter += ";[" + thmb + ":v]scale=" + width + ":-1,crop=" + height + ":in_h[bc];[vstick][bc]overlay=0:0[vtextStick]";
                    videoOverlayFilterTemp = "[vtextStick]";
                } else {
                    videoOverlayFilterTemp = "[vstick]";
                }
            }
        } else {
            // Without a watermark, the thumbnail is laid directly over [vTemp], using the same
            // scale and crop rule for each ratio.
            if (progressData.thumbnailPath != null && !progressData.thumbnailPath.isEmpty()) {
                if (progressData.ratio == 0) {
                    filter += ";[" + thmb + ":v]scale=" + width + ":-1,crop=in_w:" + height + "[bc];[vTemp][bc]overlay=0:0[vtextStick]";
                    videoOverlayFilterTemp = "[vtextStick]";
                } else if (progressData.ratio == 1) {

                    filter += ";[" + thmb + ":v]scale=" + width + ":-1[bc];[vTemp][bc]overlay=0:0[vtextStick]";
                    videoOverlayFilterTemp = "[vtextStick]";
                } else if (progressData.ratio == 2) {

                    filter += ";[" + thmb + ":v]scale=" + width + ":-1,crop=" + height + ":in_h[bc];[vTemp][bc]overlay=0:0[vtextStick]";
                    videoOverlayFilterTemp = "[vtextStick]";
                }
            }
        }
        // -1 and 50 leave the speed unchanged. 0, 25, 75 and 100 give quarter, half, double and
        // quadruple speed, using the same setpts and atempo pairs as setSpeedMotionVideo.
        if (progressData.speedMotion != -1 && progressData.speedMotion != 50) {
            //video
            if (progressData.speedMotion == 0) {
                filter += ";" + videoOverlayFilterTemp + "setpts=4*PTS[finalv]";
                // The tempo stage runs only when audioPath is null, because background audio is
                // mapped from [aaa] and never passes through [aTemp].
                if (progressData.audioPath == null) {
                    //audio
                    filter += ";[aTemp]atempo=0.5,atempo=0.5[finala]";
                }
            } else if (progressData.speedMotion == 25) {
                filter += ";" + videoOverlayFilterTemp + "setpts=2*PTS[finalv]";
                if (progressData.audioPath == null) {
                    //audio
                    filter += ";[aTemp]atempo=0.5[finala]";
                }
            } else if (progressData.speedMotion == 75) {
                filter += ";" + videoOverlayFilterTemp + "setpts=0.50*PTS[finalv]";
                //audio
                if (progressData.audioPath == null) {
                    filter += ";[aTemp]atempo=2.0[finala]";
                }
            } else if (progressData.speedMotion == 100) {
                filter += ";" + videoOverlayFilterTemp + "setpts=0.25*PTS[finalv]";
                //audio
                if (progressData.audioPath == null) {
                    filter += ";[aTemp]atempo=2.0,atempo=2.0[finala]";
                }
            }
        }

        // The whole graph goes to FFmpeg as a single argument, so its semicolons and brackets need
        // no shell quoting.
        complexCommand.add(filter);
        complexCommand.add("-map");


        // The video map follows the same speedMotion test as the filter above, so it names the
        // label that stage produced.
        if (progressData.speedMotion != -1 && progressData.speedMotion != 50) {
            complexCommand.add("[finalv]");
        } else {
            complexCommand.add(videoOverlayFilterTemp);
        }


        complexCommand.add("-map");
        // Background audio comes from [aaa]. Otherwise the concat audio is used, after any tempo
        // change.
        if (progressData.audioPath != null && !progressData.audioPath.isEmpty()) {
            complexCommand.add("[aaa]");
        } else {
            if (progressData.speedMotion != -1 && progressData.speedMotion != 50) {
                complexCommand.add("[finala]");
            } else {
                complexCommand.add("[aTemp]");
            }
        }

        // The background audio loops without end, so "-t" together with "-shortest" bounds the
        // output to the project's own length, exportMillis.
        if (progressData.audioPath != null && !progressData.audioPath.isEmpty()) {
            complexCommand.add("-t");
            // exportMillis 20000 becomes "-t 20.0", cutting the looping audio at the slideshow's
            // estimated length.
            complexCommand.add("" + exportMillis / 1000.0);
        }

        // mpeg4 is FFmpeg's MPEG-4 Part 2 encoder. -shortest ends the output when its shortest
        // mapped stream ends.
        complexCommand.add("-vcodec");
        complexCommand.add("mpeg4");
        complexCommand.add("-shortest");
        complexCommand.add("-preset");
        complexCommand.add("ultrafast");
        complexCommand.add(destPath);

        String arr[] = new String[complexCommand.size()];
        // Stored before the run, so onFailure and onSuccess can find the file.
        progressData.destPath = destPath;
        complexCommand.toArray(arr);
        runFfmpeg(arr);


    }

    /**
     * Returns the empty string for every progressData.filter value, so the FFmpeg graphs get no
     * colour filter from it. A selected filter is applied by the GPU pass in onSuccess.
     */
    public final String prepareFilter() {

        String filterString = "";
        int filter = progressData.filter;
        return filterString;
    }

    /**
     * Estimates the output length for the current type in whole seconds, as the divisor for
     * parseProgress, and for type 25 also stores exportMillis. Durations come from metadata or
     * progressData and are scaled by the speed factors the commands use. TimeUnit.toSeconds
     * truncates, so 9800 ms counts as 9 s.
     */
    public final void computeDuration() {
        switch (progressData.type) {
            case 21:
                // The trim's length in whole seconds: 12500 to 20900 ms gives 8 s.
                durationSeconds = TimeUnit.MILLISECONDS.toSeconds(progressData.endTime - progressData.startTime);
                break;
            case 22: {
                // Type 22 scales the clip length by the speed factor. A 10000 ms clip is estimated
                // at 40 s for 0.0, and at 2 s for 100.0, since 2500 ms truncates to 2.
                float speed = progressData.speedMotion;

                if (speed == 0.0f) {
                    durationSeconds = TimeUnit.MILLISECONDS.toSeconds(progressData.duration * 4);
                } else if (speed == 33.3f) {
                    durationSeconds = TimeUnit.MILLISECONDS.toSeconds(progressData.duration * 2);
                } else if (speed == 66.7f) {
                    durationSeconds = TimeUnit.MILLISECONDS.toSeconds(progressData.duration / 2);
                } else if (speed == 100.0f) {
                    durationSeconds = TimeUnit.MILLISECONDS.toSeconds(progressData.duration / 4);
                }
                break;
            }
            case 23: {
                // Type 23's output lasts as long as the source, read here through a MediaPlayer
                // that is released right afterwards.
                MediaPlayer player = MediaPlayer.create(this, Uri.parse(progressData.originalPath));
                long durationMillis = player.getDuration();
                durationSeconds = TimeUnit.MILLISECONDS.toSeconds(durationMillis);

                player.release();
                break;
            }
            case 24: {
                long duration = 0;
                // Type 24 sums every clip's metadata duration, since concat plays the clips back
                // to back.
                for (String path : progressData.originalPaths) {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(this, Uri.parse(path));
                    duration += Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                    releaseRetriever(retriever);
                }
                durationSeconds = TimeUnit.MILLISECONDS.toSeconds(duration);
                break;
            }
            case 25: {
                // Type 25 sums the clips, then applies the speed factor. Clips of 4000 and 6000 ms
                // at speedMotion 25 give 20000 ms, so durationSeconds is 20 and the "-t" value is
                // 20.0.
                long durationMillis = 0;
                for (int i = 0; i < progressData.videoDetails.size(); i++) {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(this, Uri.parse(progressData.videoDetails.get(i).path));
                    durationMillis += Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                    releaseRetriever(retriever);
                }

                if (progressData.speedMotion == 0) {
                    durationMillis *= 4;
                } else if (progressData.speedMotion == 25) {
                    durationMillis *= 2;
                } else if (progressData.speedMotion == 75) {
                    durationMillis /= 2;
                } else if (progressData.speedMotion == 100) {
                    durationMillis /= 4;
                }

                durationSeconds = TimeUnit.MILLISECONDS.toSeconds(durationMillis);
                // Read by exportSlideshow for its "-t" option.
                exportMillis = durationMillis;
                break;
            }
            case 26: {
                // Type 26 keeps the video's length, matching -shortest in setAudioTrack, since the
                // looped audio never ends first.
                MediaMetadataRetriever retriever4 = new MediaMetadataRetriever();
                Uri uri4 = Uri.parse(progressData.videoDetails.get(0).path);
                retriever4.setDataSource(this, uri4);
                long durationMillis4 = Long.parseLong(retriever4.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                releaseRetriever(retriever4);
                durationSeconds = TimeUnit.MILLISECONDS.toSeconds(durationMillis4);
                break;
            }
            case 27: {
                // Type 27's reversed output has the same length as its source.
                MediaMetadataRetriever retriever1 = new MediaMetadataRetriever();
                Uri uri1 = Uri.parse(progressData.originalPaths.get(0));
                retriever1.setDataSource(this, uri1);
                long durationMillis1 = Long.parseLong(retriever1.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                releaseRetriever(retriever1);
                durationSeconds = TimeUnit.MILLISECONDS.toSeconds(durationMillis1);
                break;
            }
            case 28: {
                MediaMetadataRetriever retriever6 = new MediaMetadataRetriever();
                Uri uri6 = Uri.parse(progressData.originalPaths.get(0));
                retriever6.setDataSource(this, uri6);
                double seconds6 = TimeUnit.MILLISECONDS.toSeconds(Long.parseLong(retriever6.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
                releaseRetriever(retriever6);
                double timesvalue = progressData.loopCount * 2;
                // The first clip's length stands for every segment: 9 s with loopCount 2 gives 2 x
                // 2 / 1.5 x 9 = 24 s.
                durationSeconds = (long) (timesvalue / 1.5 * seconds6);
                break;
            }
        }
    }

    // Logs long text in pieces of 3000 characters
    public void logLongError(String str) {
        // Logcat truncates very long entries, so the text is split recursively; 7000 characters
        // give pieces of 3000, 3000 and 1000.
        long LOG_TAG_MAX_LENGTH = 3000;
        if (str.length() > LOG_TAG_MAX_LENGTH) {
            Log.e("ProgressActivityError", str.substring(0, (int) LOG_TAG_MAX_LENGTH));
            logLongError(str.substring((int) LOG_TAG_MAX_LENGTH));
        } else {
            Log.e("ProgressActivityError", str);
        }
    }


    /**
     * Starts cmd through the FFmpeg binary and keeps the returned handle in ffmpegTask. Every
     * builder calls it last, after setting progressData.destPath, because the callbacks below read
     * that path.
     */
    public final void runFfmpeg(String[] cmd) {

        ffmpegTask = FFmpeg.getInstance(this).execute(cmd, new ExecuteBinaryResponseHandler() {
            @Override
            public void onFailure(String s) {
                // A failed run deletes whatever was written at destPath, logs FFmpeg's full output
                // and closes the screen. The caller receives RESULT_OK in this case too.
                File file=new File(progressData.destPath);
                file.delete();
                logLongError(s);
                Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onSuccess(String s) {

                // With a filter chosen, the FFmpeg result is only an intermediate. The GPU pass
                // reads destPath and writes a file with the same name into the app folder; for a
                // slideshow the first pass sits in .caches, so the two paths differ.
                if(progressData.filter!=0){
                    // The selected filter is applied in a second pass
                    String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.app_name) + "/";
                    File src=new File(progressData.destPath);
                    FilterType type1=FilterType.DEFAULT;
                    GlFilter glFilter;

                    // Values 1 to 32 select a GPU filter; 0 and any unknown value fall back to the
                    // default type.
                    switch(progressData.filter)
                    {
                        case 0:
                            glFilter = FilterType.createFilter(type1,
                                    getApplicationContext());
                            break;
                        case 1:
                            glFilter = FilterType.createFilter(
                                    FilterType.SEPIA,
                                    getApplicationContext());
                            break;
                        case 2:
                            glFilter = FilterType.createFilter(
                                    FilterType.INVERT,
                                    getApplicationContext());

                            break;
                        case 3:
                            glFilter = FilterType.createFilter(
                                    FilterType.HAZE,
                                    getApplicationContext());
                            break;
                        case 4:
                            glFilter = FilterType.createFilter(
                                    FilterType.GRAY_SCALE,
                                    getApplicationContext());
                            break;
                        case 5:
                            glFilter = FilterType.createFilter(
                                    FilterType.GAUSSIAN_FILTER,
                                    getApplicationContext());
                            break;
                        case 6:
                            glFilter = FilterType.createFilter(
                                    FilterType.SHARP,
                                    getApplicationContext());
                            break;
                        case 7:
                            glFilter = FilterType.createFilter(
                                    FilterType.MONOCHROME,
                                    getApplicationContext());
                            break;
                        case 8:
                            glFilter = FilterType.createFilter(
                                    FilterType.BRIGHTNESS,
                                    getApplicationContext());
                            break;
                        case 9:
                            glFilter = FilterType.createFilter(
                                    FilterType.CONTRAST,
                                    getApplicationContext());
                            break;
                        case 10:
                            glFilter = FilterType.createFilter(
                                    FilterType.CROSS_HATCH,
                                    getApplicationContext());
                            break;
                        case 11:
                            glFilter = FilterType.createFilter(
                                    FilterType.EXPOSURE,
                                    getApplicationContext());
                            break;
                        case 12:
                            glFilter = FilterType.createFilter(
                                    FilterType.GAMMA,
                                    getApplicationContext());
                            break;
                        case 13:
                            glFilter = FilterType.createFilter(
                                    FilterType.HALFTONE,
                                    getApplicationContext());
                            break;
                        case 14:
                            glFilter = FilterType.createFilter(FilterType.HIGHLIGHTSHADOW,
                                    getApplicationContext());
                            break;
                        case 15:
                            glFilter = FilterType.createFilter(FilterType.HUE,
                                    getApplicationContext());
                            break;
                        case 16:
                            glFilter = FilterType.createFilter(FilterType.BILATERAL_BLUR,
                                    getApplicationContext());
                            break;
                        case 17:
                            glFilter = FilterType.createFilter(FilterType.BOX_BLUR,
                                    getApplicationContext());
                            break;
                        case 18:
                            glFilter = FilterType.createFilter(
                                    FilterType.SPHERE_REFRACTION,
                                    getApplicationContext());
                            break;
                        case 19:
                            glFilter = FilterType.createFilter(
                                    FilterType.POSTERSIZE,
                                    getApplicationContext());
                            break;
                        case 20:
                            glFilter = FilterType.createFilter(
                                    FilterType.PIXELEATION,
                                    getApplicationContext());
                            break;

                        case 21:
                            glFilter = FilterType.createFilter(
                                    FilterType.RGB,
                                    getApplicationContext());
                            break;

                        case 22:
                            glFilter = FilterType.createFilter(
                                    FilterType.RGB_R,
                                    getApplicationContext());
                            break;

                        case 23:
                            glFilter = FilterType.createFilter(
                                    FilterType.RGB_G,
                                    getApplicationContext());
                            break;

                        case 24:
                            glFilter = FilterType.createFilter(
                                    FilterType.SATURATION,
                                    getApplicationContext());
                            break;

                        case 25:
                            glFilter = FilterType.createFilter(
                                    FilterType.SOLARIZE,
                                    getApplicationContext());
                            break;

                        case 26:
                            glFilter = FilterType.createFilter(
                                    FilterType.SWIRL,
                                    getApplicationContext());
                            break;

                        case 27:
                            glFilter = FilterType.createFilter(
                                    FilterType.VIBRANCE,
                                    getApplicationContext());
                            break;

                        case 28:
                            glFilter = FilterType.createFilter(
                                    FilterType.WeakPixel,
                                    getApplicationContext());
                            break;
                        case 29:
                            glFilter = FilterType.createFilter(
                                    FilterType.ZOOMBLUR,
                                    getApplicationContext());

                            break;
                        case 30:
                            glFilter = FilterType.createFilter(
                                    FilterType.VIGNETTE,
                                    getApplicationContext());
                            break;

                        case 31:
                            glFilter = FilterType.createFilter(
                                    FilterType.BULGE_DISTORTION,
                                    getApplicationContext());

                            break;
                        case 32:
                            glFilter = FilterType.createFilter(
                                    FilterType.CGA_COLORSPACE,
                                    getApplicationContext());

                            break;
                        default:
                            glFilter = FilterType.createFilter(type1,
                                    getApplicationContext());
                            break;

                    }


                    // The filter pass runs on a background thread, not on the main thread.
                    new GPUMp4Composer(progressData.destPath, path+src.getName())
                            .filter(glFilter)
                            .listener(new SaveResultCallback(ProgressActivity.this,path,src))
                            .start();
                    // Returning here skips the success state and the log line below.
                    return;

                }else{
                    // Without a filter pass the FFmpeg output is final, so the success state is
                    // shown and the file is handed to the media scanner.
                    progressImage.setImageResource(R.mipmap.img_complete_video);
                    statusText.setText("Save Successful !");
                    shareLayout.setVisibility(View.VISIBLE);
                    scanMediaFile(ProgressActivity.this, progressData.destPath);

                    // The burst starts at the horizontal centre of the confetti view, at half the
                    // progress image's height. It sends 100 particles in all directions, which
                    // fade over 2000 ms.
                    float x = konfettiView.getWidth() / 2;
                    float y = progressImage.getHeight() / 2;
                    konfettiView.build()
                            .addColors(Color.parseColor("#10abfd"), Color.WHITE)
                            .setDirection(0.0, 359.0)
                            .setSpeed(4f, 7f)
                            .setFadeOutEnabled(true)
                            .setTimeToLive(2000L)
                            .addShapes(Shape.RECT, Shape.CIRCLE)
                            .addSizes(new Size(10, 2f))
                            .setPosition(x, y)
                            .burst(100);

                    Vibrator vibrator = (Vibrator) ProgressActivity.this.getSystemService(Context.VIBRATOR_SERVICE);
                    // The final -1 makes the pattern play once without repeating.
                    vibrator.vibrate(new long[]{0, 50, 0, 0, 50, 0, 0, 50, 0, 0, 50}, -1);
                }


                Log.e(TAG, "onSuccess: " + s);

            }

            @Override
            public void onProgress(String s) {
                Log.e(TAG, "onProgress: " + s);

                // parseProgress returns 0 for lines without a readable time. Those lines are
                // skipped, so the shown value never drops back to 0.
                float progress = parseProgress(ProgressActivity.this, s);
                if (progress != 0) {
                    // The filter pass takes the second half of the progress
                    if(progressData.filter!=0){
                        // 80% of the FFmpeg pass is shown as 40%, leaving the second half for the
                        // filter pass.
                        progress/=2;
                    }
                    // The estimate is in truncated whole seconds, so FFmpeg's time can pass it;
                    // the display is then capped at 100.00%.
                    if (progress > 100) {
                        progressImage.setImageResource(R.mipmap.img_uncomplete_video);
                        statusText.setText("Saving video : " + String.format("%.2f", 100f) + "%");
                    } else {
                        progressImage.setImageResource(R.mipmap.img_uncomplete_video);

                        statusText.setText("Saving video : " + String.format("%.2f", progress) + "%");
                    }
                }
            }

            @Override
            public void onStart() {
                Log.e(TAG, "onStart: " + Arrays.toString(cmd));
                // Runs when the process starts, so durationSeconds is set before the first
                // progress line. For type 25 it repeats the call made while the command was built.
                computeDuration();
                progressImage.setImageResource(R.mipmap.img_uncomplete_video);
                statusText.setText("Saving video : 0%");
            }

            @Override
            public void onFinish() {
                Log.e(TAG, "onFinish: ");
            }
        });
    }


    /**
     * Only lines containing "speed" are read, as FFmpeg's periodic status lines carry both speed
     * and time. "time=00:01:07.52" gives 0 h + 1 min + 7 s = 67 s, and with durationSeconds 134
     * the result is 50.0. A missing match, fewer than three parts or a non-number throws inside
     * the try and leaves 0.
     */
    public static float parseProgress(ProgressActivity activity, String s) {
        float progress = 0;
        if (s.contains("speed")) {
            Matcher m = activity.timePattern.matcher(s);
            try {
                m.find();
                String tempTime = m.group(1) + "";
                Log.d(TAG, "getProgress: tempTime " + tempTime);
                String[] parts = tempTime.split(":");
                long currentTime = TimeUnit.HOURS.toSeconds(Long.parseLong(parts[0]))
                        + TimeUnit.MINUTES.toSeconds(Long.parseLong(parts[1]))
                        + Long.parseLong(parts[2]);

                // The float division gives a percentage that can exceed 100, because
                // durationSeconds is truncated.
                progress = (currentTime * 100f) / activity.durationSeconds;
                Log.d(TAG, "currentTime -> " + currentTime + "s % -> " + progress);

            } catch (Exception e) {
                // lines without a readable time count as no progress
            }
        }

        return progress;
    }


    /**
     * Replaces the soundtrack of videoDetails.get(0) with audioPath. The video stream is copied
     * without re-encoding, and the audio is looped through amovie and encoded as AAC. -shortest
     * ends the file with the video, since the looped audio never ends.
     */
    private void setAudioTrack(VideoModel data) {
        String basePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.app_name) + "/";
        File folder = new File(basePath);
        if (!folder.exists() && !folder.mkdir()) {
            return;
        }

        String datetime = AppUtils.timeStamp();
        File dest = new File(folder, datetime + ".mp4");

        int fileNo = 0;
        while (dest.exists()) {
            fileNo++;
            dest = new File(folder, datetime + fileNo + ".mp4");
        }

        String destPath = dest.getAbsolutePath();

        String audioChnage[] = {"-y",
                "-i",
                data.videoDetails.get(0).path,
                "-filter_complex",
                "amovie=" + data.audioPath + ":loop=0,asetpts=N/SR/TB[a]",
                "-map",
                "0:v",
                "-map",
                "[a]",
                "-c:v",
                "copy",
                "-c:a",
                "aac",
                "-shortest",
                "-preset",
                "ultrafast",
                destPath
        };
        Log.e(TAG, "Mode_Audio_Change: " + Arrays.toString(audioChnage));
        data.destPath = destPath;

        runFfmpeg(audioChnage);

    }


    @Override
    public void onClick(View v) {


        switch (v.getId()) {


            // Back stops a running task and finishes at once. It returns RESULT_CANCELED for types
            // 21 to 27 and RESULT_OK for any other type.
            case R.id.iv_back:
                // A running FFmpeg task is stopped before leaving
                if (ffmpegTask != null && !ffmpegTask.isProcessCompleted()) {
                    ffmpegTask.sendQuitSignal();
                }
                switch (progressData.type) {
                    case 21:
                    case 22:
                    case 23:
                    case 24:
                    case 25:
                    case 26:
                    case 27:
                        setResult(RESULT_CANCELED);
                        finish();
                        break;

                    default:
                        setResult(RESULT_OK);
                        finish();
                        break;
                }
                break;

            // Home sets RESULT_CANCELED for types 23, 24 and 27 and RESULT_OK otherwise, then goes
            // through onBackPressed.
            case R.id.iv_home:
                switch (progressData.type) {
                    case 23:
                    case 24:
                    case 27:
                        setResult(RESULT_CANCELED);
                        break;

                    default:
                        setResult(RESULT_OK);
                        break;
                }
                // onBackPressed finishes only when no task is running. During a job, home just
                // stops the task and leaves the screen open.
                onBackPressed();

                break;


            case R.id.creation:
                // Returns the custom result code 21, distinct from RESULT_OK (-1) and
                // RESULT_CANCELED (0).
                setResult(21);
                finish();
                break;

            case R.id.share_instagram: {

                // Each targeted share first checks that the package is installed. It then sends a
                // FileProvider content URI with read permission granted, and setPackage limits
                // delivery to that package.
                boolean isAppInstalled = isAppAvailable("com.instagram.android");
                if (isAppInstalled) {
                    File photoFile = new File(progressData.destPath);
                    // getUriForFile requires this authority to match a provider declared in the
                    // manifest, with the file inside that provider's configured paths; otherwise
                    // it throws IllegalArgumentException.
                    Uri cameraImageUri = FileProvider.getUriForFile(this, "com.video.magician.provider", photoFile);
                    Intent share = new Intent();
                    share.setAction(Intent.ACTION_SEND);
                    share.setType("text");
                    share.putExtra(Intent.EXTRA_STREAM, cameraImageUri);
                    share.setType("video/*");
                    // Tell the other app we have granted permission to read the Uri.
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // Make sure that only Instagram receives the video.
                    share.setPackage("com.instagram.android");
                    startActivity(Intent.createChooser(share, "send"));
                } else {
                    Toast.makeText(getApplicationContext(), "Sorry You have No Application Installed", Toast.LENGTH_LONG).show();
                }
            }
            break;
            case R.id.share_facebook: {

                boolean isAppInstalled = isAppAvailable("com.facebook.katana");
                if (isAppInstalled) {
                    File photoFile = new File(progressData.destPath);
                    Uri cameraImageUri = FileProvider.getUriForFile(this, "com.video.magician.provider", photoFile);
                    Intent share = new Intent();
                    share.setAction(Intent.ACTION_SEND);
                    share.setType("text");
                    share.putExtra(Intent.EXTRA_STREAM, cameraImageUri);
                    share.setType("video/*");
                    // Tell the other app we have granted permission to read the Uri.
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // Make sure that only Facebook receives the video.
                    share.setPackage("com.facebook.katana");
                    startActivity(Intent.createChooser(share, "send"));
                } else {
                    Toast.makeText(getApplicationContext(), "Sorry You have No Application Installed", Toast.LENGTH_LONG).show();
                }
            }
            break;
            case R.id.share_twitter: {

                boolean isAppInstalled = isAppAvailable("com.twitter.android");
                if (isAppInstalled) {
                    File photoFile = new File(progressData.destPath);
                    Uri cameraImageUri = FileProvider.getUriForFile(this, "com.video.magician.provider", photoFile);
                    Intent share = new Intent();
                    share.setAction(Intent.ACTION_SEND);
                    share.setType("text");
                    share.putExtra(Intent.EXTRA_STREAM, cameraImageUri);
                    // This branch sends the file under the type image/jpeg, which replaces "text".
                    share.setType("image/jpeg");
                    // Tell the other app we have granted permission to read the Uri.
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // Make sure that only Twitter receives the file.
                    share.setPackage("com.twitter.android");
                    startActivity(Intent.createChooser(share, "send"));
                } else {
                    Toast.makeText(getApplicationContext(), "Sorry You have No Application Installed", Toast.LENGTH_LONG).show();
                }
            }
            break;
            case R.id.sharewhatsapp: {

                boolean isAppInstalled = isAppAvailable("com.whatsapp");
                if (isAppInstalled) {
                    File photoFile = new File(progressData.destPath);
                    Uri cameraImageUri = FileProvider.getUriForFile(this, "com.video.magician.provider", photoFile);
                    Intent share = new Intent();
                    share.setAction(Intent.ACTION_SEND);
                    share.putExtra(Intent.EXTRA_STREAM, cameraImageUri);
                    share.setType("video/*");
                    share.setPackage("com.whatsapp");
                    // This branch starts the intent directly, without a chooser.
                    startActivity(share);
                } else {
                    Toast.makeText(getApplicationContext(), "Sorry You have No Application Installed", Toast.LENGTH_LONG).show();
                }
            }
            break;
            case R.id.share_more:
                Intent share = new Intent(Intent.ACTION_SEND);
                File photoFile = new File(progressData.destPath);
                Uri cameraImageUri = FileProvider.getUriForFile(this, "com.video.magician.provider", photoFile);
                share.setType("video/*");
                share.putExtra(Intent.EXTRA_STREAM, cameraImageUri);
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(share, "Share video using"));
                break;

        }

    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is not found as installed, and
     * that case maps to false.
     */
    private boolean isAppAvailable(String packageName) {
        PackageManager pm = getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    public static void scanMediaFile(ProgressActivity progressActivity, String path) {
        File file = new File(path);
        progressActivity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)));
    }


    /**
     * METADATA_KEY_HAS_AUDIO is non-null only when the container holds an audio track, so null
     * means silent. The retriever is released before returning.
     */
    public final boolean hasAudioTrack(Uri uri) {
        MediaMetadataRetriever rmt = new MediaMetadataRetriever();
        rmt.setDataSource(this, uri);
        boolean hasAudio = rmt.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO) != null;
        releaseRetriever(rmt);
        return hasAudio;
    }

    /**
     * Frees the retriever's native resources once its last value has been read.
     */
    public static void releaseRetriever(MediaMetadataRetriever retriever) {
        try {
            // release is declared to throw IOException, so it is caught here and callers can
            // release in one line.
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
