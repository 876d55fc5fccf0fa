/*
 * Receives the callbacks of one FFmpeg run for the clip at index and drives the multi-clip trim
 * sequence. A success for a non-zero index calls startTrim again with the clip at that index. A
 * success for index 0 completes the screen: it rebases the model's times and returns the model to
 * the caller. Progress lines become the percentage in progressText, and failures either show an
 * error and go back or are absorbed after a cancel.
 */
package app.editor.callbacks;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.video.magician.ui.MultiTrimActivity;
import nl.bravobit.ffmpeg.ExecuteBinaryResponseHandler;

public class MultiTrimFfmpegHandler extends ExecuteBinaryResponseHandler {
    public final MultiTrimActivity activity;
    public final int index;
    /**
     * Last non-zero percentage that getProgress parsed for this run.
     */
    public float progress;

    public MultiTrimFfmpegHandler(MultiTrimActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onSuccess(String message) {

        Log.e("execFFmpegBinary", "onSuccess: " + message);
        {
            if (index != 0) {

                activity.startTrim(activity.videoDetails.videoDetails.get(index), 0);

            } else {
                activity.progressText.setText("100 %");

                Log.e("onSuccess", "onSuccess: done" + activity.videoDetails.videoDetails);
                // Rebases the times onto the trimmed clip. With startTime 3000 and endTime 8000,
                // both duration and endTime become 5000 and startTime becomes 0.
                activity.videoDetails.endTime = activity.videoDetails.duration = activity.videoDetails.endTime - activity.videoDetails.startTime;
                activity.videoDetails.startTime = 0;
                activity.trimSheetDialog.dismiss();
                Intent intent = new Intent();
                // The model goes back under the progressdata key with RESULT_OK, and only after
                // that does the activity finish.
                intent.putExtra("progressdata", activity.videoDetails);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        }
    }


    @Override
    public void onProgress(String message) {
        Log.i("execFFmpegBinary", "onProgress: " + message);
        float totalProgress = MultiTrimActivity.getProgress(activity, message, index);
        // A result of 0 is skipped, so an output line without progress never resets the shown
        // percentage to 0.
        if (totalProgress != 0) {

            progress = totalProgress;
            if (index == 0) {

                // For index 0, progressPercent is added as an offset, so 50 plus 25.5 shows "75.50
                // %". The %.2f format follows the default locale.
                activity.progressText.setText(String.format("%.2f", activity.progressPercent + progress) + " %");
            } else {
                activity.progressText.setText(String.format("%.2f", progress) + " %");

            }
        }
    }

    @Override
    public void onFailure(String message) {
        Log.e("execFFmpegBinary", "onFailure: " + message);

        // A failure that arrives while trimCancelled is set (the cancel button sets it) is
        // swallowed once and the flag is cleared. Otherwise a toast appears and the screen goes back.
        if (!activity.trimCancelled) {
            Toast.makeText(activity.getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
            activity.onBackPressed();
        } else {
            activity.trimCancelled = false;

        }

    }

    @Override
    public void onStart() {
        Log.i("execFFmpegBinary", "onStart: ");
    }

    @Override
    public void onFinish() {
        Log.i("execFFmpegBinary", "onFinish: ");
    }
}
