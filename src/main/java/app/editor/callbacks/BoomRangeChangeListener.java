/*
 * Keeps the Boom trim selection, the time labels, the player position and progressData in step
 * when the range view reports new bounds. Playback is paused first. While a toggle is dragged, the
 * span is capped at defaultTrimLength by moving the opposite edge, and the capped range is written
 * back to the view. In any other drag state the reported values are used unchanged. The player
 * then seeks to the start, which also appears as the current time.
 */
package app.editor.callbacks;

import android.util.Log;

import com.video.magician.ui.BoomTrimActivity;
import com.video.magician.view.rangeview.RangeView;

public class BoomRangeChangeListener implements RangeView.RangeChangeListener {
    public final BoomTrimActivity activity;

    public BoomRangeChangeListener(BoomTrimActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRangeChanged(float maxValue, float minValue, float leftValue, float rightValue) {
        long newStartTime;
        this.activity.pausePlayback();
        Log.e("rangeChanged", this.activity.dragStateName + " rangeChanged: " + maxValue + ":" + minValue + ":" + leftValue + ":" + rightValue);
        // dragStateName holds the DragState name. Dragging the right edge keeps it fixed and pulls
        // the start along: limit 3000, left 1000, right 6000 gives start 3000.
        if (this.activity.dragStateName.equalsIgnoreCase("DRAGGING_RIGHT_TOGGLE")) {
            // The float-to-long cast truncates, so 1000.9 becomes 1000.
            newStartTime = (long) leftValue;
            if (rightValue - leftValue > this.activity.defaultTrimLength) {
                newStartTime = (long) (rightValue - this.activity.defaultTrimLength);
            }
            this.activity.rangeView.setRange(newStartTime, rightValue);
            this.activity.startTimeView.setText(d.u.AppUtils.formatTime(newStartTime));
            this.activity.currentTimeView.setText(d.u.AppUtils.formatTime(newStartTime));
            this.activity.endTimeView.setText(d.u.AppUtils.formatTime((long) rightValue));
            this.activity.player.seekTo(newStartTime);
            // progressData holds the span that BoomSeekRunnable seeks back to.
            this.activity.progressData.startTime = newStartTime;
            this.activity.progressData.endTime = (long) rightValue;
        } else if (this.activity.dragStateName.equalsIgnoreCase("DRAGGING_LEFT_TOGGLE")) {
            long newEndTime = (long) rightValue;
            if (rightValue - leftValue > this.activity.defaultTrimLength) {
                // This mirrors the right-toggle case: with a limit of 3000, left 1000 and right
                // 6000, the end becomes 4000.
                newEndTime = (long) (this.activity.defaultTrimLength + leftValue);
            }
            this.activity.rangeView.setRange(leftValue, newEndTime);
            this.activity.startTimeView.setText(d.u.AppUtils.formatTime((long) leftValue));
            this.activity.currentTimeView.setText(d.u.AppUtils.formatTime((long) leftValue));
            this.activity.endTimeView.setText(d.u.AppUtils.formatTime(newEndTime));
            this.activity.player.seekTo((long) leftValue);
            this.activity.progressData.startTime = (long) leftValue;
            this.activity.progressData.endTime = newEndTime;
        } else {
            // With no toggle dragged, the span is not capped and setRange is not called.
            this.activity.startTimeView.setText(d.u.AppUtils.formatTime((long) leftValue));
            this.activity.currentTimeView.setText(d.u.AppUtils.formatTime((long) leftValue));
            this.activity.endTimeView.setText(d.u.AppUtils.formatTime((long) rightValue));
            this.activity.player.seekTo((long) leftValue);
            this.activity.progressData.startTime = (long) leftValue;
            this.activity.progressData.endTime = (long) rightValue;
        }
    }
}
