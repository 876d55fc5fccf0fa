/*
 * Handles a new trim range on the multi-clip timeline. It pauses playback, rewinds the audio
 * player if there is one, and writes the start, current and end labels scaled by playbackSpeed. It
 * then seeks the timeline to the range start and stores the unscaled start and end in
 * videoDetails.
 */
package app.editor.callbacks;

import com.google.android.exoplayer2.BasePlayer;
import com.video.magician.ui.MultiTrimActivity;
import com.video.magician.view.rangeview.RangeView;

/** Range selection change listener. */
public class MultiTrimRangeListener implements RangeView.RangeChangeListener {
  public final MultiTrimActivity activity;

  public MultiTrimRangeListener(MultiTrimActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onRangeChanged(float maxValue, float minValue, float startMs, float endMs) {

    activity.pausePlayback();
    BasePlayer audioPlayer = activity.audioPlayer;
    // audioPlayer may be null; then only the video side is reset.
    if (audioPlayer != null) {
      audioPlayer.seekTo(0L);
    }
    // Only the labels are scaled; for example startMs 4000 at speed 0.5 shows 2000 ms, while the
    // seek and the stored values use 4000.
    activity.startTimeText.setText(d.u.AppUtils.formatTime((long) (activity.playbackSpeed * startMs)));
    activity.currentTimeText.setText(d.u.AppUtils.formatTime((long) (activity.playbackSpeed * startMs)));
    activity.endTimeText.setText(d.u.AppUtils.formatTime((long) (activity.playbackSpeed * endMs)));

    // The float times are cut to whole milliseconds, for example 1234.9 becomes 1234.
    MultiTrimActivity.seekToTimelinePosition(activity, (long) startMs);
    activity.videoDetails.startTime = ((long) startMs);
    activity.videoDetails.endTime = (long) endMs;
  }
}
