/*
 * Lets the user pick a start and end range on a local video, preview that range in ExoPlayer, and
 * cut it to a new file with FFmpeg. onCreate loads the file, reads its length in milliseconds and
 * preselects either the first 5 seconds or the whole video. progressData holds the selected
 * startTime and endTime, which playback, replay and the cut all read. Helper classes in
 * app.editor.callbacks receive the activity and work on its public fields. The trim button builds
 * the FFmpeg command, and parseProgress turns FFmpeg output lines into a percentage of
 * durationSeconds, which is set before the task starts.
 */
package com.video.magician.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.collection.LongSparseArray;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.FileDataSourceFactory;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.video.magician.R;
import com.video.magician.view.SquareRelativeLayout;
import com.video.magician.view.rangeview.RangeView;

import d.u.AppUtils;

import app.editor.callbacks.BoomFrameViewsRunnable;
import app.editor.callbacks.BoomProgressUpdater;
import app.editor.callbacks.BoomRangeChangeListener;
import app.editor.callbacks.BoomSeekRunnable;
import app.editor.callbacks.BoomTrimAnalyzeRunnable;
import app.editor.callbacks.BoomTrimDragListener;
import app.editor.callbacks.BoomTrimExitListener;
import app.editor.callbacks.BoomTrimFfmpegCallback;
import app.editor.callbacks.BoomTrimLayoutSyncRunnable;
import app.editor.callbacks.BoomTrimPlayerListener;

import app.model.VideoModel;

