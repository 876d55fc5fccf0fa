package app.editor.callbacks;

import android.util.Log;

import com.video.magician.ui.ProgressActivity;

import java.io.File;

/**
 * Holds the tag, file and activity that SaveCompleteRunnable reads to build the saved path.
 */
public class SaveResultCallback implements f.i.l.a {
    public final File file;
    public final ProgressActivity activity;
    public final String tag;

    public SaveResultCallback(ProgressActivity activity, String tag, File file) {
        this.activity = activity;
        this.tag = tag;
        this.file = file;
    }

    /**
     * Failures are only logged, and the screen is left unchanged.
     */
    public void a(Exception exception) {
        Log.d("ProgressActivity", "onFailed()");
    }
}
