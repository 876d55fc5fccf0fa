/*
 * Reacts to FilterActivity's main ExoPlayer. When playback ends it rewinds, shows the play icon,
 * stops the progress updates and pauses the main player and, if present, secondaryPlayer. When the
 * player becomes ready it refreshes the current and end time labels. Errors are logged and shown
 * as a toast, and track changes are logged with their group and selection counts. The other events
 * are ignored.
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
import com.video.magician.ui.FilterActivity;
import d.u.AppUtils;
import app.common.support.player.PlayerHelper;

public class FilterPlayerListener implements Player.EventListener {

    public final FilterActivity activity;

    public FilterPlayerListener(FilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        Log.e("onTracksChanged", PlayerHelper.newStringBuilder("onTracksChanged: ").append(trackGroups.length).append(" : ").append(trackSelections.length).toString());

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        switch (playbackState) {
            case Player.STATE_ENDED:
                // Window 0, position 0: the clip is rewound so the next play starts over.
                activity.player.seekTo(0, 0);
                activity.playPauseView.setImageResource(R.mipmap.ic_play_player);
                activity.playing = false;
                activity.stopProgressUpdates();
                // playing was just set to false, so both players are paused rather than restarted.
                activity.player.setPlayWhenReady(activity.playing);
                // secondaryPlayer may be null, so it is checked first. When present it is paused
                // and rewound along with the main player.
                if (activity.secondaryPlayer != null) {
                    activity.secondaryPlayer.setPlayWhenReady(activity.playing);
                    activity.secondaryPlayer.seekTo(0);
                }
                break;
            case Player.STATE_READY:
                // Times are multiplied by playbackSpeed: a 10000 ms duration with playbackSpeed 2
                // is formatted as 20000 ms. READY is reported again after seeks and rebuffering,
                // so the labels refresh then too.
                activity.currentTimeLabel.setText(AppUtils.formatTime((long) (activity.player.getCurrentPosition() * activity.playbackSpeed)));
                activity.endTimeLabel.setText(AppUtils.formatTime((long) (activity.player.getDuration() * activity.playbackSpeed)));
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
  public void onPlayerError(ExoPlaybackException error) {
    Log.e("onPlayerError", "onPlayerError: " + error);
    Toast.makeText(activity.getApplicationContext(), "Something went wrong with Video, Please Try Again", Toast.LENGTH_LONG).show();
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
