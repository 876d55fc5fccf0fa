/*
 * Reacts to ExoPlayer events for the multi-clip slow-motion screen. When playback ends, it stops
 * progress updates and puts the video and the optional music player back at the start. When the
 * player is ready, it fills in the current and end time labels, scaled by the activity's
 * playbackSpeed. Errors are logged and shown as a toast, and every other event is ignored.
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
import com.video.magician.ui.MultiSlowmotionActivity;
import d.u.AppUtils;

public class MultiSlowmotionPlayerListener implements Player.EventListener {
    public final MultiSlowmotionActivity activity;

    public MultiSlowmotionPlayerListener(MultiSlowmotionActivity activity) {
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

                // Reset order: show the play icon, stop the progress ticks, then pause and seek to
                // window 0 at position 0, so the next play starts from the beginning.
                activity.playPauseButton.setImageResource(R.drawable.ic_play_player);
                activity.cancelProgressUpdates();
                activity.player.setPlayWhenReady(false);
                activity.player.seekTo(0, 0);
                // musicPlayer may be null. When present it is paused and rewound as well, so both
                // players start again from 0 together.
                if (activity.musicPlayer != null) {
                    activity.musicPlayer.setPlayWhenReady(false);
                    activity.musicPlayer.seekTo(0);
                }
                break;
            case Player.STATE_IDLE:

                break;
            case Player.STATE_READY:



                // Times are multiplied by playbackSpeed, which SpeedSeekBarListener sets to the
                // reciprocal of the player speed. At 0.5x the factor is 2, so a 10000 ms clip
                // passes 20000 to formatTime for the end label.
                activity.currentTimeText.setText(AppUtils.formatTime((long) (activity.player.getCurrentPosition() * activity.playbackSpeed)));

                // onPlayerStateChanged also fires when playWhenReady changes, so pausing or
                // resuming while READY refreshes both labels as well.
                activity.endTimeText.setText(AppUtils.formatTime((long) (activity.player.getDuration() * activity.playbackSpeed)));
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
