/*
 * Plays a list of video clips joined end to end with an optional separate music track, applies a
 * GPU filter chosen by index, and returns the edited VideoModel to its caller. onCreate reads the
 * model from the "progressdata" extra, builds one concatenated source from the clip paths, stores
 * the summed duration and each clip's start time back on the model, and sizes the video container
 * from the ratio index once layout has run. The play/pause button drives both players together and
 * starts or cancels a handler-posted MultiSlowmotionProgressUpdater, which done, pause and destroy
 * also cancel. The helper callback classes are given this activity, so its public fields are state
 * they share with it. Done copies the seek bar value into speedMotion and finishes with RESULT_OK.
 */
package com.video.magician.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.FileDataSourceFactory;
import com.video.magician.R;
import com.video.magician.filter.FilterType;
import app.common.support.player.PlayerHelper;
import app.editor.callbacks.MultiSlowmotionLayoutSyncer;
import app.editor.callbacks.MultiSlowmotionPlayerListener;
import app.editor.callbacks.MultiSlowmotionProgressUpdater;
import app.editor.callbacks.SpeedSeekBarListener;
import app.model.VideoDetails;
import app.model.VideoModel;
import com.video.magician.view.SquareRelativeLayout;
import com.warkiz.widget.IndicatorSeekBar;

import com.daasuu.gpuv.player.GPUPlayerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the done, play/pause and cancel buttons, and as the layout
 * listener for the ad container.
 */
public class MultiSlowmotionActivity extends AppCompatActivity implements View.OnClickListener, View.OnLayoutChangeListener {
    /**
     * Video player for the joined clips; its volume is set to 0 when a separate music track is
     * loaded, so sound then comes only from musicPlayer.
     */
    public SimpleExoPlayer player;
    public ImageView playPauseButton;

    public ImageView doneButton, cancelButton;
    public RelativeLayout videoContainer, emptyLayout, topEmptyLayout, adContainer;
    public GPUPlayerView playerView;
    public SquareRelativeLayout bottomLayout;
    /**
     * Created only when the model has a non-empty audioPath and stays null otherwise, so each
     * later use checks it for null first.
     */
    public SimpleExoPlayer musicPlayer;
    public IndicatorSeekBar seekBar;
    /**
     * Wanted play state, copied to both players by the play/pause toggle and reset to false in
     * onPause.
     */
    public boolean isPlaying = false;
    /**
     * Ad container height last handled by onLayoutChange; starting at 0 means the first non-zero
     * ad height triggers an adjustment.
     */
    public int lastAdHeight = 0;
    // The spacer's height before the ad first shrank it, read once.
    public int emptyHeight = 0;
    public VideoModel motionData;
    /**
     * Bound to the thread that creates the activity, so posted updaters run on the UI thread.
     */
    public Handler handler = new Handler();
    /**
     * Replaced by a new updater on each play; cancelProgressUpdates removes only what this field
     * holds at the time it is called.
     */
    public Runnable progressRunnable;
    public TextView currentTimeText;
    public ImageView stickerImage, textStickerImage;
    /**
     * Stays 1 unless onCreate maps a saved speedMotion value to another speed.
     */
    public float playbackSpeed = 1f;
    public TextView endTimeText;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of the activity started with request code 19: RESULT_OK just closes this screen,
        // while the custom code 21 closes it and opens the creations list.
        if (requestCode == 19) {
            if (resultCode == RESULT_OK) {
                finish();
            }
            if (resultCode == 21) {
                finish();
                startActivity(new Intent(this, MyCreationActivity.class));
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.done_motion) {
            cancelProgressUpdates();
            // The seek bar's float value becomes the model's speedMotion, which onCreate feeds
            // back into the seek bar and the speed mapping the next time the model is opened here.
            motionData.speedMotion = seekBar.getProgressFloat();
            Intent intent = new Intent();

            // The updated model goes back under the same "progressdata" key it arrived with.
            intent.putExtra("progressdata", motionData);
            setResult(RESULT_OK, intent);
            finish();
        } else if (view.getId() == R.id.iv_play_pause) {
            // The video player's playWhenReady decides the toggle; isPlaying is set from it and
            // then copied to both players below.
            if (player.getPlayWhenReady()) {
                isPlaying = false;
                playPauseButton.setImageResource(R.drawable.ic_play_player);
                cancelProgressUpdates();
            } else {
                // A fresh updater is posted with no delay, so it first runs on the next pass of
                // the main loop, after this click returns.
                progressRunnable = new MultiSlowmotionProgressUpdater(this);
                handler.postDelayed(progressRunnable, 0);
                isPlaying = true;
                playPauseButton.setImageResource(R.drawable.ic_pause_player);
            }
            player.setPlayWhenReady(isPlaying);
            if (musicPlayer != null)
                musicPlayer.setPlayWhenReady(isPlaying);
        } else if (view.getId() == R.id.iv_cancle) {
            onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_slowmotion);
        // Expects the launching intent to carry a serialized VideoModel under "progressdata"; with
        // no extras at all, getExtras() returns null and this line throws.
        motionData = (VideoModel) getIntent().getExtras().getSerializable("progressdata");

        // Only the four seek-bar stops map to a speed: 0 gives 4, 25 gives 2, 75 gives 0.5 and 100
        // gives 0.25. Any other value, for example 50 or -1, leaves playbackSpeed at 1.
        if (motionData.speedMotion == 0)
            playbackSpeed = 4;
        else if (motionData.speedMotion == 25) {
            playbackSpeed = 2;
        } else if (motionData.speedMotion == 75) {
            playbackSpeed = .5f;
        } else if (motionData.speedMotion == 100) {
            playbackSpeed = 0.25f;
        }

        bottomLayout = findViewById(R.id.lay_bottom);
        videoContainer = findViewById(R.id.videoview_1);
        doneButton = findViewById(R.id.done_motion);
        playPauseButton = findViewById(R.id.iv_play_pause);
        seekBar = findViewById(R.id.seek);
        doneButton.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);
        // On a fresh instance player is always null here, so the view and player are built once
        // per activity.
        if (player == null) {
            playerView = new GPUPlayerView(this);

            player = ExoPlayerFactory.newSimpleInstance(this, new DefaultRenderersFactory(this), new DefaultTrackSelector(), new DefaultLoadControl());
            playerView.setPlayer(player);
            player.setPlayWhenReady(isPlaying);
            // Playback starts at a quarter of normal speed with pitch left at 1.
            PlaybackParameters playbackParameters = new PlaybackParameters(0.25f, 1f);
            player.setPlaybackParameters(playbackParameters);
            playerView.onResume();
            // The view gets the model's ratio index, the same index the posted block below uses to
            // size the container.
            playerView.setRatio(motionData.ratio);
            videoContainer.addView(playerView);

            // Window 0, position 0: playback begins at the start of the first clip.
            player.seekTo(0, 0);
        }
        List<VideoDetails> videoDetails = motionData.videoDetails;

