// Stand-in for bravobit android-ffmpeg 1.1.x's FFtask (not served): a handle on one ffmpeg run.
package nl.bravobit.ffmpeg;

public interface FFtask {
    /** Asks ffmpeg to stop ("q" on its stdin); the run then ends in onFailure. */
    void sendQuitSignal();

    /** True when no process exists yet or it has ended. */
    boolean isProcessCompleted();

    /** Kills the process; true when one was running. */
    boolean killRunningProcess();
}
