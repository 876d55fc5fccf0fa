/*
 * Puts the trim preview back at its start: it pauses playback, rewinds the optional audio player
 * to 0 and seeks the video timeline to videoDetails.startTime.
 */
package app.editor.callbacks;

import com.video.magician.ui.MultiTrimActivity;

public class MultiTrimResetRunnable implements Runnable {
    public final MultiTrimActivity activity;

    public MultiTrimResetRunnable(MultiTrimActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        activity.pausePlayback();
        if (activity.audioPlayer != null) {
            activity.audioPlayer.seekTo(0);
        }
        MultiTrimActivity.seekToTimelinePosition(activity, activity.videoDetails.startTime);
    }
}