        int clipCount = videoDetails.size();
        ConcatenatingMediaSource concatenatingMediaSource;
        MediaSource mediaSource[] = new MediaSource[clipCount];
        // Start time of each clip within the joined timeline; the first entry is always 0.
        ArrayList<Long> trackStartTimes = new ArrayList<>();
        long totalDuration = 0;
        // Example: durations "3000", "5000" and "2000" give running totals 3000, 8000 and 10000;
        // addTrackStart is called with 3000 and 8000, and the model's duration becomes 10000.
        for (int j = 0; j < videoDetails.size(); j++) {
            if (j == 0) {
                trackStartTimes.add(0L);
            }
            mediaSource[j] = new ProgressiveMediaSource.Factory(new FileDataSourceFactory()).createMediaSource(Uri.parse(videoDetails.get(j).path));
            // Long.parseLong throws NumberFormatException if a clip's duration string is not a
            // whole number.
            totalDuration = totalDuration + Long.parseLong(videoDetails.get(j).duration);
            // Skipped for the last clip, since no further clip starts where it ends.
            if (j < videoDetails.size() - 1) {
                PlayerHelper.addTrackStart(totalDuration, 1, trackStartTimes);
            }
        }
        concatenatingMediaSource = new ConcatenatingMediaSource(mediaSource);
        PlayerHelper.logTrackStartTimes(totalDuration, " : ", trackStartTimes, "longs");
        // Total and start times are stored on the model, which the done button returns to the
        // caller.
        motionData.duration = totalDuration;
        motionData.trackStartTimes = trackStartTimes;
        // resetPosition true and resetState false: playback starts from the beginning of the
        // joined source.
        player.prepare(concatenatingMediaSource, true, false);

