/*
 * Runnable that reposts itself on uiHandler every 50 ms to track playback across the whole
 * timeline. It sets the seek bar from the player's position within the current clip plus that
 * clip's start time, and sets the time label from the timeline position multiplied by
 * playbackSpeed.
 */
package app.editor.callbacks;

import android.widget.SeekBar;

import com.video.magician.ui.MultiTrimActivity;

/** Update playback position. */
public class MultiTrimProgressUpdater implements Runnable {
  public final MultiTrimActivity activity;

  public MultiTrimProgressUpdater(MultiTrimActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    SeekBar mPlayerSeekBar = activity.playerSeekBar;

    long startTime =
        activity.videoDetails.trackStartTimes.get(
            activity.currentSegment);
    // Multiplying before dividing keeps long arithmetic exact; clip start 8000, player position
    // 2000 and duration 20000 give 1000 * 10000 / 20000 = 500.
    mPlayerSeekBar.setProgress(
        (int)
            (1000
                * (activity.videoPlayer.getCurrentPosition() + startTime)
                / activity.videoDetails.duration));
    activity.currentTimeText.setText(
        d.u.AppUtils.formatTime(
            (long) (activity.getCurrentTimelinePosition() * activity.playbackSpeed)));
    // The loop keeps running until this runnable is removed from uiHandler.
    activity.uiHandler.postDelayed(this, 50);
  }
}
