/*
 * Plays a local video file in an ExoPlayer that only starts on a tap, and keeps the chosen range
 * in trimData. onCreate wires the views, player and listeners, reads the duration with
 * MediaMetadataRetriever and selects the whole clip. startPlayback and pausePlayback work as a
 * pair: start posts TrimSeekRunnable and TrimProgressUpdater on progressHandler, and pause removes
 * every callback on that handler. The trim button hands trimData to ProgressActivity under request
 * code 19, and onActivityResult closes this screen on RESULT_OK, or closes it and opens
 * MyCreationActivity on result 21.
 */
package com.video.magician.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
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
import com.video.magician.R;
import com.video.magician.view.rangeview.RangeView;

import d.u.AppUtils;

import app.editor.callbacks.TrimAnalyzeRunnable;
import app.editor.callbacks.TrimFrameViewsRunnable;
import app.editor.callbacks.TrimLayoutSyncRunnable;
import app.editor.callbacks.TrimPlayerListener;
import app.editor.callbacks.TrimProgressUpdater;
import app.editor.callbacks.TrimRangeListener;
import app.editor.callbacks.TrimSeekRunnable;

import app.model.VideoModel;

/**
 * Trim screen for one video: plays the video at videoPath, lets the user pick a range on rangeView
 * and hands the range to ProgressActivity (type 21), which cuts it. All times are in milliseconds.
 */
