/*
 * Lets the user preview a list of video parts as one continuous clip, turn the preview in
 * 90-degree steps, and on confirming, rewrite each part rotated with ffmpeg before playing the
 * result. onCreate reads a VideoModel from the intent and builds an ExoPlayer over all parts; when
 * an audio path is set, it also builds a second player for that audio track. Pressing done reads
 * the view's rotation. At zero the copied part list goes straight back to the caller; otherwise
 * rotatePart and runFfmpeg's success callback call each other to process parts in order, each
 * output path replacing that part's path. After the last part the players are rebuilt over the
 * rotated files and the preview rotation returns to 0, so a second done returns the new paths.
 * isPlaying, player and progressRunnable are shared by the click handlers, the lifecycle methods
 * and the callbacks.
 */
package com.video.magician.ui;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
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
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.FileDataSourceFactory;
import com.video.magician.R;
import com.video.magician.view.SquareRelativeLayout;

import app.common.support.player.PlayerHelper;
import app.editor.callbacks.RotateLayoutSyncer;
import app.editor.callbacks.RotateProgressUpdater;
import app.model.VideoDetails;
import app.model.VideoModel;

import d.u.AppUtils;

import nl.bravobit.ffmpeg.ExecuteBinaryResponseHandler;
import nl.bravobit.ffmpeg.FFmpeg;
import nl.bravobit.ffmpeg.FFtask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RotateActivity extends AppCompatActivity implements View.OnClickListener, View.OnLayoutChangeListener {
    public LinearLayout processLayout;
    public AppCompatSeekBar seekBar;
    public TextView partsText;
    public TextView percentText;
    public RelativeLayout controllerLayout;
    public TextView currentTimeText;
    public TextView endTimeText;
    /**
     * Wanted play state for both players; the click, pause and ffmpeg-finish paths set it before
     * calling setPlayWhenReady, and each newly built player starts with it.
     */
    public boolean isPlaying = false;

    public RelativeLayout topEmptyLayout;
    public RelativeLayout emptyLayout;
    public ImageView cancelButton;
    public RelativeLayout adContainer;
    /**
     * Ad container height seen at the last handled layout pass; it starts at 0, so the first
     * non-zero height is handled.
     */
    public int lastContainerHeight = 0;
    // The spacer's height before the ad first shrank it, read once.
    public int emptyLayoutHeight = 0;

    /**
     * Null unless the model has an audio path; each use checks for null, except the rebuild in
     * runFfmpeg, which runs under the same audio-path test.
     */
    public SimpleExoPlayer audioPlayer;
    /**
     * Length in whole seconds of the part ffmpeg is working on; onStart sets it, and parseProgress
     * divides by it.
     */
    public long durationSeconds;

    /**
     * Created with the activity on the main thread, so its runnables run on the main looper and
     * may touch views.
     */
    public Handler handler = new Handler();
    public SimpleExoPlayer player;
    /**
     * Factor applied to player times for display, the inverse of the playback rate chosen in
     * applyPlaybackSpeed; it stays 1.0 when no rate is set.
     */
    public float playbackSpeed = 1.0f;
    public PlayerView playerView;
    public SquareRelativeLayout bottomLayout;
    /**
     * The updater posted most recently; stopProgressUpdates removes only this instance, so a new
     * one is made each time playback starts.
     */
    public Runnable progressRunnable;

    public VideoModel progressData;
    public LinearLayout rotateButton;
    public ImageView playPauseButton, replayButton, doneButton;
    public ImageView stickerImage,textStickerImage;
    public RelativeLayout videoLayout;

    /**
     * A separate list that holds the same VideoDetails objects as progressData.videoDetails;
     * setting an element's path through either list changes both.
     */
    public List<VideoDetails> partsCopy;

    public int rotationAngle = 0; // To handle the rotation in 90-degree increments
    public FFtask ffmpegTask;
    /**
     * Captures the run of digits, letters and colons after "time=". It stops at the dot before
     * fractions, so "time=00:01:05.20" yields "00:01:05".
     */
    public Pattern timePattern = Pattern.compile("time=([\\d\\w:]+)");

    // Turns ffmpeg's "time=hh:mm:ss" output into a percentage of the current part's duration
    public static float parseProgress(RotateActivity activity, String str) {
        if (activity == null) {
            throw null;
        } else if (str.contains("speed")) {
            // A line with no match, or with fewer than three fields, throws inside the try and
            // falls through to 0.
            try {
                Matcher matcher = activity.timePattern.matcher(str);
                matcher.find();
                String[] split = String.valueOf(matcher.group(1)).split(":");
                // Example: "00:01:05" gives 0*3600 + 1*60 + 5 = 65 s; with durationSeconds at 130,
                // the result is 50.0.
                long toSeconds = TimeUnit.HOURS.toSeconds(Long.parseLong(split[0])) + TimeUnit.MINUTES.toSeconds(Long.parseLong(split[1])) + Long.parseLong(split[2]);
                float f = ((float) (100 * toSeconds)) / ((float) activity.durationSeconds);
                Log.d("currentTime", "currentTime -> " + toSeconds + "s % -> " + f);
                return f;
            } catch (Exception unused) {
            }
        }
        return 0.0f;
    }

    @Override
    public void onClick(View view) {
        float f;
        switch(view.getId()) {
            case R.id.iv_cancel:
                onBackPressed();

                break;
            case R.id.iv_done:
                // Playback and updates stop first, so nothing advances while the parts are
                // rewritten or while the screen closes.
                isPlaying = false;
                stopProgressUpdates();
                player.setPlayWhenReady(isPlaying);
                if (audioPlayer != null) audioPlayer.setPlayWhenReady(isPlaying);

                // Starting from 0, taps cycle the view through 90, 180, 270 and 360; 360 % 90 is
                // 0, so a full turn counts as no rotation.
                f = playerView.getRotation();
                if (f >= 360) {
                    f = f % 90;
                }
                rotationAngle = (int) f;

                // With no rotation nothing is re-encoded: the copied list, including any paths
                // from an earlier rotation pass, is returned to the caller under "progressdata".
                if (rotationAngle == 0) {
                    progressData.videoDetails = partsCopy;
                    Intent i = new Intent();
                    i.putExtra("progressdata", progressData);
                    setResult(Activity.RESULT_OK, i);
                    finish();
                } else {
                    // Starts the chain at part 0; each success in runFfmpeg moves on to the next
                    // index, and the controls stay hidden until the last part finishes.
                    rotatePart(0);

                    processLayout.setVisibility(View.VISIBLE);
                    controllerLayout.setVisibility(View.GONE);
                    rotateButton.setVisibility(View.GONE);
                }
                break;

            case R.id.iv_play_pause:
                // The toggle reads the player's own play flag rather than isPlaying.
                if (player.getPlayWhenReady()) {
                    playPauseButton.setImageResource(R.mipmap.ic_play_player);
                    isPlaying = false;
                    stopProgressUpdates();
                } else {
                    playPauseButton.setImageResource(R.mipmap.ic_pause_player);
                    isPlaying = true;
                    // A fresh updater is posted at once; stopProgressUpdates removes it again.
                    progressRunnable = new RotateProgressUpdater(this);
                    handler.postDelayed(progressRunnable, 0);

                }
                player.setPlayWhenReady(isPlaying);
                if (audioPlayer != null) audioPlayer.setPlayWhenReady(isPlaying);
                break;

            case R.id.iv_replay:

                // seekTo(0, 0) goes to position 0 of the first window of the concatenated source,
                // which is the first part.
                player.seekTo(0, 0);
                if (audioPlayer != null) audioPlayer.seekTo(0);
                break;

            case R.id.iv_rotate:
                f = playerView.getRotation();
                if (f >= 360) {
                    f = f % 90;
                }
                // Sizes are chosen from the angle before this tap. For ratio 0 at 0 or 180, the
                // width becomes 9/16 of the container height, so a 1600-tall container gives 900
                // wide.
                if (progressData.ratio == 0) {
                    if (f == 0 || f == 180) {
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                ((int) (bottomLayout.getHeight() * 0.5625F)), bottomLayout.getHeight());
                        playerView.setLayoutParams(params);

                    } else if (f == 90 || f == 270) {
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                bottomLayout.getWidth(), ((int) (bottomLayout.getWidth() * 0.5625F)));
                        playerView.setLayoutParams(params);
                    }
                } else if (progressData.ratio == 2) {
                    if (f == 0 || f == 180) {
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                bottomLayout.getWidth(), ((int) (bottomLayout.getWidth() * 0.5625F)));
                        playerView.setLayoutParams(params);

                    } else if (f == 90 || f == 270) {
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                ((int) (bottomLayout.getHeight() * 0.5625F)), bottomLayout.getHeight());
                        playerView.setLayoutParams(params);
                    }
                }
                // Positive view rotation in Android is clockwise, so each tap turns the preview a
                // further 90 degrees clockwise.
                playerView.setRotation(f + 90.0f);

                break;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_rotate);
        // The caller must supply a VideoModel under "progressdata" in the extras; without extras
        // this line throws.
        progressData = (VideoModel) getIntent().getExtras().getSerializable("progressdata");
        partsCopy = new ArrayList<>(progressData.videoDetails); //make a meta copy
        bottomLayout = findViewById(R.id.lay_bottom);
        playerView = findViewById(R.id.playerView);

        playPauseButton = findViewById(R.id.iv_play_pause);
        replayButton = findViewById(R.id.iv_replay);
        rotateButton = findViewById(R.id.iv_rotate);
        doneButton = findViewById(R.id.iv_done);
        playPauseButton.setOnClickListener(this);
        replayButton.setOnClickListener(this);
        rotateButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        processLayout = findViewById(R.id.lay_process);
        seekBar = findViewById(R.id.player_seek);
        partsText = findViewById(R.id.tv_parts);
        percentText = findViewById(R.id.tv_percent);
        controllerLayout = findViewById(R.id.lay_controller);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        topEmptyLayout = findViewById(R.id.lay_top_empty);
        emptyLayout = findViewById(R.id.lay_empty);
        adContainer = findViewById(R.id.ad_container);

        videoLayout = findViewById(R.id.layvid);
        stickerImage= findViewById(R.id.iv_sticker_image);
        textStickerImage= findViewById(R.id.iv_Textsticker_image);
        // Each overlay image is set only when its path is non-empty; otherwise the layout's own
        // content stays.
        if (progressData.watermarkPath != null && progressData.watermarkPath.length() != 0) {
            stickerImage.setImageURI(Uri.parse(progressData.watermarkPath));
        }
        if (progressData.thumbnailPath != null && progressData.thumbnailPath.length() != 0) {
            textStickerImage.setImageURI(Uri.parse(progressData.thumbnailPath));
        }
        cancelButton = findViewById(R.id.iv_cancel);
        cancelButton.setOnClickListener(this);
        currentTimeText = findViewById(R.id.current_time);
        endTimeText = findViewById(R.id.end_time);

        // Builds the player over the original part paths; this also fills
        // progressData.trackStartTimes and queues a layout update.
        setupMainPlayer(progressData.videoDetails);

        // audioPath being null or empty means no separate audio player is made, and audioPlayer
        // stays null.
        if (progressData.audioPath != null && !progressData.audioPath.isEmpty()) {

            setupAudioPlayer();
            // Seeks the video to its current position, which here is the start set in
            // setupMainPlayer, and gives it the shared play state alongside the new audio player.
            player.seekTo(player.getCurrentPosition());
            player.setPlayWhenReady(isPlaying);
            // With a separate audio track, the video player is muted so only audioPlayer is
            // heard.
            player.setVolume(0f);
        }
        // Runs after both players exist; setting a rate also seeks the video back to 0.
        applyPlaybackSpeed();
        // Posted to the view's queue, so the syncer runs after onCreate returns.
        topEmptyLayout.post(new RotateLayoutSyncer(this));

        // Every later resize of the ad container reaches onLayoutChange, which shrinks the spacer
        // to match.
        adContainer.addOnLayoutChangeListener(this);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopProgressUpdates();
        player.setPlayWhenReady(false);
        player.release();
        if (audioPlayer != null) {
            audioPlayer.setPlayWhenReady(false);
            audioPlayer.release();
        }
    }


    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

        // Only a change in the ad's height is handled, so repeated layout passes don't shrink the
        // spacer again; it shrinks from its first height. A 300 spacer with a 120 ad becomes 180, and a 400 ad clamps it to 0.
        if (lastContainerHeight != adContainer.getHeight()) {
            lastContainerHeight = adContainer.getHeight();
            if (emptyLayoutHeight == 0) {
                emptyLayoutHeight = emptyLayout.getHeight();
            }
            int emptyHeight = emptyLayoutHeight - lastContainerHeight;
            if (emptyHeight < 0) {
                emptyLayout.getLayoutParams().height = 0;
            } else {
                emptyLayout.getLayoutParams().height = emptyHeight;
            }
            emptyLayout.requestLayout();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The action bar's up arrow acts as back, the same as the cancel button.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen pauses both players and shows the play icon; onResume does not
        // restart playback.
        playPauseButton.setImageResource(R.mipmap.ic_play_player);
        isPlaying = false;
        stopProgressUpdates();
        player.setPlayWhenReady(isPlaying);
        if (audioPlayer != null) audioPlayer.setPlayWhenReady(isPlaying);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Seeking one millisecond past the paused position makes the player seek again, which
        // redraws the frame there.
        player.seekTo(player.getCurrentPosition() + 1);

    }

    /**
     * commands must follow rotatePart's layout, with the input path at index 1 and the output path
     * at index 4; position indexes progressData.videoDetails.
     */
    public final void runFfmpeg(final String[] commands, final int position) {
        ffmpegTask = FFmpeg.getInstance(this).execute(commands, new ExecuteBinaryResponseHandler() {
            @Override
            public void onFailure(String message) {
                Log.e("onFailure", "onFailure: " + message);
                Toast.makeText(getApplicationContext(), "Something went Wrong", Toast.LENGTH_SHORT).show();
                // A failed part stops the whole pass and closes the screen without setting a
                // result.
                ffmpegTask.sendQuitSignal();
                RotateActivity.this.finish();
            }

            @Override
            public void onSuccess(String message) {
                seekBar.setProgress(100);
                // The output file replaces the part's path; both lists hold the same object, so
                // partsCopy.set puts the same instance back.
                VideoDetails tempData = progressData.videoDetails.get(position);
                tempData.path = commands[4];
                partsCopy.set(position, tempData);
                // The chain continues through this callback: with 3 parts, success at 0 starts 1,
                // success at 1 starts 2, and success at 2 runs the rebuild below.
                if (position < progressData.videoDetails.size() - 1) {

                    rotatePart(position + 1);
                } else {

                    // The rewritten files already hold the turn, so the preview is set back to 0.
                    playerView.setRotation(0.0f);

                    updatePlayerLayout();
                    processLayout.setVisibility(View.GONE);
                    rotateButton.setVisibility(View.VISIBLE);
                    controllerLayout.setVisibility(View.VISIBLE);
                    playPauseButton.setImageResource(R.mipmap.ic_pause_player);
                    isPlaying = true;
                    // The old player still holds the original files, so it is released and rebuilt
                    // over partsCopy; it starts playing because isPlaying is now true.
                    player.release();
                    setupMainPlayer(partsCopy);
                    progressRunnable = new RotateProgressUpdater(RotateActivity.this);
                    handler.postDelayed(progressRunnable, 0);
                    if (progressData.audioPath != null && !progressData.audioPath.isEmpty()) {

                        // audioPlayer exists here because the same audio-path test created it in
                        // onCreate.
                        audioPlayer.release();
                        setupAudioPlayer();
                        player.seekTo(player.getCurrentPosition());
                        player.setPlayWhenReady(isPlaying);
                        player.setVolume(0f);
                    }
                    // The rate is set again on the new player, which also seeks it to 0.
                    applyPlaybackSpeed();
                    Log.e("Reverse", "completed<<<<<<<<<<<<-----------------");
                }
                Log.e("onSuccess", "onSuccess: " + message);
            }

            @Override
            public void onProgress(String message) {
                float parseProgress = RotateActivity.parseProgress(RotateActivity.this, message);
                Log.e("onProgress", "onProgress: " + parseProgress);

                percentText.setText(String.format("%.2f", parseProgress) + " %");
                // Lines that yield 0 leave the bar where it is, so output without status does not
                // reset it.
                if (!(parseProgress == 0.0f)) {
                    seekBar.setProgress((int) parseProgress);
                }
            }

            @Override
            public void onStart() {
                Log.e("onStart", "onStart: ");
                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();

                // commands[1] is this part's input file.
                mediaMetadataRetriever.setDataSource(RotateActivity.this, Uri.parse(commands[1]));
                // Key 9 is the duration in milliseconds. For example, 125400 ms becomes 125 s,
                // since toSeconds truncates. A file without it falls back to the part's own
                // duration in the model.
                String duration = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                ProgressActivity.releaseRetriever(mediaMetadataRetriever);
                // The model's duration string is read as milliseconds as well, and it must parse
                // as a long.
                long parseLong = Long.parseLong(duration != null ? duration : progressData.videoDetails.get(position).duration) + 0;
                durationSeconds = TimeUnit.MILLISECONDS.toSeconds(parseLong);
                // Shows the 1-based part number, e.g. "2 / 3" while index 1 of three parts runs,
                // and the bar restarts at 0.
                partsText.setText((position + 1) + " / " + progressData.videoDetails.size());
                seekBar.setProgress(0);
            }

            @Override
            public void onFinish() {
                Log.e("onFinish", "onFinish: ");
            }
        });

    }

    // Separate player for the added audio track
    public final void setupAudioPlayer() {
        audioPlayer = ExoPlayerFactory.newSimpleInstance(this, new DefaultRenderersFactory(this), new DefaultTrackSelector(), new DefaultLoadControl());
        // Created with the shared play state and at position 0, so it lines up with the video's
        // start.
        audioPlayer.setPlayWhenReady(isPlaying);
        audioPlayer.seekTo(0, 0);

        // FileDataSourceFactory reads local files, so audioPath must name a file.
        DataSource.Factory dataSource = new FileDataSourceFactory();

        ProgressiveMediaSource audioSource = new ProgressiveMediaSource.Factory(dataSource)
                .createMediaSource(Uri.parse(progressData.audioPath));
        PlayerHelper.preparePlayer(audioSource, audioPlayer, true, false);

    }

    public final void setupMainPlayer(List<VideoDetails> parts) {
        // Each call makes a new player and binds it to playerView; the caller must release any
        // earlier one, as runFfmpeg does.
        player = ExoPlayerFactory.newSimpleInstance(this, new DefaultRenderersFactory(this), new DefaultTrackSelector(), new DefaultLoadControl());
        playerView.setPlayer(player);
        player.setPlayWhenReady(isPlaying);
        player.seekTo(0, 0);

        DataSource.Factory dataSource = new FileDataSourceFactory();
        // Start times begin with 0 for the first part; after each part except the last, the
        // running total of durations goes to PlayerHelper.addTrackStart. Durations 3000, 5000 and
        // 2000 pass 3000, then 8000.
        ArrayList<Long> clippingPositions = new ArrayList<>();
        long added = 0;

        MediaSource[] sources = new MediaSource[parts.size()];
        for (int i = 0; i < parts.size(); i++) {
            if (i == 0) {
                clippingPositions.add(0L);
            }
            sources[i] = new ProgressiveMediaSource.Factory(dataSource).createMediaSource(Uri.parse(parts.get(i).path));

            // Durations are strings that must parse as longs; a non-numeric one throws here.
            added += Long.parseLong(parts.get(i).duration);
            if (i < parts.size() - 1) {
                PlayerHelper.addTrackStart(added, 1, clippingPositions);
            }

        }

        // The list replaces the model's track start times each time the player is rebuilt.
        progressData.trackStartTimes = clippingPositions;

        // The parts play back to back, in list order, as windows of one timeline.
        ConcatenatingMediaSource concatenatingMediaSource = new ConcatenatingMediaSource(sources);

        player.prepare(concatenatingMediaSource, true, false);

        player.addListener(new Player.EventListener() {
            @Override
            public void onPlayerError(ExoPlaybackException error) {
                Log.e("onPlayerError", "onPlayerError: " + error);


                Toast.makeText(getApplicationContext(), "Something went wrong with Video, Please Try Again", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                switch (playbackState) {
                    case Player.STATE_BUFFERING:
                        break;
                    // At the end the video returns to the first part and pauses, and the audio is
                    // paused and rewound to match.
                    case Player.STATE_ENDED:

                        player.seekTo(0, 0);
                        playPauseButton.setImageResource(R.mipmap.ic_play_player);

                        player.setPlayWhenReady(false);
                        if (audioPlayer != null) {
                            audioPlayer.setPlayWhenReady(false);
                            audioPlayer.seekTo(0);
                        }
                        stopProgressUpdates();

                        break;
                    case Player.STATE_IDLE:
                        break;
                    case Player.STATE_READY:
                        // Times are scaled by playbackSpeed to show their length at the chosen
                        // rate: at rate 0.25, playbackSpeed is 4, so a 10000 ms value shows as
                        // 40000 ms.
                        currentTimeText.setText(AppUtils.formatTime((long) (player.getCurrentPosition() * playbackSpeed)));
                        endTimeText.setText(AppUtils.formatTime((long) (player.getDuration() * playbackSpeed)));
                        break;
                    default:
                        break;
                }
            }
        });

        updatePlayerLayout();
    }

    public final void applyPlaybackSpeed() {
        // speedMotion picks one of four rates, with pitch left at 1: 0 gives 0.25x, 25 gives 0.5x,
        // 75 gives 2x and 100 gives 4x. Any other value, such as 50, leaves both the rate and
        // playbackSpeed as they were.
        if (progressData.speedMotion == 0.0F) {
            PlaybackParameters params = new PlaybackParameters(0.25f, 1);
            player.setPlaybackParameters(params);
            // Each set rate also rewinds the video to the start.
            player.seekTo(0, 0);
            playbackSpeed = 4.0f;
        } else if (progressData.speedMotion == 25.0F) {
            PlaybackParameters params = new PlaybackParameters(0.5f, 1);
            player.setPlaybackParameters(params);
            player.seekTo(0, 0);
            playbackSpeed = 2.0f;
        } else if (progressData.speedMotion == 75.0F) {
            PlaybackParameters params = new PlaybackParameters(2f, 1);
            player.setPlaybackParameters(params);
            player.seekTo(0, 0);
            playbackSpeed = 0.5f;
        } else if (progressData.speedMotion == 100.0F) {
            PlaybackParameters params = new PlaybackParameters(4.0f, 1);
            player.setPlaybackParameters(params);
            player.seekTo(0, 0);
            playbackSpeed = 0.25f;
        }
    }

    public final void updatePlayerLayout() {
        // Posting waits until bottomLayout is measured, since its size is 0 before the first
        // layout. Ratio 0 fills the width at 16:9, so 1080 wide gives 607 tall; ratio 2 fills the
        // height at 9:16; other ratios keep the size.
        if (progressData.ratio == 0) {
            bottomLayout.post(new Runnable() {
                @Override
                public void run() {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            bottomLayout.getWidth(), ((int) (bottomLayout.getWidth() * 0.5625F)));
                    playerView.setLayoutParams(params);
                }
            });

        } else if (progressData.ratio == 2) {
            bottomLayout.post(new Runnable() {
                @Override
                public void run() {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            ((int) (bottomLayout.getHeight() * 0.5625F)), bottomLayout.getHeight());
                    playerView.setLayoutParams(params);
                }
            });
        }
    }

    // Rotates the part at the given index with ffmpeg into the app's cache folder, by rotationAngle
    public final void rotatePart(final int index) {
        // Output goes to a hidden ".caches" folder, named after the app, under external storage.
        File file = new File(Environment.getExternalStorageDirectory() + File.separator + getString(R.string.app_name) + File.separator + ".caches");
        // If the cache folder can be neither found nor made, no ffmpeg command is run; the user is
        // told, and the screen closes as on a failed part.
        if (file.exists() || file.mkdirs()) {
            String videopath = progressData.videoDetails.get(index).path;
            // The extension includes the dot, e.g. ".mp4"; WebM and Matroska inputs are written as
            // .mp4 instead.
            String extension = videopath.substring(videopath.lastIndexOf("."));

            String filename = AppUtils.timeStamp();
            File output;
            if (extension.equals(".webm") || extension.equals(".mkv")) {
                output = new File(file, PlayerHelper.buildFileName(filename, ".mp4"));
            } else {
                output = new File(file, PlayerHelper.buildFileName(filename, extension));
            }
            // If the timestamp name is taken, a counter is added, trying 1, then 2, and so on
            // until a name is free.
            int count = 0;
            while (output.exists()) {
                count++;
                if (extension.equals(".webm") || extension.equals(".mkv")) {
                    output = new File(file, PlayerHelper.buildIndexedFileName(filename, count, ".mp4"));
                } else {
                    output = new File(file, PlayerHelper.buildIndexedFileName(filename, count, extension));
                }
            }
            String outputPath = output.getAbsolutePath();
            // transpose=1 turns 90 degrees clockwise, matching the preview's clockwise turn; two
            // transpose=2 passes make 180; a single transpose=2 turns 90 counterclockwise, the
            // same as 270 clockwise.
            if (rotationAngle == 90) {
                runFfmpeg(new String[]{
                        "-i",
                        videopath,
                        "-vf",
                        "transpose=1",
                        outputPath
                }, index);
            } else if (rotationAngle == 180) {
                runFfmpeg(new String[]{
                        "-i",
                        videopath,
                        "-vf",
                        "transpose=2,transpose=2",
                        outputPath
                }, index);
            } else if (rotationAngle == 270) {
                runFfmpeg(new String[]{
                        "-i",
                        videopath,
                        "-vf",
                        "transpose=2",
                        outputPath
                }, index);
            }

        } else {
            Toast.makeText(getApplicationContext(), "Something went Wrong", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Removes only the runnable currently held in progressRunnable.
     */
    public final void stopProgressUpdates() {
        handler.removeCallbacks(progressRunnable);
    }

}
