/*
 * Maps the speed seek bar on the multi-clip slow-motion screen to a player speed. Each seek event
 * pauses and rewinds playback. At the five fixed steps it sets the ExoPlayer speed, stores the
 * reciprocal in playbackSpeed and recomputes the end-time label. Progress updates are then
 * cancelled. The player listener later uses the stored factor to scale the time labels.
 */
package app.editor.callbacks;

import com.google.android.exoplayer2.PlaybackParameters;
import com.video.magician.R;
import com.video.magician.ui.MultiSlowmotionActivity;
import com.warkiz.widget.IndicatorSeekBar;
import d.u.AppUtils;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

public class SpeedSeekBarListener implements OnSeekChangeListener {
    public final MultiSlowmotionActivity activity;

    public SpeedSeekBarListener(MultiSlowmotionActivity activity) {
        this.activity = activity;
    }

    // Seek bar steps 0..100 select playback speeds 0.25x..4x
    @Override
    public void onSeeking(SeekParams seekParams) {
        // The video is paused and rewound only if it was playing. The music player, when present,
        // is always reset, so both start again from 0.
        if (activity.player.getPlayWhenReady()) {
            activity.player.setPlayWhenReady(false);
            activity.player.seekTo(0);
            activity.playPauseButton.setImageResource(R.drawable.ic_play_player);
        }
        if (activity.musicPlayer != null) {
            activity.musicPlayer.setPlayWhenReady(false);
            activity.musicPlayer.seekTo(0);
        }
        // Only the exact values 0, 25, 50, 75 and 100 change the speed. Any other progress keeps
        // the previous speed and factor but still pauses playback and cancels updates.
        if (seekParams.progress == 0) {
            // The second argument is pitch, which stays at 1 for every step, so only the tempo
            // changes.
            final PlaybackParameters parameters = new PlaybackParameters(0.25f, 1f);
            activity.player.setPlaybackParameters(parameters);


            // The factor is the reciprocal of the player speed. At 0.25x a 10000 ms clip takes
            // 40000 ms to play, and 40000 is passed to formatTime.
            activity.playbackSpeed = 4;
            activity.endTimeText.setText(AppUtils.formatTime((long)
                    (activity.player.getDuration() * activity.playbackSpeed)));


        } else if (seekParams.progress == 25) {

            final PlaybackParameters parameters = new PlaybackParameters(0.5f, 1f);
            activity.player.setPlaybackParameters(parameters);


            activity.playbackSpeed = 2;
            activity.endTimeText.setText(AppUtils.formatTime((long)
                    (activity.player.getDuration() * activity.playbackSpeed)));


        } else if (seekParams.progress == 50) {

            final PlaybackParameters parameters = new PlaybackParameters(1f, 1f);
            activity.player.setPlaybackParameters(parameters);


            activity.playbackSpeed = 1;
            activity.endTimeText.setText(AppUtils.formatTime((long)
                    (activity.player.getDuration() * activity.playbackSpeed)));


        } else if (seekParams.progress == 75) {


            final PlaybackParameters parameters = new PlaybackParameters(2f, 1f);
            activity.player.setPlaybackParameters(parameters);


            // At 2x the factor is 0.5, so a 10000 ms clip shows 5000 ms.
            activity.playbackSpeed = 0.5f;
            activity.endTimeText.setText(AppUtils.formatTime((long)
                    (activity.player.getDuration() * activity.playbackSpeed)));


        } else if (seekParams.progress == 100) {


            final PlaybackParameters parameters = new PlaybackParameters(4f, 1f);
            activity.player.setPlaybackParameters(parameters);


            activity.playbackSpeed = 0.25f;
            activity.endTimeText.setText(AppUtils.formatTime((long)
                    (activity.player.getDuration() * activity.playbackSpeed)));


        }
        activity.cancelProgressUpdates();
    }

    @Override
    public void onStartTrackingTouch(IndicatorSeekBar IndicatorSeekBar) {
    }

    @Override
    public void onStopTrackingTouch(IndicatorSeekBar IndicatorSeekBar) {
    }
}