public class TrimActivity extends AppCompatActivity implements View.OnClickListener,
        View.OnLayoutChangeListener {
    public LinearLayout frameView;
    public RangeView rangeView;
    public ImageView playPauseButton, replayButton, trimButton, cancelButton;
    public TextView startTimeText, currentTimeText, endTimeText;
    public SeekBar seekBar;
    public String videoPath;
    /**
     * This class assigns originalPath, duration and endTime, and reads startTime without ever
     * assigning it.
     */
    public VideoModel trimData;
    /**
     * Created on the main thread in onCreate, so its runnables run on the UI thread; pausePlayback
     * clears everything posted here, not just the two playback runnables.
     */
    public Handler progressHandler;
    /**
     * Released and set to null in onDestroy; onPause, onResume and onClick use it without a null
     * check, so they rely on running before onDestroy.
     */
    public SimpleExoPlayer player;
    public PlayerView playerView;
    public RelativeLayout videoContainer;
    public RelativeLayout topEmptyLayout, emptyLayout;
    public RelativeLayout adContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on for as long as this window is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_trim);
        videoPath = getIntent().getExtras().getString("path");
        progressHandler = new Handler();

        // A missing or empty path finishes the activity before any view or player is set up.
        if (videoPath == null || videoPath.equals("")) {
            Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        frameView = findViewById(R.id.frameView);
        rangeView = findViewById(R.id.rangeView);
        playPauseButton = findViewById(R.id.iv_play_pause);
        replayButton = findViewById(R.id.iv_replay);
        trimButton = findViewById(R.id.iv_trim);
        cancelButton = findViewById(R.id.iv_cancel);
        startTimeText = findViewById(R.id.start_time);
        currentTimeText = findViewById(R.id.current_time);
        endTimeText = findViewById(R.id.end_time);
        seekBar = findViewById(R.id.player_seekBar);
        videoContainer = findViewById(R.id.videoview_1);
        playPauseButton.setOnClickListener(this);
        replayButton.setOnClickListener(this);
        trimButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        player = ExoPlayerFactory.newSimpleInstance(this, new DefaultRenderersFactory(this), new DefaultTrackSelector(), new DefaultLoadControl());
        playerView = new PlayerView(this);
        playerView.setPlayer(player);
        videoContainer.addView(playerView);
        // The player is prepared paused, so nothing plays until startPlayback is called.
        player.setPlayWhenReady(false);
        // FileDataSourceFactory reads videoPath as a path on the device's file system.
        ExtractorMediaSource mediaSource = new ExtractorMediaSource
                .Factory(new FileDataSourceFactory())
                .createMediaSource(Uri.parse(videoPath));
        // Passing true resets the position to the start of the source; passing false keeps the
        // player's other state.
        player.prepare(mediaSource, true, false);

        // The runnable is queued on frameView and runs on the UI thread after onCreate returns.
        frameView.post(new TrimAnalyzeRunnable(this));
        player.addListener(new TrimPlayerListener(this));
        rangeView.setRangeValueChangeListener(new TrimRangeListener(this));
        topEmptyLayout = findViewById(R.id.layempty);
        emptyLayout = findViewById(R.id.lay_empty);
        adContainer = findViewById(R.id.ad_container);

        MediaMetadataRetriever media = new MediaMetadataRetriever();
        media.setDataSource(this, Uri.parse(videoPath));
        String duration = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

        // The whole video is selected at first.
        trimData = new VideoModel();
        trimData.originalPath = videoPath;
        // The duration metadata is in milliseconds, the unit used for every time in this class.
        trimData.duration = Long.parseLong(duration);
        trimData.endTime = trimData.duration;

        rangeView.setMaxValue(trimData.duration);
        rangeView.setMinValue(0);
        rangeView.setRange(0, trimData.duration);
        // The seek bar counts in milliseconds, so a 90-second clip gives a maximum of 90000.
        seekBar.setMax((int) trimData.duration);
        startTimeText.setText(AppUtils.formatTime(0));
        currentTimeText.setText(AppUtils.formatTime(0));
        endTimeText.setText(AppUtils.formatTime(trimData.duration));
        // Posted so that it runs after onCreate returns, once the layout pass is queued.
        topEmptyLayout.post(new TrimLayoutSyncRunnable(this));
        adContainer.addOnLayoutChangeListener(this);
    }

    /**
     * Last ad height handled. The spacer is only resized when this changes.
     */
    public int adHeight = 0;
    // The spacer's height before the ad first shrank it, read once.
    public int emptyHeight = 0;

    // Shrinks the empty spacer, from its first height, by the height the ad container takes
    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (adHeight != adContainer.getHeight()) {
            adHeight = adContainer.getHeight();
            // The spacer's height is read only once, so a later ad height is subtracted from the
            // original height and not from the spacer this method already shrank.
            if (emptyHeight == 0) {
                emptyHeight = emptyLayout.getHeight();
            }
            // A spacer first measured at 300 px with a 120 px ad becomes 180 px; an ad taller than
            // 300 px gives 0.
            int difference = emptyHeight - adHeight;
            emptyLayout.getLayoutParams().height = difference < 0 ? 0 : difference;
            emptyLayout.requestLayout();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_play_pause:
                if (player.getPlayWhenReady()) {
                    pausePlayback();
                } else {
                    startPlayback();
                }
                break;
            case R.id.iv_replay:
                // Replay jumps to the range start and keeps the current play or pause state.
                if (player.getPlayWhenReady()) {
                    // Pausing first removes the old TrimSeekRunnable, so startPlayback computes a
                    // new delay from the range start instead of leaving a callback timed from the
                    // old position.
                    pausePlayback();
                    player.seekTo(trimData.startTime);
                    startPlayback();
                } else {
                    pausePlayback();
                    player.seekTo(trimData.startTime);
                }
                break;
            case R.id.iv_cancel:
                onBackPressed();
                break;
            case R.id.iv_trim:
                // For example, a range from 2300 to 3100 is 800 ms long and is rejected; 2300 to
                // 3300 passes.
                if (trimData.endTime - trimData.startTime < 1000) {
                    Toast.makeText(getApplicationContext(), "Select atleast Minimum 1 Second", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Pausing stops playback and removes the pending callbacks before ProgressActivity
                // takes over.
                pausePlayback();
                // ProgressActivity cuts originalPath from startTime to endTime (type 21).
                trimData.type = 21;
                Intent intent = new Intent(TrimActivity.this, ProgressActivity.class);
                intent.putExtra("progressdata", trimData);
                // Request code 19 is the one onActivityResult matches.
                startActivityForResult(intent, 19);
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing also cancels the handler callbacks, so none run while the screen is in the
        // background.
        pausePlayback();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This also runs on first start and on return from ProgressActivity, putting the player
        // and the label back at the range start.
        player.seekTo(trimData.startTime);
        currentTimeText.setText(AppUtils.formatTime(trimData.startTime));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // player is still null when onCreate finished early because the path was missing.
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public void pausePlayback() {
        player.setPlayWhenReady(false);
        playPauseButton.setImageResource(R.drawable.ic_play_player);
        // Clears the pending TrimSeekRunnable and TrimProgressUpdater.
        progressHandler.removeCallbacksAndMessages(null);
        seekBar.setVisibility(View.INVISIBLE);
    }

    public void startPlayback() {
        player.setPlayWhenReady(true);
        playPauseButton.setImageResource(R.drawable.ic_pause_player);
        // Fires when playback reaches the range end: endTime 5000 at position 1200 gives 3800 ms.
        progressHandler.postDelayed(new TrimSeekRunnable(this), trimData.endTime - player.getCurrentPosition());
        // A delay of 0 runs the updater on the next pass of the main loop, after this method
        // returns.
        progressHandler.postDelayed(new TrimProgressUpdater(this), 0);
        seekBar.setVisibility(View.VISIBLE);
    }

    /**
     * Frame bitmaps arrive on a worker thread; the views are updated on the UI thread.
     */
    public static void postToUi(TrimActivity activity, LongSparseArray<Bitmap> bitmapList) {
        activity.runOnUiThread(new TrimFrameViewsRunnable(activity, bitmapList));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 19) {
            // Any result code other than RESULT_OK or 21 leaves this screen open.
            if (resultCode == RESULT_OK) {
                finish();
            }
            if (resultCode == 21) {
                finish();
                startActivity(new Intent(TrimActivity.this, MyCreationActivity.class));
            }
        }
    }
}