import nl.bravobit.ffmpeg.FFmpeg;
import nl.bravobit.ffmpeg.FFtask;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BoomTrimActivity extends AppCompatActivity implements View.OnClickListener,
        View.OnLayoutChangeListener {
public LinearLayout frameView;
public RangeView rangeView;
public SquareRelativeLayout bottomLayout;
public LinearLayout playControlLayout;
public ImageView playPauseButton, replayButton, trimButton;
public TextView startTimeView, currentTimeView, endTimeView;
public SeekBar playerSeekBar;
  /**
   * Runs only the progress updater. pausePlayback removes it by reference through
   * playbackRunnable.
   */
  public Handler uiHandler = new Handler();
  public Runnable playbackRunnable;
  /**
   * Starts false, so the preview opens paused.
   */
  public boolean playWhenReady = false;
  public String videoPath;
public VideoModel progressData;
  /**
   * Holds the BoomSeekRunnable that is due when playback reaches the selection end. pausePlayback
   * clears every callback and message on it.
   */
  public Handler handler;
  public SimpleExoPlayer player;
public String dragStateName;
public PlayerView playerView;
  public BottomSheetDialog bottomSheetDialog;
  public TextView progressText;
  public FFtask ffmpegTask;
  /**
   * Trimmed length in whole seconds, set just before each cut. parseProgress divides by it.
   */
  public long durationSeconds;
  public RelativeLayout layTopEmpty, layEmpty;
  public RelativeLayout adContainer;

@Override
public void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
setContentView(R.layout.activity_trim_old);
videoPath = getIntent().getExtras().getString("path");
handler = new Handler();

// An absent or empty path ends the screen before any view or player is set up.
if (videoPath == null || videoPath.equals("")) {
Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
finish();
return;
}

frameView = findViewById(R.id.frameView);
rangeView = findViewById(R.id.rangeView);
bottomLayout = findViewById(R.id.lay_bottom);
playControlLayout = findViewById(R.id.lay_play_control);
playPauseButton = findViewById(R.id.iv_play_pause);
replayButton = findViewById(R.id.iv_replay);
startTimeView = findViewById(R.id.start_time);
currentTimeView = findViewById(R.id.current_time);
endTimeView = findViewById(R.id.end_time);
playerSeekBar = findViewById(R.id.player_seekBar);
trimButton = findViewById(R.id.iv_trim);
playerView = findViewById(R.id.videoview_1);
playPauseButton.setOnClickListener(this);
replayButton.setOnClickListener(this);
trimButton.setOnClickListener(this);
if(player==null) {
player = ExoPlayerFactory.newSimpleInstance(this, new DefaultRenderersFactory(this), new DefaultTrackSelector(), new DefaultLoadControl());
playerView.setPlayer(player);
player.setPlayWhenReady(playWhenReady);
player.seekTo(0, 0);
}
Uri mediaUri = Uri.parse(videoPath);


ExtractorMediaSource mediaSource = new ExtractorMediaSource
.Factory(new FileDataSourceFactory())
.createMediaSource(mediaUri);

player.prepare(mediaSource, true, false);

frameView.post(new BoomTrimAnalyzeRunnable(this));
player.addListener(new BoomTrimPlayerListener(this));
player.seekTo(1);
rangeView.setRangeDraggingChangeListener(new BoomTrimDragListener(this));
rangeView.setRangeValueChangeListener(new BoomRangeChangeListener(this));
layTopEmpty = findViewById(R.id.lay_top_empty);
layEmpty = findViewById(R.id.lay_empty);
adContainer = findViewById(R.id.ad_container);

progressData = new VideoModel();


// The retriever returns the duration as a string of milliseconds, which becomes both the full
// length and the default endTime.
MediaMetadataRetriever media = new MediaMetadataRetriever();
media.setDataSource(this, Uri.parse(videoPath));
String duration = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
ProgressActivity.releaseRetriever(media);


progressData.originalPath = videoPath;
progressData.duration = Long.parseLong(duration);
progressData.endTime = Long.parseLong(duration);

rangeView.setMaxValue(progressData.duration);
    rangeView.setMinValue(0);
    // Longer video: preselect the first 5 seconds
    if (progressData.duration > defaultTrimLength) {
      rangeView.setRange(0, defaultTrimLength);
      endTimeView.setText(AppUtils.formatTime(defaultTrimLength));
      progressData.endTime = 5000L;

    // Shorter video: preselect all of it
    } else {
      rangeView.setRange(0, progressData.duration);
      endTimeView.setText(AppUtils.formatTime(progressData.duration));
}

// The seek bar counts milliseconds, so its progress matches player positions one to one.
playerSeekBar.setMax((int) progressData.duration);
startTimeView.setText(AppUtils.formatTime(0));
currentTimeView.setText(AppUtils.formatTime(0));
// Posted so the sync runs after the first layout pass has given the views their sizes.
layTopEmpty.post(new BoomTrimLayoutSyncRunnable(this));
adContainer.addOnLayoutChangeListener(this);
    }

  public int adHeight = 0;
  /**
   * The spacer's own height, read at the first ad height change; 0 until then.
   */
  public int emptyHeight = 0;

  // Shrinks the empty spacer by the height the ad container takes
  @Override
  public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
    // Acting only on a real change in ad height stops the loop where requestLayout on the spacer
    // sets off further layout callbacks.
    if (adHeight != adContainer.getHeight()) {
      adHeight = adContainer.getHeight();
      if (emptyHeight == 0) {
        emptyHeight = layEmpty.getHeight();
      }
      // Taken from the spacer's own height and clamped at 0. For example, spacer 300 and ad 120
      // give 180; a later ad of 350 gives 0.
      int difference = emptyHeight - adHeight;

      if (difference < 0) {
        layEmpty.getLayoutParams().height = 0;
      } else {
        layEmpty.getLayoutParams().height  = difference;
      }

      layEmpty.requestLayout();
    }
  }

public ArrayList<String> clipPaths = new ArrayList<String>();
/**
 * Matches digits, word characters and colons only, so a "." ends the match and fractional seconds
 * are dropped.
 */
public Pattern timePattern = Pattern.compile("time=([\\d\\w:]+)");


