/*
 * Handles FFmpeg's reversal of one clip segment and chains the next. onStart reads the segment's
 * duration and shows which part is running, and onProgress updates the percent and the seek bar.
 * onSuccess saves the output path into parts, then either starts segment index + 1 through
 * reverseSegment or, after the last segment, flips the order of parts and rebuilds playback with
 * any separate audio and the chosen speed. A failure finishes the activity, so the chain stops
 * there.
 */
package app.editor.callbacks;

import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.Log;
import android.view.View;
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
import com.video.magician.ui.ProgressActivity;
import com.video.magician.ui.ReverseActivity;
import app.model.VideoDetails;
import app.common.support.player.PlayerHelper;
import nl.bravobit.ffmpeg.ExecuteBinaryResponseHandler;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

public class ReverseCallback extends ExecuteBinaryResponseHandler {

    public final ReverseActivity activity;
    /**
     * The FFmpeg argument list. Position 1 is read as the input file and position 6 as the output
     * file.
     */
    public final String[] params;
    /**
     * Position of this segment in both progressData.videoDetails and parts.
     */
    public final int index;

    public ReverseCallback(ReverseActivity activity, String[] params, int index) {
        this.activity = activity;
        this.params = params;
        this.index = index;
    }

    @Override
    public void onFinish() {
        Log.e("onFinish", "onFinish: ");
    }

    @Override
    public void onProgress(String message) {
        // Only a nonzero reading moves the seek bar and the percent, so a 0 leaves the previous
        // progress in place.
        float percent = ReverseActivity.parsePercent(activity, message);
        Log.e("onProgress", "onProgress: " + percent);
        if (percent != 0) {
            // The default-locale format gives two decimals, such as 42.50 %, and the seek bar gets
            // the truncated 42.
            activity.percentText.setText(String.format("%.2f", percent) + " %");
            activity.playerSeekBar.setProgress((int) percent);
        }
    }

    @Override
    public void onFailure(String message) {
        Log.e("onFailure", "onFailure: " + message);
        Toast.makeText(activity.getApplicationContext(), "Something went Wrong", Toast.LENGTH_SHORT).show();
        activity.finish();
    }

    @Override
    public void onStart() {
        Log.e("onStart", "onStart: ");
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        // The segment's input file is opened only to read its metadata.
        retriever.setDataSource(activity, Uri.parse(params[1]));
        long timeInMilliseconds = 0;
        // A file without a duration falls back to the part's own duration in the model.
        String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        ProgressActivity.releaseRetriever(retriever);
        // timeInMilliseconds starts at 0, so it simply holds the parsed value. The model's
        // fallback duration is likewise a string of milliseconds.
        timeInMilliseconds += Long.parseLong(duration != null ? duration : activity.progressData.videoDetails.get(index).duration);
        // toSeconds truncates, so 12900 ms becomes 12.
        activity.duration = TimeUnit.MILLISECONDS.toSeconds(timeInMilliseconds);
        // Parts are shown one-based: index 0 of 3 reads 1 / 3.
        activity.partsText.setText((index + 1) + " / " + activity.progressData.videoDetails.size());
        activity.playerSeekBar.setProgress(0);
    }

    @Override
    public void onSuccess(String message) {
        activity.playerSeekBar.setProgress(100);
        VideoDetails details = activity.progressData.videoDetails.get(index);
        // The VideoDetails object taken from videoDetails gets the reversed file's path and is
        // stored at index in parts. parts must already have that slot, since List.set does not
        // grow a list.
        details.path = params[6];
        activity.parts.set(index, details);
        // Segments run one at a time. With three segments, index 0 starts 1, 1 starts 2, and 2 is
        // the last, so it builds playback.
        if (index < activity.progressData.videoDetails.size() - 1) {
            activity.reverseSegment(index + 1);
        } else {
            activity.progressLayout.setVisibility(View.GONE);
            activity.doneButton.setVisibility(View.VISIBLE);
            activity.playPauseButton.setImageResource(R.mipmap.ic_pause_player);
            // Each segment was reversed on its own, so reversing their order makes the whole clip
            // play backward: A B C becomes C' B' A'.
            Collections.reverse(activity.parts);
            // Set before the players are configured, so both the audio player and exoPlayer below
            // start playing.
            activity.playing = true;
            // Old views and the old player are cleared before setupPlayer builds the new player from parts.
            activity.videoContainer.removeAllViews();
            activity.exoPlayer.release();
            activity.setupPlayer(activity.parts);
            activity.progressUpdater = new ReverseTimeUpdater(activity);
            activity.handler.postDelayed(activity.progressUpdater, 0);
            // With a separate audio file, secondaryPlayer plays it from the start and exoPlayer is
            // muted, so that file is the only sound.
            if (activity.progressData.audioPath != null && !activity.progressData.audioPath.isEmpty()) {
                activity.secondaryPlayer = ExoPlayerFactory.newSimpleInstance(activity,
                        new DefaultRenderersFactory(activity),
                        new DefaultTrackSelector(), new DefaultLoadControl());
                activity.secondaryPlayer.setPlayWhenReady(activity.playing);
                activity.secondaryPlayer.seekTo(0, 0);
                MediaSource audioSource = new ProgressiveMediaSource.Factory(new FileDataSourceFactory())
                        .createMediaSource(Uri.parse(activity.progressData.audioPath));
                PlayerHelper.preparePlayer(audioSource, activity.secondaryPlayer, true, false);
                activity.exoPlayer.seekTo(activity.exoPlayer.getCurrentPosition());
                activity.exoPlayer.setPlayWhenReady(activity.playing);
                activity.exoPlayer.setVolume(0f);
            }
            // Map the speed slider position to a playback rate and a time scale
            if (activity.progressData.speedMotion == 0) {
                PlaybackParameters param = new PlaybackParameters(0.25f, 1f);
                activity.exoPlayer.setPlaybackParameters(param);
                activity.exoPlayer.seekTo(0, 0);
                activity.speed = 4f;
            } else if (activity.progressData.speedMotion == 25) {
                PlaybackParameters param = new PlaybackParameters(0.5f, 1f);
                activity.exoPlayer.setPlaybackParameters(param);
                activity.exoPlayer.seekTo(0, 0);
                activity.speed = 2f;
            } else if (activity.progressData.speedMotion == 75) {
                PlaybackParameters param = new PlaybackParameters(2f, 1f);
                activity.exoPlayer.setPlaybackParameters(param);
                activity.exoPlayer.seekTo(0, 0);
                activity.speed = 0.5f;
            } else if (activity.progressData.speedMotion == 100) {
                PlaybackParameters param = new PlaybackParameters(4f, 1f);
                activity.exoPlayer.setPlaybackParameters(param);
                activity.exoPlayer.seekTo(0, 0);
                activity.speed = 0.25f;
            }
            Log.e("Reverse", "completed<<<<<<<<<<<<-----------------");
        }
        Log.e("onSuccess", "onSuccess: " + message);
    }

}
