/*
 * Plays a chosen video file at a quarter of normal speed so the user can pick a slow-motion speed
 * on a seek bar, then passes the choice to ProgressActivity. onCreate reads the file path, fills a
 * VideoModel with the clip's duration and defaults, builds an ExoPlayer for the file, and attaches
 * the speed, player and layout helpers, each of which is given the activity. While playing, a
 * Handler repeatedly runs a progress updater, and every pause, confirm or onPause removes it with
 * cancelProgressTicker. Changes in the ad container's height shrink a spacer view so that the ad
 * and the spacer share the same room.
 */
package com.video.magician.ui;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.FileDataSourceFactory;
import com.video.magician.R;
import com.video.magician.view.SquareRelativeLayout;
import com.warkiz.widget.IndicatorSeekBar;

import app.model.VideoModel;
import app.editor.callbacks.SlowmotionLayoutSyncer;
import app.editor.callbacks.SlowmotionPlayerListener;
import app.editor.callbacks.SlowmotionProgressUpdater;
import app.editor.callbacks.SlowmotionSpeedListener;

public class SlowmotionActivity extends AppCompatActivity implements View.OnClickListener, View.OnLayoutChangeListener {
    public ImageView cancelButton;
    public TextView currentTimeView;
    public TextView endTimeView;
    public String path;
    public PlayerView playerView;
    public SquareRelativeLayout bottomLayout;
    public RelativeLayout layoutTopEmpty, layoutEmpty,adContainer;
    public ImageView playPauseButton;
    public ImageView doneButton;
    /**
     * False so that the player is created paused and starts only when the play button is pressed.
     */
    public boolean playWhenReady = false;
    public IndicatorSeekBar seekBar;

    public SimpleExoPlayer player;
    public Handler handler = new Handler();
    /**
     * The progress updater most recently posted to handler; cancelProgressTicker removes this one.
     */
    public Runnable progressRunnable;
    /**
     * Built in onCreate and sent to ProgressActivity on confirm; its speed is overwritten from the
     * seek bar at that point.
     */
    public VideoModel progressData;
    /**
     * Last ad container height seen, so onLayoutChange resizes the spacer only when the height
     * actually changes.
     */
    public int lastContainerHeight = 0;
    /** The spacer's own height, read at the first ad height change; 0 until then. */
    public int emptyHeight = 0;

    /**
     * Lets code that holds only the activity reference stop the ticker.
     */
    public static void stopProgressTicker(SlowmotionActivity activity) {
        activity.cancelProgressTicker();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 19 is the one used when starting ProgressActivity in onClick; both result
        // codes handled here close this screen.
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.done_motion:
                cancelProgressTicker();
                // The seek bar's current value becomes the speed that is sent on, replacing the
                // default of 100 set in onCreate.
                progressData.speedMotion = seekBar.getProgressFloat();
                progressData.type = 22;
                Intent progressIntent = new Intent(this, ProgressActivity.class);
                progressIntent.putExtra("progressdata", progressData);
                startActivityForResult(progressIntent, 19);
                return;
            case R.id.iv_cancle:
                onBackPressed();
                return;
            case R.id.iv_play_pause:
                if (player.getPlayWhenReady()) {
                    player.setPlayWhenReady(false);
                    playPauseButton.setImageResource(R.mipmap.ic_play_player);
                    cancelProgressTicker();
                    return;
                }
                player.setPlayWhenReady(true);
                playPauseButton.setImageResource(R.mipmap.ic_pause_player);
                // A fresh updater is made on each resume of playback, and pausing removes the
                // previous one first; a delay of 0 runs it on the next pass of the main loop.
                progressRunnable = new SlowmotionProgressUpdater(this);
                handler.postDelayed(progressRunnable, 0);
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_slowmotion_old);
        path = getIntent().getExtras().getString("path");
        // Without a path there is nothing to play, so the screen closes; the return skips all
        // player and view setup.
        if (path == null || path.equals("")) {
            Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        progressData = new VideoModel();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(this, Uri.parse(path));
        // The duration comes in milliseconds, as a string.
        String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        ProgressActivity.releaseRetriever(retriever);
        // Throws if the file has no duration entry, because parseLong does not accept null.
        progressData.duration = Long.parseLong(duration);
        progressData.originalPath = path;
        // The end time starts at the full duration, so the whole clip is selected until something
        // changes it.
        progressData.endTime = Long.parseLong(duration);
        progressData.speedMotion = 100.0f;
        progressData.type = 22;
        layoutTopEmpty = findViewById(R.id.lay_top_empty);
        layoutEmpty = findViewById(R.id.lay_empty);
        adContainer = findViewById(R.id.ad_container);
        bottomLayout = findViewById(R.id.lay_bottom);
        playerView = findViewById(R.id.videoview_1);
        doneButton = findViewById(R.id.done_motion);
        playPauseButton = findViewById(R.id.iv_play_pause);
        seekBar = findViewById(R.id.seek);
        doneButton.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);

