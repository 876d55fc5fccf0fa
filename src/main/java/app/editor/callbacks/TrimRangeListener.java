/*
 * On a new trim range, pauses playback, writes the start, current and end labels, seeks the player
 * to the range start, stores the range in trimData and logs all four values.
 */
package app.editor.callbacks;

import android.util.Log;

import com.video.magician.ui.TrimActivity;
import com.video.magician.view.rangeview.RangeView;

/** Range selection change listener. */
public class TrimRangeListener implements RangeView.RangeChangeListener {
  public final TrimActivity activity;

  public TrimRangeListener(TrimActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onRangeChanged(float maxValue, float minValue, float startMs, float endMs) {
    // Labels, seek and trimData all use the unscaled range times. maxValue and minValue are only
    // logged.
    activity.pausePlayback();
    activity.startTimeText.setText(d.u.AppUtils.formatTime((long) startMs));
    activity.currentTimeText.setText(d.u.AppUtils.formatTime((long) startMs));
    activity.endTimeText.setText(d.u.AppUtils.formatTime((long) endMs));
    // Seeking to the start makes the next playback begin at the new range.
    activity.player.seekTo(((long) startMs));
    // The float times are cut to whole milliseconds, for example 1234.9 becomes 1234.
    activity.trimData.startTime = ((long) startMs);
    activity.trimData.endTime = (long) endMs;
    // Logged at error level with the tag "rangeChanged".
    Log.e("rangeChanged", "rangeChanged: " + maxValue + ":" + minValue + ":" + startMs + ":" + endMs);
  }
}
