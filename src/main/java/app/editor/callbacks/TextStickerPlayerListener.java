/*
 * Reacts to ExoPlayer events on the text sticker screen. When playback ends, it returns the video
 * and the optional audio player to a paused start. When the player is ready, it writes the current
 * and end times scaled by playbackSpeed. Errors are logged and shown as a toast, and every other
 * event is ignored.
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
import com.video.magician.ui.TextStickerActivity;
import d.u.AppUtils;

public class TextStickerPlayerListener implements Player.EventListener {
    public final TextStickerActivity activity;

    public TextStickerPlayerListener(TextStickerActivity activity) {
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
            // Pauses and rewinds so the next play starts at 0. audioPlayer is optional and is
            // only reset when present.
            case Player.STATE_ENDED:
                activity.playPauseButton.setImageResource(R.mipmap.ic_play_player);
                activity.player.setPlayWhenReady(false);
                // Here playback is paused before progress updates are stopped, the reverse of
                // StickerPlayerListener. Both end paused with updates stopped.
                activity.stopProgressUpdates();
                // Window 0, position 0, so a player holding several items also restarts at its
                // first one.
                activity.player.seekTo(0, 0);
                if (activity.audioPlayer != null) {
                    activity.audioPlayer.setPlayWhenReady(false);
                    activity.audioPlayer.seekTo(0);
                }
                break;
            case Player.STATE_IDLE:

                break;
            case Player.STATE_READY:


                // With a playbackSpeed of 0.5, a 10000 ms duration passes 5000 to formatTime.
                // TextStickerTimeRunnable keeps the current label on the same scale during
                // playback.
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
