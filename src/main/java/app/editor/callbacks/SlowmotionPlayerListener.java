/*
 * Listens to ExoPlayer on the single-clip slow-motion screen. Only two states cause any action.
 * The end of playback puts the screen back at a paused start, and the ready state writes the
 * position and duration to the time labels exactly as the player gives them, without speed
 * scaling. Errors and all other events are ignored.
 */
package app.editor.callbacks;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.video.magician.R;
import com.video.magician.ui.SlowmotionActivity;
import d.u.AppUtils;

public class SlowmotionPlayerListener implements Player.EventListener{
    public final SlowmotionActivity activity;

    public SlowmotionPlayerListener(SlowmotionActivity activity) {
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
            // At the end it stops the progress updates, shows the play icon, and pauses and
            // rewinds the player so the next tap on play starts again from 0.
            case Player.STATE_ENDED:

                SlowmotionActivity.stopProgressTicker(activity);
                activity.playPauseButton.setImageResource(R.mipmap.ic_play_player);
                activity.player.setPlayWhenReady(false);
                // seekTo(0) seeks within the current window, while the other listeners use
                // seekTo(0, 0).
                activity.player.seekTo(0);
                break;
            case Player.STATE_IDLE:


                break;
            case Player.STATE_READY:


                // onPlayerStateChanged also fires when playWhenReady changes, so play and pause
                // taps while READY refresh both labels.
                activity.currentTimeView.setText(AppUtils.formatTime(activity.player.getCurrentPosition()));

                activity.endTimeView.setText(AppUtils.formatTime(activity.player.getDuration()));
                break;
            default:
                break;
        }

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

    /**
     * Playback errors get no logging or feedback on this screen.
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {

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
