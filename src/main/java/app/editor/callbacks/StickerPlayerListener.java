/*
 * Reacts to ExoPlayer events on the sticker screen. When playback ends, it shows the play icon,
 * stops progress updates, and pauses and rewinds the main player and the optional secondaryPlayer.
 * When the player is ready, it writes the current and end times scaled by playbackSpeed. Errors
 * are logged and shown as a toast; every other event is ignored.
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
import com.video.magician.ui.StickerActivity;
import d.u.AppUtils;

public class StickerPlayerListener implements Player.EventListener {
    public final StickerActivity activity;

    public StickerPlayerListener(StickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

        switch (playbackState) {

            case Player.STATE_BUFFERING:

                break;
            case Player.STATE_ENDED:
                activity.playPauseButton.setImageResource(R.mipmap.ic_play_player);
                activity.stopProgressUpdates();
                activity.player.setPlayWhenReady(false);
                // seekTo(0, 0) goes to window 0 at position 0, so a player holding several items
                // also restarts at the first one.
                activity.player.seekTo(0, 0);
                // secondaryPlayer may be null. It is paused and rewound only when present, so both
                // players restart from 0 together.
                if (activity.secondaryPlayer != null) {
                    activity.secondaryPlayer.setPlayWhenReady(false);
                    activity.secondaryPlayer.seekTo(0);
                }
                break;
            case Player.STATE_IDLE:

                break;
            case Player.STATE_READY:


                // Shown times are player times multiplied by playbackSpeed: a position of 3000 ms
                // with a factor of 2 passes 6000 to formatTime. StickerTimeRunnable uses the same
                // formula, so the label does not jump between the two updaters.
                activity.currentTimeView.setText(AppUtils.formatTime((long) (activity.player.getCurrentPosition() * activity.playbackSpeed)));

                activity.endTimeView.setText(AppUtils.formatTime((long) (activity.player.getDuration() * activity.playbackSpeed)));

                break;
            default:
                break;
        }

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // The error is only reported; the players are not reset or released here.
        Log.e("onPlayerError", "onPlayerError: " + error);

        Toast.makeText(activity.getApplicationContext(), "Something went wrong with Video, Please Try Again", Toast.LENGTH_LONG).show();

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onSeekProcessed() {

    }
}
