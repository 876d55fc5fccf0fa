package app.editor.callbacks;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.daasuu.gpuv.composer.GPUMp4Composer;
import com.video.magician.ui.ProgressActivity;

import java.io.File;

/**
 * Holds the output folder, file and activity that SaveCompleteRunnable reads to build the saved path.
 */
public class SaveResultCallback implements GPUMp4Composer.Listener {
    public final File file;
    public final ProgressActivity activity;
    public final String outputFolder;

    public SaveResultCallback(ProgressActivity activity, String outputFolder, File file) {
        this.activity = activity;
        this.outputFolder = outputFolder;
        this.file = file;
    }

    @Override
    public void onProgress(double progress) {
        activity.runOnUiThread(new SavingProgressRunnable(this, progress));
    }

    @Override
    public void onCompleted() {
        activity.runOnUiThread(new SaveCompleteRunnable(this));
    }

    @Override
    public void onCanceled() {
    }

    /**
     * Ends as a failed command does: the partial output is removed, the user is told, and the
     * screen closes.
     */
    @Override
    public void onFailed(Exception exception) {
        Log.d("ProgressActivity", "onFailed()");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new File(outputFolder + file.getName()).delete();
                Toast.makeText(activity.getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        });
    }
}
