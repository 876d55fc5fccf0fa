package app.editor.callbacks;

import android.util.Log;
import android.view.View;

import com.video.magician.ui.MultiTrimActivity;
import app.model.VideoModel;

public class MultiTrimRetryClickListener implements View.OnClickListener {
    public final MultiTrimActivity activity;

    public MultiTrimRetryClickListener(MultiTrimActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // If a trim task exists and is still running, trimCancelled is set so that the task's
        // failure callback skips the error toast and the back navigation.
        if (activity.ffmpegTask != null && !activity.ffmpegTask.isProcessCompleted()) {


            activity.trimCancelled = true;
            activity.ffmpegTask.sendQuitSignal();

        }
        Log.e("path", ":--> " + activity.videoDetails);

        Log.e("path_copy", ":--> " + activity.originalDetails);
        try {
            // Restores the untouched model so the recreated screen starts over. If cloning throws,
            // the current videoDetails is kept.
            activity.videoDetails = (VideoModel) activity.originalDetails.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        Log.e("path", ":--> " + activity.videoDetails);
        // The recreated screen reads its model from the intent, so the restored copy goes there.
        activity.getIntent().putExtra("path", activity.videoDetails);
        // The dialog is dismissed before recreate() so that it does not outlive the old activity
        // instance.
        activity.trimSheetDialog.dismiss();
        activity.recreate();
    }
}
