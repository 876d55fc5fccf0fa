/*
 * Handles the result of an FFmpeg run that produces a new audio file for ChangeAudioActivity. On
 * failure it shows a toast and recreates the activity. On success it plays the new file in a fresh
 * trimPlayer, replaces the video player through setupPlayer, restarts the time updater, reapplies
 * the chosen speed and filter, and mutes the video. Each callback writes straight into the
 * activity's public fields and views, so the callbacks need to arrive on the UI thread.
 */
package app.editor.callbacks;

import android.net.Uri;
import android.widget.Toast;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.FileDataSourceFactory;
import com.video.magician.R;
import com.video.magician.ui.ChangeAudioActivity;
import app.common.support.player.PlayerHelper;
import nl.bravobit.ffmpeg.ExecuteBinaryResponseHandler;

public class ChangeAudioCallback extends ExecuteBinaryResponseHandler {

    public final ChangeAudioActivity activity;
    /**
     * Kept so onSuccess can take the output path from the argument list.
     */
    public final String[] command;

    public ChangeAudioCallback(ChangeAudioActivity activity, String[] command) {
        this.activity = activity;
        this.command = command;
    }

    @Override
    public void onStart() {

    }

        @Override
    public void onFailure (String message){
        Toast.makeText(activity.getApplicationContext(), "Something went wrong, Try again.", Toast.LENGTH_SHORT).show();
        activity.trimDialog.dismiss();
        // recreate() destroys and rebuilds the activity, so the user starts this screen over.
        activity.recreate();
    }

        @Override
    public void onSuccess (String message){

        activity.trimDialog.dismiss();
        // The last command argument is the output file
        activity.audioPath = command[command.length - 1];

        // The earlier preview player is released first so the previous audio file does not keep
        // playing alongside the new one.
        if (activity.trimPlayer != null) {
            activity.trimPlayer.release();
        }
        activity.trimPlayer = ExoPlayerFactory.newSimpleInstance(activity,
                new DefaultRenderersFactory(activity),
                new DefaultTrackSelector(), new DefaultLoadControl());
        // Window 0, position 0, so the new audio starts from its beginning once prepared.
        activity.trimPlayer.seekTo(0, 0);
        MediaSource audioSource = new ProgressiveMediaSource.Factory(new FileDataSourceFactory())
                .createMediaSource(Uri.parse(activity.audioPath));
        PlayerHelper.preparePlayer(audioSource, activity.trimPlayer, true, false);

        activity.playWhenReady = true;
        activity.trimPlayer.setPlayWhenReady(true);
        activity.playPauseButton.setImageResource(R.mipmap.ic_pause_player);
        // The old view is paused, the container cleared and the old player released before
        // setupPlayer builds the new player.
        activity.videoView.onPause();
        activity.playerContainer.removeAllViews();
        activity.player.release();
        // The updater reads activity.player each time it runs, so it reports whichever player the
        // field holds after setupPlayer.
        activity.updateRunnable = new ChangeAudioProgressUpdater(activity);
        activity.handler.postDelayed(activity.updateRunnable, 0);
        activity.setupPlayer();
        // Map the speed slider position to a playback rate and a time scale
        if (activity.progressData.speedMotion == 0) {
            PlaybackParameters param = new PlaybackParameters(0.25f, 1f);
            activity.player.setPlaybackParameters(param);
            activity.player.seekTo(0, 0);
            // speedRatio is the reciprocal of the rate. ChangeAudioProgressUpdater multiplies the
            // position by it, so 1000 ms of media at 0.25x shows as 4000 ms.
            activity.speedRatio = 4f;
        } else if (activity.progressData.speedMotion == 25) {
            PlaybackParameters param = new PlaybackParameters(0.5f, 1f);
            activity.player.setPlaybackParameters(param);
            activity.player.seekTo(0, 0);
            activity.speedRatio = 2f;
        } else if (activity.progressData.speedMotion == 75) {
            PlaybackParameters param = new PlaybackParameters(2f, 1f);
            activity.player.setPlaybackParameters(param);
            activity.player.seekTo(0, 0);
            activity.speedRatio = 0.5f;
        } else if (activity.progressData.speedMotion == 100) {
            PlaybackParameters param = new PlaybackParameters(4f, 1f);
            activity.player.setPlaybackParameters(param);
            activity.player.seekTo(0, 0);
            activity.speedRatio = 0.25f;
        }
        activity.applyFilter();
        // The video player is muted so the new audio in trimPlayer is the only sound.
        activity.player.setVolume(0f);
    }

        @Override
    public void onProgress (String message){

    }

        @Override
    public void onFinish () {

    }

}
