/*
 * Previews a list of video parts as one filtered, concatenated ExoPlayer stream and, when started,
 * runs ffmpeg to reverse the video and audio of a part into a cache folder. onCreate reads a
 * VideoModel from the intent, copies its part list into parts, wires the views, and builds the
 * player through setupPlayer. After layout it sizes the video box by the model's ratio. The start
 * button calls reverseSegment(0), and the ReverseCallback given to ffmpeg receives the part index;
 * parsePercent turns ffmpeg progress lines into a percentage of duration. Done returns
 * progressData, with parts attached, as the activity result, while play, pause, replay and destroy
 * keep exoPlayer, the optional secondaryPlayer and the handler-posted updater in step.
 */
package com.video.magician.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSeekBar;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.FileDataSourceFactory;
import com.video.magician.R;
import app.common.support.player.PlayerHelper;
import app.editor.callbacks.ReverseCallback;
import app.editor.callbacks.ReverseLayoutSync;
import app.editor.callbacks.ReverseTimeUpdater;
import app.editor.callbacks.ReverseTouchBlocker;
import com.video.magician.filter.FilterType;
import app.model.VideoDetails;
import app.model.VideoModel;
import com.video.magician.view.SquareRelativeLayout;

import d.u.AppUtils;

import nl.bravobit.ffmpeg.FFmpeg;
import nl.bravobit.ffmpeg.FFtask;

