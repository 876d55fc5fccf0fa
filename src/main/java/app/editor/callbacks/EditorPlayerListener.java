/*
 * Reacts to ExoPlayer events on the editor screen. When the player becomes ready, it fills the
 * current and total time labels and starts progress updates. When playback ends, it rewinds to the
 * first window and pauses the video player and the optional audio player. It also leaves the seek
 * bar full and stops updates. Errors only log and show a toast, position jumps record the current
 * window index in activity.index, and the remaining callbacks do nothing.
 */
package app.editor.callbacks;

import android.util.Log;
import android.widget.Toast;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.video.magician.R;
import com.video.magician.ui.EditorActivity;

public class EditorPlayerListener implements Player.EventListener {
    public final EditorActivity activity;

    public EditorPlayerListener(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
    }

    @Override
    public void onTracksChanged(TrackGroupArray p, TrackSelectionArray trackSelectionArray) {
        Log.e("onTracksChanged", "onTracksChanged: " + p.length + " : " + trackSelectionArray.length);
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if (playbackState == Player.STATE_READY) {
            // Shown times are player milliseconds multiplied by playbackSpeed, so 10,000 ms at 0.5
            // shows 5,000 ms. The float product is truncated to long.
            this.activity.tv_current_pos.setText(d.u.AppUtils.formatTime((long) (((float) this.activity.player.getCurrentPosition()) * this.activity.playbackSpeed)));
            this.activity.tv_total_time.setText(d.u.AppUtils.formatTime((long) (((float) this.activity.player.getDuration()) * this.activity.playbackSpeed)));
            this.activity.startProgressUpdates();
        } else if (playbackState == Player.STATE_ENDED) {
            // The seek goes to window 0 at position 0, so a playlist of several windows also
            // returns to its first item.
            this.activity.player.seekTo(0, 0);
            this.activity.iv_play_pause.setImageResource(R.mipmap.ic_play_player);
            // playing is cleared before both setPlayWhenReady calls, because both of them read it.
            this.activity.playing = false;
            this.activity.player.setPlayWhenReady(this.activity.playing);
            // The bar is set to its maximum after the rewind, so it shows the end rather than the
            // rewound position.
            this.activity.player_seekbar.setProgress(this.activity.player_seekbar.getMax());
            // audioPlayer may be null, and only a present audio player is paused and rewound.
            if (this.activity.audioPlayer != null) {
                this.activity.audioPlayer.setPlayWhenReady(this.activity.playing);
                this.activity.audioPlayer.seekTo(0);
            }
            this.activity.stopProgressUpdates();
        }
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        Log.e("onPlayerError", "onPlayerError: " + error);
        Toast.makeText(this.activity.getApplicationContext(), "Something went wrong with Video, Please Try Again", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        int segmentIndex = this.activity.player.getCurrentWindowIndex();
        // index follows the window now playing and is left alone when unchanged.
        if (segmentIndex != this.activity.index) {
            this.activity.index = segmentIndex;
        }
        Log.e("onPositionDiscontinuity", segmentIndex + " : ");
    }

    @Override
    public void onSeekProcessed() {
    }
}
