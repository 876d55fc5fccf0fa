/*
 * Reacts to the speed slider of SlowmotionActivity. If the player was playing, it pauses and
 * rewinds it and shows the play icon, then sets the playback rate for the slider stop reached.
 */
package app.editor.callbacks;

import com.google.android.exoplayer2.PlaybackParameters;
import com.video.magician.R;
import com.video.magician.ui.SlowmotionActivity;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

public class SlowmotionSpeedListener implements OnSeekChangeListener {

    public final SlowmotionActivity activity;

    public SlowmotionSpeedListener(SlowmotionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSeeking(SeekParams seekEvent) {
        // onSeeking fires many times during one drag. After the first call playWhenReady is false,
        // so the rewind happens once per drag.
        if (activity.player.getPlayWhenReady()) {
            activity.player.setPlayWhenReady(false);
            activity.player.seekTo(0);
            activity.playPauseButton.setImageResource(R.mipmap.ic_play_player);
        }
        // Slider stops map to playback rates
        if (seekEvent.progress == 0) {
            PlaybackParameters param = new PlaybackParameters(0.25f, 1f);
            activity.player.setPlaybackParameters(param);
        } else if (seekEvent.progress == 33) {
            PlaybackParameters param = new PlaybackParameters(0.5f, 1f);
            activity.player.setPlaybackParameters(param);
        } else if (seekEvent.progress == 67) {
            PlaybackParameters param = new PlaybackParameters(2f, 1f);
            activity.player.setPlaybackParameters(param);
        } else if (seekEvent.progress == 100) {
            PlaybackParameters param = new PlaybackParameters(4f, 1f);
            activity.player.setPlaybackParameters(param);
        }
    }

    @Override
    public void onStartTrackingTouch(IndicatorSeekBar indicatorSeekBar) {

    }

    @Override
    public void onStopTrackingTouch(IndicatorSeekBar indicatorSeekBar) {

    }

}