        if (player == null) {
            player = ExoPlayerFactory.newSimpleInstance(this, new DefaultRenderersFactory(this), new DefaultTrackSelector(), new DefaultLoadControl());
            playerView.setPlayer(player);
            player.setPlayWhenReady(playWhenReady);
            // Speed 0.25 with pitch 1, so preview plays at quarter speed without lowering the
            // sound.
            PlaybackParameters playbackParameters = new PlaybackParameters(0.25f, 1f);
            player.setPlaybackParameters(playbackParameters);
            player.seekTo(0, 0);
        }

        Uri uri = Uri.parse(path);
        DataSource.Factory fileDataSource = new FileDataSourceFactory();
        MediaSource mediaSource = new ExtractorMediaSource.Factory(fileDataSource).createMediaSource(uri);
        // Both flags refer to ExoPlayer's prepare: the first resets the position to the start, and
        // the second keeps the current player state.
        player.prepare(mediaSource, true, false);

        seekBar.setOnSeekChangeListener(new SlowmotionSpeedListener(this));
        player.addListener(new SlowmotionPlayerListener(this));

        currentTimeView = findViewById(R.id.current_time);
        endTimeView = findViewById(R.id.end_time);
        cancelButton = findViewById(R.id.iv_cancle);
        cancelButton.setOnClickListener(this);

        // Posting queues the syncer on the UI thread, so it runs after this method returns and the
        // layout from setContentView has started.
        layoutTopEmpty.post(new SlowmotionLayoutSyncer(this));
        adContainer.addOnLayoutChangeListener(this);
    }

    public final void cancelProgressTicker() {
        handler.removeCallbacks(progressRunnable);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Layout callbacks fire for any bounds change, so only a new height leads to a resize.
        if (lastContainerHeight != adContainer.getHeight()) {
            lastContainerHeight = adContainer.getHeight();
            if (emptyHeight == 0) {
                emptyHeight = layoutEmpty.getHeight();
            }
            // The empty area gives up the ad's height, clamped at 0. For example, 300 - 120 gives
            // 180, and 300 - 400 gives 0. The base is the spacer's own height, so each change
            // sizes it afresh.
            int remaining = emptyHeight - lastContainerHeight;
            if(remaining < 0){
                layoutEmpty.getLayoutParams().height = 0;
            } else{
                layoutEmpty.getLayoutParams().height = remaining;
            }
            // Setting a new height on the LayoutParams alone does not re-measure the view, so a
            // layout pass is requested.
            layoutEmpty.requestLayout();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the ticker and pauses the player, switching the icon back to play so the screen
        // shows a paused state on return; the null checks cover an onCreate that finished early.
        cancelProgressTicker();
        if (player != null && playPauseButton != null && player.getPlayWhenReady()) {
            player.setPlayWhenReady(false);
            playPauseButton.setImageResource(R.mipmap.ic_play_player);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onCreate can finish before the player is made.
        if (player != null) {
            player.release();
        }
    }
}
