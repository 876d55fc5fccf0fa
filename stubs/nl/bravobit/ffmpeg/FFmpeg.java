// Stand-in for bravobit android-ffmpeg 1.1.x's FFmpeg (not served): runs the host's /usr/bin/ffmpeg.
package nl.bravobit.ffmpeg;

import android.content.Context;

/**
 * Only getInstance and execute exist here, while the library also offers isSupported and
 * setTimeout.
 */
public class FFmpeg {
    private static FFmpeg instance;

    private FFmpeg() {
    }

    public static FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    /**
     * Runs ffmpeg with the command's arguments (the binary is put in front here). onStart is called before
     * this returns; the other events come on the main looper.
     */
    public FFtask execute(String[] cmd, FFcommandExecuteResponseHandler ffcommandExecuteResponseHandler) {
        FFcommandExecuteAsyncTask task = new FFcommandExecuteAsyncTask(cmd, ffcommandExecuteResponseHandler);
        task.start();
        return task;
    }
}