        // Indexes 0 to 32 each pick a FilterType; any other value falls back to DEFAULT, the same
        // as 0.
        switch (motionData.filter) {
            case 0:
                PlayerHelper.applyFilter(this, FilterType.DEFAULT, playerView);
                break;

            case 1:
                PlayerHelper.applyFilter(this, FilterType.SEPIA, playerView);
                break;
            case 2:
                PlayerHelper.applyFilter(this, FilterType.INVERT, playerView);
                break;
            case 3:
                PlayerHelper.applyFilter(this, FilterType.HAZE, playerView);
                break;
            case 4:
                PlayerHelper.applyFilter(this, FilterType.GRAY_SCALE, playerView);
                break;
            case 5:
                PlayerHelper.applyFilter(this, FilterType.GAUSSIAN_FILTER, playerView);
                break;
            case 6:
                PlayerHelper.applyFilter(this, FilterType.SHARP, playerView);
                break;
            case 7:
                PlayerHelper.applyFilter(this, FilterType.MONOCHROME, playerView);
                break;
            case 8:
                PlayerHelper.applyFilter(this, FilterType.BRIGHTNESS, playerView);
                break;
            case 9:
                PlayerHelper.applyFilter(this, FilterType.CONTRAST, playerView);
                break;
            case 10:
                PlayerHelper.applyFilter(this, FilterType.CROSS_HATCH, playerView);
                break;
            case 11:
                PlayerHelper.applyFilter(this, FilterType.EXPOSURE, playerView);
                break;
            case 12:
                PlayerHelper.applyFilter(this, FilterType.GAMMA, playerView);
                break;
            case 13:
                PlayerHelper.applyFilter(this, FilterType.HALFTONE, playerView);
                break;
            case 14:
                PlayerHelper.applyFilter(this, FilterType.HIGHLIGHTSHADOW, playerView);
                break;
            case 15:
                PlayerHelper.applyFilter(this, FilterType.HUE, playerView);
                break;
            case 16:
                PlayerHelper.applyFilter(this, FilterType.BILATERAL_BLUR, playerView);
                break;
            case 17:
                PlayerHelper.applyFilter(this, FilterType.BOX_BLUR, playerView);
                break;
            case 18:
                PlayerHelper.applyFilter(this, FilterType.SPHERE_REFRACTION, playerView);
                break;
            case 19:
                PlayerHelper.applyFilter(this, FilterType.POSTERSIZE, playerView);
                break;
            case 20:
                PlayerHelper.applyFilter(this, FilterType.PIXELEATION, playerView);
                break;
            case 21:
                PlayerHelper.applyFilter(this, FilterType.RGB, playerView);
                break;
            case 22:
                PlayerHelper.applyFilter(this, FilterType.RGB_R, playerView);
                break;
            case 23:
                PlayerHelper.applyFilter(this, FilterType.RGB_G, playerView);
                break;
            case 24:
                PlayerHelper.applyFilter(this, FilterType.SATURATION, playerView);
                break;
            case 25:
                PlayerHelper.applyFilter(this, FilterType.SOLARIZE, playerView);
                break;
            case 26:
                PlayerHelper.applyFilter(this, FilterType.SWIRL, playerView);
                break;
            case 27:
                PlayerHelper.applyFilter(this, FilterType.VIBRANCE, playerView);
                break;
            case 28:
                PlayerHelper.applyFilter(this, FilterType.WeakPixel, playerView);
                break;
            case 29:
                PlayerHelper.applyFilter(this, FilterType.ZOOMBLUR, playerView);
                break;
            case 30:
                PlayerHelper.applyFilter(this, FilterType.VIGNETTE, playerView);
                break;
            case 31:
                PlayerHelper.applyFilter(this, FilterType.BULGE_DISTORTION, playerView);
                break;
            case 32:
                PlayerHelper.applyFilter(this, FilterType.CGA_COLORSPACE, playerView);
                break;
            default:
                PlayerHelper.applyFilter(this, FilterType.DEFAULT, playerView);
                break;
        }
        // A null or empty audioPath both mean there is no music track.
        if (motionData.audioPath != null && !motionData.audioPath.isEmpty()) {
            musicPlayer = ExoPlayerFactory.newSimpleInstance(this, new DefaultRenderersFactory(this), new DefaultTrackSelector(), new DefaultLoadControl());

            musicPlayer.setPlayWhenReady(isPlaying);
            musicPlayer.seekTo(0, 0);

            PlayerHelper.preparePlayer(new ProgressiveMediaSource.Factory(new FileDataSourceFactory()).createMediaSource(Uri.parse(motionData.audioPath)), musicPlayer, true, false);
            player.seekTo(player.getCurrentPosition());
            player.setPlayWhenReady(isPlaying);
            // With music present the video is muted, leaving the music track as the only sound.
            player.setVolume(0f);
        }

        seekBar.setOnSeekChangeListener(new SpeedSeekBarListener(this));