import com.daasuu.gpuv.player.GPUPlayerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReverseActivity extends AppCompatActivity implements View.OnClickListener, View.OnLayoutChangeListener {


    /**
     * GL view created in setupPlayer; it renders exoPlayer through the filter chosen by
     * progressData.filter and is added to videoContainer.
     */
    public GPUPlayerView gpuView;
    public LinearLayout startLayout;
    public AppCompatSeekBar playerSeekBar;
    public ImageView cancelButton;
    public TextView partsText;
    public TextView percentText;
    public LinearLayout progressLayout;
    public RelativeLayout videoContainer;
    /**
     * Model read from the intent in onCreate; setupPlayer writes trackStartTimes into it and the
     * done button writes parts back before returning it.
     */
    public VideoModel progressData;
    public LinearLayout playerControlLayout;
    public ImageView playPauseButton, replayButton, doneButton;
    /**
     * Every use of secondaryPlayer checks it for null first, so each control also works with
     * exoPlayer alone.
     */
    public SimpleExoPlayer exoPlayer, secondaryPlayer;
    /**
     * Mirrors the requested play state; setupPlayer passes its initial false to the player, so
     * playback starts paused.
     */
    public boolean playing = false;
    public TextView hintText;
    public RelativeLayout emptyLayout,textLayout;
    public RelativeLayout adContainer;
    public RelativeLayout topEmptyLayout;
    public ImageView stickerImage, textStickerImage;
    /**
     * Last ad container height seen; onLayoutChange resizes the spacer only when this changes.
     */
    public int adHeight = 0;
    // The spacer's height before the ad first shrank it, read once.
    public int emptyHeight = 0;
    /**
     * Handle to the most recent ffmpeg run, kept so onBackPressed can ask it to quit.
     */
    public FFtask ffmpegTask;
    public SquareRelativeLayout bottomLayout;
    public TextView currentTimeText;
    public TextView endTimeText;
    /**
     * parsePercent divides a count of seconds by this value, so a 0 to 100 result needs it in
     * seconds.
     */
    public long duration;
    /**
     * Created with the no-argument constructor while the activity is built, so it posts to the
     * main thread's looper.
     */
    public Handler handler = new Handler();
    /**
     * Replaced by a new ReverseTimeUpdater on each play tap; stopProgressUpdates removes whichever
     * one is current.
     */
    public Runnable progressUpdater;
    /**
     * Copy of the model's part list made in onCreate; the done button assigns it back to
     * progressData.videoDetails.
     */
    public List<VideoDetails> parts;
    /**
     * Captures the run of digits, letters and colons after "time="; a '.' is not in the class, so
     * fractional seconds are cut off.
     */
    public Pattern timePattern = Pattern.compile("time=([\\d\\w:]+)");

    /**
     * Factor applied to the player positions shown in the time labels; 1 leaves them unchanged.
     */
    public float speed = 1;

    // Reads the "time=hh:mm:ss" value from an ffmpeg progress line and returns it as a percentage of the duration.
    public static float parsePercent(ReverseActivity activity, String line) {
        float percent = 0;
        // Only lines containing "speed" are parsed; any other line yields 0.
        if (line.contains("speed")) {
            try {
                Matcher matcher = activity.timePattern.matcher(line);
                // The result of find is not checked; with no match, group throws and the catch
                // returns 0.
                matcher.find();
                String time = String.valueOf(matcher.group(1));
                // Example: "time=00:01:02.50" captures "00:01:02", giving 0 + 60 + 2 = 62 seconds;
                // with a duration of 124 the result is 50.
                String[] timeSplit = time.split(":");
                long hour = TimeUnit.HOURS.toSeconds(Long.parseLong(timeSplit[0]));
                long minute = TimeUnit.MINUTES.toSeconds(Long.parseLong(timeSplit[1]));
                long second = Long.parseLong(timeSplit[2]);

                long currentTime = hour + minute + second;
                // 100f makes this float division, so short clips still give fractional
                // percentages.
                percent = (100f * currentTime) / activity.duration;
                Log.d("currentTime", "currentTime -> " + currentTime + "s % -> " + percent);

            } catch (Exception ignored) {
            }
        }
        return percent;
    }

    @Override
    public void onBackPressed() {
        FFtask task = this.ffmpegTask;
        // The quit signal is sent only when a task exists and is still running; the normal back handling
        // always runs afterwards.
        if (!(task == null || task.isProcessCompleted())) {
            // ask the running ffmpeg task to quit
            this.ffmpegTask.sendQuitSignal();
        }
        super.onBackPressed();
    }

    /**
     * Dispatches on the clicked view's id; all five listeners registered in onCreate land here.
     */
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.cancle:
                onBackPressed();
                return;
            // The reversal starts with the first part, and the views are swapped only after
            // reverseSegment returns, so a failed cache folder is reported before the start layout
            // is hidden.
            case R.id.start:
                reverseSegment(0);
                startLayout.setVisibility(View.GONE);
                progressLayout.setVisibility(View.VISIBLE);
                return;

            case R.id.iv_play_pause:


                // The player's own play flag decides the toggle, not the playing field.
                if (exoPlayer.getPlayWhenReady()) {
                    playPauseButton.setImageResource(R.mipmap.ic_play_player);
                    playing = false;
                    stopProgressUpdates();
                } else {
                    playPauseButton.setImageResource(R.mipmap.ic_pause_player);
                    playing = true;
                    progressUpdater = new ReverseTimeUpdater(this);
                    // The updater is posted with no delay, so it runs on the next pass of the main
                    // looper; stopProgressUpdates cancels it.
                    handler.postDelayed(progressUpdater, 0);
                }

                // Both players get the same flag so they pause and resume together.
                exoPlayer.setPlayWhenReady(playing);
                if (secondaryPlayer != null) {
                    secondaryPlayer.setPlayWhenReady(playing);
                }
                break;

            case R.id.iv_replay:

                // Window 0 at position 0 is the start of the first part of the concatenated
                // source; the secondary player seeks within its current item.
                exoPlayer.seekTo(0, 0);
                if (secondaryPlayer != null) {
                    secondaryPlayer.seekTo(0);
                }

                break;
            case R.id.done:

                // The result uses the same "progressdata" key that onCreate read, so the caller
                // gets the model back with the copied part list.
                progressData.videoDetails = parts;
                Intent mIntent = new Intent();
                mIntent.putExtra("progressdata", this.progressData);
                setResult(RESULT_OK, mIntent);
                finish();
                break;
            default:
                break;
        }
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Keeps the display on while this activity is in the foreground, including during long
        // ffmpeg runs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_reverse);
        // The intent must carry extras with a VideoModel under "progressdata"; otherwise this line
        // throws.
        this.progressData = (VideoModel) getIntent().getExtras().getSerializable("progressdata");
        // A shallow copy: the list is new, but its VideoDetails entries are shared with
        // progressData.
        this.parts = new ArrayList<>(this.progressData.videoDetails);

        Log.e("newVideoDetails", "onCreate: " + parts);


        this.startLayout = findViewById(R.id.start);
        this.playerSeekBar = findViewById(R.id.player_seek);
        this.partsText = findViewById(R.id.tv_parts);
        this.cancelButton = findViewById(R.id.cancle);

        this.startLayout.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);

        // Touches on the seek bar go to ReverseTouchBlocker.
        playerSeekBar.setOnTouchListener(new ReverseTouchBlocker(this));

        this.percentText = findViewById(R.id.tv_percent);
        bottomLayout = findViewById(R.id.lay_bottom);
        videoContainer = findViewById(R.id.videoview_1);
        textLayout = findViewById(R.id.textlayout);
        playerControlLayout = findViewById(R.id.lay_player_control);
        playPauseButton = findViewById(R.id.iv_play_pause);
        replayButton = findViewById(R.id.iv_replay);
        hintText = findViewById(R.id.tv_please);
        doneButton = findViewById(R.id.done);
        playPauseButton.setOnClickListener(this);
        replayButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);

        // Needs a theme that provides an action bar, or getSupportActionBar returns null here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        progressLayout = findViewById(R.id.lay_progress);
        topEmptyLayout = findViewById(R.id.lay_top_empty);
        emptyLayout = findViewById(R.id.lay_empty);
        adContainer = findViewById(R.id.ad_container);
        stickerImage = findViewById(R.id.iv_sticker_image);
        textStickerImage = findViewById(R.id.iv_Textsticker_image);

        // A null or empty path leaves the image view as the layout defines it.
        if (progressData.watermarkPath != null && progressData.watermarkPath.length() != 0) {
            stickerImage.setImageURI(Uri.parse(progressData.watermarkPath));
        }
        if (progressData.thumbnailPath != null && progressData.thumbnailPath.length() != 0) {
            textStickerImage.setImageURI(Uri.parse(progressData.thumbnailPath));
        }
        currentTimeText = findViewById(R.id.current_time);
        endTimeText = findViewById(R.id.end_time);
        // The player view is added to videoContainer before the post below resizes that container.
        setupPlayer(progressData.videoDetails);

        // Posting defers the sizing until bottomLayout has been measured, so its width and height
        // are not 0.
        bottomLayout.post(new Runnable() {
            @Override
            public void run() {

                // size the video container for the selected aspect ratio
                switch (progressData.ratio) {


                    // Ratio 2 is 9:16 portrait: width = height × 0.5625, so a height of 1600 gives
                    // 900.
                    case 2:
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (bottomLayout.getHeight() * 0.5625f), bottomLayout.getHeight());
                        videoContainer.setLayoutParams(params);
                        break;
                    // Ratio 0 is 16:9 landscape: height = width × 0.5625, so a width of 1080 gives
                    // 607 after the int cast.
                    case 0:
                        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(bottomLayout.getWidth(), (int) (bottomLayout.getWidth() * 0.5625f));
                        videoContainer.setLayoutParams(params2);
                        break;

                    case 1:
                        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                        videoContainer.setLayoutParams(params3);
                        break;
                    // Any other ratio keeps the container's layout parameters from the XML.
                    default:
                        break;


                }


            }
        });

        // The spacer sync also runs after layout, once the top layout has a size.
        topEmptyLayout.post(new ReverseLayoutSync(this));
        // Ad size changes are handled in onLayoutChange.
        adContainer.addOnLayoutChangeListener(this);
    }

    /**
     * The pending updater is removed first, then each player is stopped and released; the ffmpeg
     * task is not cancelled here.
     */
    public void onDestroy() {
        super.onDestroy();
        stopProgressUpdates();
        exoPlayer.setPlayWhenReady(false);
        exoPlayer.release();
        if (secondaryPlayer != null) {
            secondaryPlayer.setPlayWhenReady(false);
            secondaryPlayer.release();
        }


    }

    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a height change counts; width or position changes of the ad leave the spacer alone.
        if (adHeight != adContainer.getHeight()) {
            adHeight = adContainer.getHeight();
            // The spacer height is captured once, so later ad changes are measured from the
            // original height, not the already shrunk one.
            if (emptyHeight == 0) {
                emptyHeight = emptyLayout.getHeight();
            }
            // The spacer's first height shrinks by the ad height and is clamped at 0. Example: a
            // spacer of 300 with an ad of 120 becomes 180, and an ad of 400 gives 0.
            int height = emptyHeight - adHeight;
            if (height < 0) {
                height = 0;
            }
            emptyLayout.getLayoutParams().height = height;
            emptyLayout.requestLayout();
        }
    }

    /**
     * The home arrow takes the same path as the back button, so a running ffmpeg task is told to
     * quit; the superclass still decides the return value.
     */
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Stops the updater and resets the icon and playing, so the next tap on play/pause resumes
     * from here.
     */
    public void onPause() {
        super.onPause();
        stopProgressUpdates();
        playing = false;
        playPauseButton.setImageResource(R.mipmap.ic_play_player);
        exoPlayer.setPlayWhenReady(playing);
        if (secondaryPlayer != null) {
            secondaryPlayer.setPlayWhenReady(playing);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Nudges the position forward by 1 ms, which makes the player seek and render a frame at
        // about the same spot after resuming.
        exoPlayer.seekTo(exoPlayer.getCurrentPosition() + 1);

    }

    /**
     * Builds the player and its filtered GL view, then prepares one concatenated source from the
     * parts and records where each part starts.
     */
    public final void setupPlayer(List<VideoDetails> list) {
        exoPlayer = ExoPlayerFactory.newSimpleInstance(this, new DefaultRenderersFactory(this), new DefaultTrackSelector(), new DefaultLoadControl());
        this.gpuView = new GPUPlayerView(this);
        this.gpuView.setPlayer(exoPlayer);
        exoPlayer.setPlayWhenReady(playing);
        exoPlayer.seekTo(0, 0);
        this.gpuView.onResume();
        this.gpuView.setRatio(progressData.ratio);
        videoContainer.addView(this.gpuView);

        // Filter indexes 0 to 32 map to a FilterType; any other value falls back to DEFAULT.
        switch (this.progressData.filter) {
            case 0:
                PlayerHelper.applyFilter(this, FilterType.DEFAULT,( this.gpuView));
                break;
            case 1:
                PlayerHelper.applyFilter(this, FilterType.SEPIA,( this.gpuView));
                break;
            case 2:
                PlayerHelper.applyFilter(this, FilterType.INVERT, this.gpuView);
                break;
            case 3:
                PlayerHelper.applyFilter(this, FilterType.HAZE, this.gpuView);
                break;
            case 4:
                PlayerHelper.applyFilter(this, FilterType.GRAY_SCALE, this.gpuView);
                break;
            case 5:
                PlayerHelper.applyFilter(this, FilterType.GAUSSIAN_FILTER, this.gpuView);
                break;
            case 6:
                PlayerHelper.applyFilter(this, FilterType.SHARP, this.gpuView);
                break;
            case 7:
                PlayerHelper.applyFilter(this, FilterType.MONOCHROME, this.gpuView);
                break;
            case 8:
                PlayerHelper.applyFilter(this, FilterType.BRIGHTNESS, this.gpuView);
                break;
            case 9:
                PlayerHelper.applyFilter(this, FilterType.CONTRAST, this.gpuView);
                break;
            case 10:
                PlayerHelper.applyFilter(this, FilterType.CROSS_HATCH, this.gpuView);
                break;
            case 11:
                PlayerHelper.applyFilter(this, FilterType.EXPOSURE, this.gpuView);
                break;
            case 12:
                PlayerHelper.applyFilter(this, FilterType.GAMMA, this.gpuView);
                break;
            case 13:
                PlayerHelper.applyFilter(this, FilterType.HALFTONE, this.gpuView);
                break;
            case 14:
                PlayerHelper.applyFilter(this, FilterType.HIGHLIGHTSHADOW, this.gpuView);
                break;
            case 15:
                PlayerHelper.applyFilter(this, FilterType.HUE, this.gpuView);
                break;
            case 16:
                PlayerHelper.applyFilter(this, FilterType.BILATERAL_BLUR, this.gpuView);
                break;
            case 17:
                PlayerHelper.applyFilter(this, FilterType.BOX_BLUR, this.gpuView);
                break;
            case 18:
                PlayerHelper.applyFilter(this, FilterType.SPHERE_REFRACTION, this.gpuView);
                break;
            case 19:
                PlayerHelper.applyFilter(this, FilterType.POSTERSIZE, this.gpuView);
                break;
            case 20:
                PlayerHelper.applyFilter(this, FilterType.PIXELEATION, this.gpuView);
                break;
            case 21:
                PlayerHelper.applyFilter(this, FilterType.RGB, this.gpuView);
                break;
            case 22:
                PlayerHelper.applyFilter(this, FilterType.RGB_R, this.gpuView);
                break;
            case 23:
                PlayerHelper.applyFilter(this, FilterType.RGB_G, this.gpuView);
                break;
            case 24:
                PlayerHelper.applyFilter(this, FilterType.SATURATION, this.gpuView);
                break;
            case 25:
                PlayerHelper.applyFilter(this, FilterType.SOLARIZE, this.gpuView);
                break;
            case 26:
                PlayerHelper.applyFilter(this, FilterType.SWIRL, this.gpuView);
                break;
            case 27:
                PlayerHelper.applyFilter(this, FilterType.VIBRANCE, this.gpuView);
                break;
            case 28:
                PlayerHelper.applyFilter(this, FilterType.WeakPixel, this.gpuView);
                break;
            case 29:
                PlayerHelper.applyFilter(this, FilterType.ZOOMBLUR, this.gpuView);
                break;
            case 30:
                PlayerHelper.applyFilter(this, FilterType.VIGNETTE, this.gpuView);
                break;
            case 31:
                PlayerHelper.applyFilter(this, FilterType.BULGE_DISTORTION, this.gpuView);
                break;
            case 32:
                PlayerHelper.applyFilter(this, FilterType.CGA_COLORSPACE, this.gpuView);
                break;
            default:
                PlayerHelper.applyFilter(this, FilterType.DEFAULT, this.gpuView);
                break;
        }


        // Starts with 0 for the first part; after each part except the last, the running total j
        // and 1L are passed to PlayerHelper.addTrackStart for this list.
        ArrayList<Long> arrayList = new ArrayList<>();
        long j = 0;
        MediaSource[] mediaSourceArr = new MediaSource[list.size()];
        for (int i = 0; i < list.size(); i++) {
            if (i == 0) {
                arrayList.add(0L);
            }
            mediaSourceArr[i] = new ProgressiveMediaSource.Factory(new FileDataSourceFactory()).createMediaSource(Uri.parse(list.get(i).path));
            // duration must parse as a long, or a NumberFormatException ends setup. Example: values
            // "3000", "2000", "4000" give running totals 3000, 5000, 9000.
            j += Long.parseLong(list.get(i).duration);
            if (i < list.size() - 1) {
                PlayerHelper.addTrackStart(j, 1L, arrayList);
            }

        }
        // The computed start list is stored in the model, so it goes back to the caller on done.
        this.progressData.trackStartTimes = arrayList;
        ConcatenatingMediaSource concatenatingMediaSource = new ConcatenatingMediaSource(mediaSourceArr);
        // The second argument resets the position to the start of the new source; the third keeps
        // the player's state.
        exoPlayer.prepare(concatenatingMediaSource, true, false);
        exoPlayer.addListener(new Player.EventListener() {
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                switch (playbackState) {
                    case Player.STATE_READY:
                        // Both labels scale the raw player times by speed before formatting.
                        currentTimeText.setText(AppUtils.formatTime((long) (exoPlayer.getCurrentPosition() * speed)));
                        endTimeText.setText(AppUtils.formatTime((long) (exoPlayer.getDuration() * speed)));
                        break;
                    // At the end of the last part, playback rewinds to the first part, pauses, and
                    // the updater is stopped; the return after the secondary player only leaves
                    // the listener early.
                    case Player.STATE_ENDED:
                        exoPlayer.seekTo(0, 0);
                        playPauseButton.setImageResource(R.mipmap.ic_play_player);
                        exoPlayer.setPlayWhenReady(false);
                        exoPlayer.seekTo(0, 0);
                        stopProgressUpdates();
                        if (secondaryPlayer != null) {
                            secondaryPlayer.setPlayWhenReady(false);
                            secondaryPlayer.seekTo(0);
                            return;
                        }
                        break;
                }
            }

            // Errors are logged and shown as a toast; the player is not prepared again.
            public void onPlayerError(ExoPlaybackException exoPlaybackException) {
                Log.e("onPlayerError", "onPlayerError: " + exoPlaybackException);
                Toast.makeText(getApplicationContext(), "Something went wrong with Video, Please Try Again", Toast.LENGTH_LONG).show();

            }
        });

    }

    /**
     * Starts ffmpeg on part i, writing to <external storage>/<app name>/.caches under a timestamp
     * name that does not exist yet.
     */
    public final void reverseSegment(int i) {
        File file = new File(PlayerHelper.buildPath(new StringBuilder().append(Environment.getExternalStorageDirectory()).append(File.separator).append(getString(R.string.app_name)), File.separator, ".caches"));
        // If the cache directory neither exists nor can be created, nothing is started and the
        // job ends as a failed part does.
        if (file.exists() || file.mkdirs()) {
            String str = this.progressData.videoDetails.get(i).path;
            // The extension includes its dot; a path with no '.' makes lastIndexOf return -1 and
            // this substring call throws.
            String substring = str.substring(str.lastIndexOf("."));
            String name = AppUtils.timeStamp();
            File file2;
            // WebM and MKV inputs are written with an .mp4 name, which tells ffmpeg to use that
            // container; other inputs keep their own extension.
            if (substring.equals(".webm") || substring.equals(".mkv")) {
                file2 = new File(file, PlayerHelper.buildFileName(name, ".mp4"));
            } else {
                file2 = new File(file, PlayerHelper.buildFileName(name, substring));
            }
            int i2 = 0;
            // Adds an increasing index to the same timestamp name until no file with that name
            // exists.
            while (file2.exists()) {
                i2++;
                if (substring.equals(".webm") || substring.equals(".mkv")) {
                    file2 = new File(file, PlayerHelper.buildIndexedFileName(name, i2, ".mp4"));
                } else {
                    file2 = new File(file, PlayerHelper.buildIndexedFileName(name, i2, substring));
                }

            }
            // The reverse and areverse filters play the video and audio backwards; ffmpeg buffers
            // the whole clip to do this.
            String[] strArr = {"-i", str, "-vf", "reverse", "-af", "areverse", file2.getAbsolutePath()};
            // The callback gets the arguments and the part index, and the returned task is kept
            // for quitting.
            ffmpegTask = FFmpeg.getInstance(this).execute(strArr, new ReverseCallback(this, strArr, i));

        } else {
            new ReverseCallback(this, null, i).onFailure(file.getPath());
        }
    }

    /**
     * Removes pending posts of the current updater; it is called on pause, at the end of playback,
     * on destroy and on a pause tap.
     */
    public final void stopProgressUpdates() {
        handler.removeCallbacks(progressUpdater);
    }
}