// Turns the "time=" value of an ffmpeg output line into a percentage of the trimmed length
public static float parseProgress(BoomTrimActivity trimActivity, String s) {
// Lines without "speed" are not treated as progress and give 0.
if(s.contains("speed")){
 try {
float seconds = 0;
Matcher m = trimActivity.timePattern.matcher(s);
m.find();
String tempTime = String.valueOf(m.group(1));
Log.d("getProgress", "getProgress: tempTime " + tempTime);
// For "time=00:01:05.20 … speed=" the group is "00:01:05", which gives 0 h, 1 min and 5 s, so 65
// s. With durationSeconds 130 the result is 50.
String[] split = tempTime.split(":");
long temp = TimeUnit.HOURS.toSeconds(Long.parseLong(split[0])) + TimeUnit.MINUTES.toSeconds(Long.parseLong(split[1])) + Long.parseLong(split[2]);
seconds = temp;
// The trim button requires at least 1000 ms, so durationSeconds is at least 1 here.
float per = seconds * 100 / trimActivity.durationSeconds;
Log.d("currentTime", "currentTime -> " + temp + "s % -> " + per);
return per;
} catch (Exception e) {
   // line without a readable time: no progress
}
} return 0;
}


@Override
public void onClick(View view) {
switch (view.getId()) {
case R.id.iv_play_pause:
// The toggle follows the requested play state, not whether frames are actually rendering.
if (player.getPlayWhenReady()) {
pausePlayback();
} else {
startPlayback();
}
break;
case R.id.iv_replay :
// Replay jumps back to the selection start and keeps the current play or pause state.
if (player.getPlayWhenReady()) {
pausePlayback();
player.seekTo((int) progressData.startTime);
startPlayback();
} else {
pausePlayback();
player.seekTo((int) progressData.startTime);
}
break;
case R.id.iv_trim :
// A selection shorter than one second is refused before any sheet or file is created.
if(progressData.endTime-progressData.startTime<1000){
Toast.makeText(getApplicationContext(),"Select atleast Minimum 1 Second", Toast.LENGTH_SHORT).show();
return;
}
View sheetView = getLayoutInflater().inflate(R.layout.bottom_sheet_trim, null);
    // Cannot be dismissed by back or an outside tap. The only listener attached here is on the
    // submit button.
    bottomSheetDialog = new BottomSheetDialog(this);
    bottomSheetDialog.setCancelable(false);
    bottomSheetDialog.setContentView(sheetView);
    bottomSheetDialog.show();
    Button submit = sheetView.findViewById(R.id.btn_ratio_submit);
    progressText = sheetView.findViewById(R.id.tv_progress);

    submit.setOnClickListener(new BoomTrimExitListener(this));
    VideoModel data = progressData;
    File outputDir = new File(
            Environment.getExternalStorageDirectory()
                    + File.separator
                    + getString(R.string.app_name) + File.separator + ".caches");
    if (outputDir.exists() || outputDir.mkdirs()) {
      String inputFilePath = data.originalPath;
      // The extension includes its dot. ".webm" and ".mkv" inputs get a ".mp4" name, while the
      // command encodes the video with mpeg4.
      String outputFileExtension = inputFilePath.substring(inputFilePath.lastIndexOf("."));
      String outputFileName = AppUtils.timeStamp();
      File outputFile;

      if (outputFileExtension.equals(".webm") || outputFileExtension.equals(".mkv")) {
        outputFile = new File(outputDir, outputFileName + ".mp4");
      } else {
        outputFile = new File(outputDir, outputFileName + outputFileExtension);
      }

      int i = 0;

      // A counter goes between the timestamp and the extension. For base "T", with T.mp4 and
      // T1.mp4 already present, the loop ends at T2.mp4.
      while (outputFile.exists()) {
        i++;

        if (outputFileExtension.equals(".webm") || outputFileExtension.equals(".mkv")) {
          outputFile = new File(outputDir, outputFileName + i + ".mp4");
        } else {
          outputFile = new File(outputDir, outputFileName + i + outputFileExtension);
        }
      }

      String outputFilePath = outputFile.getAbsolutePath();
      // "-ss" before "-i" seeks the input. The times are seconds with their fraction: startTime
      // 2500 and endTime 7800 give "-ss 2.5" and "-t 5.3". "-y" overwrites the output, and the
      // video bitrate 2097152 is 2 × 1024 × 1024 bit/s.
      String[] complexCommand = {"-ss", "" + data.startTime / 1000.0, "-y", "-i", inputFilePath, "-preset", "ultrafast", "-t", "" + (data.endTime - data.startTime) / 1000.0,

              "-vcodec", "mpeg4", "-b:v", "2097152", "-b:a", "48000", "-ac", "2", "-ar", "22050", outputFilePath};
      // data is progressData itself, so from here its duration is the selection length, not the
      // source length.
      data.duration = (data.endTime - data.startTime);
      // Truncates: 5300 ms gives 5.
      durationSeconds = TimeUnit.MILLISECONDS.toSeconds(data.duration);
      Log.e("executeCutVideoCommand", "executeCutVideoCommand: " + Arrays.toString(complexCommand));
      FFmpeg ffmpeg = FFmpeg.getInstance(this);
      BoomTrimFfmpegCallback callback = new BoomTrimFfmpegCallback(this, false, complexCommand);
      ffmpegTask = ffmpeg.execute(complexCommand, callback);
    } else {
      // No cache folder, so no cut: it ends as a failed cut does.
      new BoomTrimFfmpegCallback(this, false, null).onFailure(outputDir.getPath());
    }
  }
}
@Override
public void onPause() {
super.onPause();
pausePlayback();
}
@Override
public void onResume() {
super.onResume();
   // Runs after onCreate as well, so every resume returns the player and the time label to the
   // selection start.
   player.seekTo(progressData.startTime);
currentTimeView.setText(AppUtils.formatTime(progressData.startTime));
}
@Override
public void onDestroy() {
super.onDestroy();
// onCreate can finish before the player is made.
if (player != null) {
player.release();
}
}
public void pausePlayback() {
player.setPlayWhenReady(false);
playPauseButton.setImageResource(R.drawable.ic_play_player);
// Clearing everything on handler drops a pending BoomSeekRunnable, so it cannot fire after a
// pause.
handler.removeCallbacksAndMessages(null);
uiHandler.removeCallbacks(playbackRunnable);
playerSeekBar.setVisibility(View.INVISIBLE);
}
public void startPlayback() {
player.setPlayWhenReady(true);
playPauseButton.setImageResource(R.drawable.ic_pause_player);
// The delay is the time left until the selection end. With endTime 5000 and position 1200, it
// fires after 3800 ms.
handler.postDelayed(new BoomSeekRunnable(this), (progressData.endTime - player.getCurrentPosition()));
playbackRunnable =  new BoomProgressUpdater(this);
// The progress updater starts with no delay and is kept in playbackRunnable so pausePlayback can
// remove it.
uiHandler.postDelayed(playbackRunnable, 0);
playerSeekBar.setVisibility(View.VISIBLE);
}
/**
 * Static so frame-loading code on any thread can hand its bitmaps to BoomFrameViewsRunnable on the
 * UI thread.
 */
public static void postToUi(final BoomTrimActivity activity, LongSparseArray<Bitmap> bitmapList) {
activity.runOnUiThread(new BoomFrameViewsRunnable(activity, bitmapList));
}
@Override
public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 19){
      if (resultCode == RESULT_OK) {
        finish();
      }
      if (resultCode == 21) {
        finish();
        startActivity(new Intent(BoomTrimActivity.this, MyCreationActivity.class));
      }
    }
}
/**
 * Default preselection in milliseconds. Field initializers run before onCreate, so the value is
 * already set even though it is declared last.
 */
public long defaultTrimLength = 5000L;
}