        player.addListener(new MultiSlowmotionPlayerListener(this));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        topEmptyLayout = findViewById(R.id.lay_top_empty);
        emptyLayout = findViewById(R.id.lay_empty);
        adContainer = findViewById(R.id.ad_container);
        stickerImage = findViewById(R.id.iv_sticker_image);
        textStickerImage = findViewById(R.id.iv_Textsticker_image);

        // Each image view is filled only when its path is non-empty; otherwise it keeps what the
        // layout gives it.
        if (motionData.watermarkPath != null && motionData.watermarkPath.length() != 0) {
            stickerImage.setImageURI(Uri.parse(motionData.watermarkPath));
        }
        if (motionData.thumbnailPath != null && motionData.thumbnailPath.length() != 0) {
            textStickerImage.setImageURI(Uri.parse(motionData.thumbnailPath));
        }
        currentTimeText = findViewById(R.id.current_time);
        endTimeText = findViewById(R.id.end_time);
        cancelButton = findViewById(R.id.iv_cancle);
        cancelButton.setOnClickListener(this);
        // -1 marks no saved value, and the seek bar then starts at 50.
        if (motionData.speedMotion != -1) {
            seekBar.setProgress(motionData.speedMotion);
        } else {
            seekBar.setProgress(50f);
        }
        // Posted so it runs after the first layout pass, when bottomLayout has a measured width
        // and height.
        bottomLayout.post(new Runnable() {
            @Override
            public void run() {
                // Ratio 0 keeps the full width with a 0.5625 height, e.g. 1080 wide gives 607
                // high; ratio 1 fills the parent; ratio 2 keeps the full height with a 0.5625
                // width, e.g. 1920 high gives 1080 wide. Any other index leaves the container's
                // params unchanged.
                switch (motionData.ratio) {
                    case 0:
                        RelativeLayout.LayoutParams childLayoutParams = new RelativeLayout.LayoutParams(bottomLayout.getWidth(), (int) (bottomLayout.getWidth() * 0.5625f));
                        videoContainer.setLayoutParams(childLayoutParams);

                        break;
                    case 1:
                        childLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                        videoContainer.setLayoutParams(childLayoutParams);
                        break;
                    case 2:
                        childLayoutParams = new RelativeLayout.LayoutParams((int) (bottomLayout.getHeight() * 0.5625f), bottomLayout.getHeight());
                        videoContainer.setLayoutParams(childLayoutParams);
                        break;
                }
            }
        });
        // Posted the same way, so the syncer also runs after layout.
        topEmptyLayout.post(new MultiSlowmotionLayoutSyncer(this));
        // Watching the ad container lets onLayoutChange shrink the spacer each time the ad's
        // height changes.
        adContainer.addOnLayoutChangeListener(this);
    }

    @Override
    public void onDestroy() {
        // Pending progress updates are removed before either player is released.
        cancelProgressUpdates();

        player.setPlayWhenReady(false);
        player.release();
        if (null != musicPlayer) {
            musicPlayer.setPlayWhenReady(false);
            musicPlayer.release();
        }

        super.onDestroy();
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
                               int oldTop, int oldRight, int oldBottom) {
        // Acts only when the ad height changes. emptyLayout shrinks by the new ad height from its
        // first height, clamped at 0. For example, 400 − 150 gives 250, and 400 − 500 gives 0.
        if (lastAdHeight != adContainer.getHeight()) {
            lastAdHeight = adContainer.getHeight();
            if (emptyHeight == 0) {
                emptyHeight = emptyLayout.getHeight();
            }
            int topFrameEmptyHeight = emptyHeight - lastAdHeight;
            if (topFrameEmptyHeight < 0) {
                emptyLayout.getLayoutParams().height = 0;
            } else {
                emptyLayout.getLayoutParams().height = topFrameEmptyHeight;
            }
            // Changing the existing params object in place does not trigger layout, so
            // requestLayout is needed to apply the new height.
            emptyLayout.requestLayout();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The action-bar up arrow, enabled in onCreate, behaves like the back button.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen always ends in the paused state: updates stop, the icon shows play
        // and both players halt, so play must be pressed again on return.
        cancelProgressUpdates();
        isPlaying = false;
        playPauseButton.setImageResource(R.drawable.ic_play_player);
        player.setPlayWhenReady(isPlaying);
        if (musicPlayer != null) {
            musicPlayer.setPlayWhenReady(isPlaying);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        player.seekTo(player.getCurrentPosition() + 1);
    }

    /**
     * Removes pending posts of whatever progressRunnable holds; used by done, the pause toggle,
     * onPause and onDestroy.
     */
    public final void cancelProgressUpdates() {
        handler.removeCallbacks(progressRunnable);
    }
}
