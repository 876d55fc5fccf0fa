/*
 * Player event listener for the trim screen. Of all its callbacks, only onPlayerStateChanged acts,
 * and only for STATE_ENDED, where it swaps the play/pause button's image to the play drawable.
 * Errors, seeks, track changes and timeline changes arrive here but have no effect.
 */
package app.editor.callbacks;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.video.magician.R;
import com.video.magician.ui.TrimActivity;

/** Shows the play icon once playback has ended. */
public class TrimPlayerListener implements Player.EventListener {
  /**
   * The activity is held only to reach its playPauseButton.
   */
  public final TrimActivity activity;

  public TrimPlayerListener(TrimActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
    // playWhenReady is ignored; idle, buffering and ready states leave the icon unchanged.
    if (playbackState == Player.STATE_ENDED) {
      activity.playPauseButton.setImageResource(R.drawable.ic_play_player);
    }
  }

  /**
   * The remaining callbacks have empty bodies.
   */
  @Override
  public void onLoadingChanged(boolean isLoading) {}

  @Override
  public void onRepeatModeChanged(int repeatMode) {}

  @Override
  public void onPositionDiscontinuity(int reason) {}

  @Override
  public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {}

  @Override
  public void onShuffleModeEnabledChanged(boolean enabled) {}

  /**
   * Playback errors are not handled or shown by this listener.
   */
  @Override
  public void onPlayerError(ExoPlaybackException error) {}

  @Override
  public void onTracksChanged(TrackGroupArray arg0, TrackSelectionArray arg1) {}

  @Override
  public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {}

  @Override
  public void onSeekProcessed() {}
}
