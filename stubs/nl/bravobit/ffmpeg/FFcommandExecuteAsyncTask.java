// Stand-in for bravobit android-ffmpeg 1.1.x's FFcommandExecuteAsyncTask (not served): one ffmpeg process and its events.
package nl.bravobit.ffmpeg;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs /usr/bin/ffmpeg on a worker thread with stderr merged into stdout, so one reader drains both.
 * Every output line (also those ended by '\r') goes to onProgress; exit 0 gives onSuccess, anything else
 * or a quit gives onFailure, then onFinish. All but onStart are posted to the main looper.
 */
class FFcommandExecuteAsyncTask implements FFtask {
    /**
     * A fixed host path is run in this stub, where the library runs the ffmpeg binary it ships
     * into the app's own files.
     */
    private static final String FFMPEG = "/usr/bin/ffmpeg";

    private final String[] cmd;
    private final FFcommandExecuteResponseHandler handler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile Process process;
    private volatile boolean quitPending;

    FFcommandExecuteAsyncTask(String[] cmd, FFcommandExecuteResponseHandler handler) {
        this.cmd = cmd;
        this.handler = handler;
    }

    void start() {
        handler.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                runProcess();
            }
        }).start();
    }

    private void runProcess() {
        StringBuilder output = new StringBuilder();
        boolean success = false;
        try {
            List<String> command = new ArrayList<>();
            command.add(FFMPEG);
            command.addAll(Arrays.asList(cmd));
            Process started = new ProcessBuilder(command).redirectErrorStream(true).start();
            process = started;
            if (quitPending) {
                writeQuit(started);
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(started.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                output.append(line).append('\n');
                if (!quitPending) {
                    final String message = line;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            handler.onProgress(message);
                        }
                    });
                }
            }
            // No timeout ends the run in this stub, unlike the library, which stops a run after
            // its set timeout.
            success = started.waitFor() == 0 && !quitPending;
        } catch (IOException | InterruptedException e) {
            output.append(e).append('\n');
        }
        final String result = output.toString();
        final boolean succeeded = success;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (succeeded) {
                    handler.onSuccess(result);
                } else {
                    handler.onFailure(result);
                }
                handler.onFinish();
            }
        });
    }

    private static void writeQuit(Process process) {
        try {
            OutputStream stdin = process.getOutputStream();
            stdin.write("q\n".getBytes());
            stdin.flush();
        } catch (IOException ignored) {
            // ffmpeg has already ended
        }
    }

    @Override
    public void sendQuitSignal() {
        quitPending = true;
        Process running = process;
        if (running != null) {
            writeQuit(running);
        }
    }

    @Override
    public boolean isProcessCompleted() {
        Process running = process;
        if (running == null) {
            return true;
        }
        try {
            running.exitValue();
            return true;
        } catch (IllegalThreadStateException e) {
            return false;
        }
    }

    @Override
    public boolean killRunningProcess() {
        Process running = process;
        if (running == null || isProcessCompleted()) {
            return false;
        }
        running.destroy();
        return true;
    }
}
