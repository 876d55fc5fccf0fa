package app.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs a task's execute() on a background thread, after the task's delay in ms.
 */
public final class AsyncTaskRunner {
    public static final ExecutorService executor = Executors.newCachedThreadPool();

    public static void execute(final AsyncTaskBase task) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (task.delay > 0) {
                    try {
                        Thread.sleep(task.delay);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                task.execute();
            }
        });
    }

    /**
     * A unit of background work. The id and serial name are not used.
     */
    public abstract static class AsyncTaskBase {
        public final long delay;

        public AsyncTaskBase(String id, long delay, String serial) {
            this.delay = delay;
        }

        public abstract void execute();
    }
}
