/*
 * Player event listener for the multi-trim screen that acts on three events: the end of playback,
 * playback errors, and position jumps. When playback ends, it resets the play/pause icon to the
 * play image and rewinds the activity's audio player to zero. When the position jumps, it copies
 * the video player's current window index into the activity's currentSegment. onLoadingChanged
 * only logs, and the remaining callbacks are empty.
 */
package app.editor.callbacks;

import android.util.Log;
import android.widget.Toast;

import com.google.android.exoplayer2.BasePlayer;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.video.magician.R;
import com.video.magician.ui.MultiTrimActivity;

public class MultiTrimPlayerListener implements Player.EventListener {

    public final MultiTrimActivity activity;

    public MultiTrimPlayerListener(MultiTrimActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object o, int i) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        Log.e("isLoading", "onLoadingChanged: " + isLoading);

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Only STATE_ENDED is handled; buffering, ready and idle changes leave the icon and both
        // players untouched.
        if (playbackState == Player.STATE_ENDED) {
            activity.playPauseButton.setImageResource(R.mipmap.ic_play_player);
            BasePlayer player = activity.audioPlayer;
            // audioPlayer may be null, so the rewind is guarded; the video player is not rewound
            // here.
            if (player != null) {
                player.seekTo(0);
            }
        }
    }

    @Override
    public void onRepeatModeChanged(int i) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean b) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException e) {
        Log.e("onPlayerError", "onPlayerError: " + e);
        // The toast uses the application context, so it does not depend on the activity's window
        // still being shown.
        Toast.makeText(activity.getApplicationContext(), "Something went wrong with Video, Please Try Again", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onPositionDiscontinuity(int i) {
        // A discontinuity also fires on seeks within one window; the comparison writes
        // currentSegment only when the index really differs, for example moving from window 0 to 1
        // sets it to 1.
        int segment = activity.videoPlayer.getCurrentWindowIndex();
        if (segment != activity.currentSegment) {
            activity.currentSegment = segment;
        }
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onSeekProcessed() {

    }

}
