/*
 * Runs engine work posted from other threads on one dedicated thread. Immediate work goes on a
 * last-in-first-out stack that is checked on every loop pass, even before the surface is ready.
 * Other work waits in a queue ordered by priority, then by posting order, and is processed in
 * batches only once the surface is ready; until then the loop polls every 200 ms. The queues are
 * static, so every instance shares them. runSyncOnEngineThread blocks its caller until the posted
 * work finishes, waiting and notifying on the caller's runnable. stopThread ends the loop and runs
 * the shutdown runnable.
 */
package tv.milevex.youiengine;

import android.util.Log;

import java.util.ArrayList;
import java.util.Stack;
import java.util.concurrent.PriorityBlockingQueue;

public class CYIEngineThread extends Thread {
    private static final String LOG_TAG = CYIEngineThread.class.getSimpleName();

    /**
     * The last item pushed runs first.
     */
    private static final Stack<PriorityRunnable> mPendingImmediateRunnablesStack = new Stack<>();
    private static final PriorityBlockingQueue<PriorityRunnable> mPendingRunnablesQueue = new PriorityBlockingQueue<>();
    /**
     * Batch buffer touched only by the engine thread; it is filled from the queue and emptied
     * after each batch.
     */
    private static final ArrayList<PriorityRunnable> mProcessingRunnablesQueue = new ArrayList<>();

    private Runnable mShutdownRunnable;
    /**
     * Volatile because other threads set these flags while the loop reads them.
     */
    private volatile boolean mSurfaceReady = false;
    private volatile boolean mSurfaceThreadRunning = false;

    /**
     * Constant order is the run order, since compareTo uses the enum's natural order.
     */
    public enum Priority {
        Immediate,
        High,
        Normal,
    }

    public CYIEngineThread() {
        super(LOG_TAG);
    }

    /**
     * Empties only the priority queue; entries on the immediate stack remain.
     */
    public static void clearEngineQueue() {
        mPendingRunnablesQueue.clear();
    }

    public static void postToEngineQueue(Runnable runnable) {
        postToEngineQueue(runnable, Priority.Normal);
    }

    private void processImmediateStack() {
        while (!mPendingImmediateRunnablesStack.empty()) {
            PriorityRunnable runnable = mPendingImmediateRunnablesStack.pop();
            if (runnable != null) {
                runnable.run();
            }
        }
    }

    /**
     * Blocks until at least one item exists. An interrupt returns early so the loop can recheck
     * the running flag and the immediate stack. Items posted while a batch runs wait for the next
     * pass.
     */
    private void processQueue() {
        try {
            mProcessingRunnablesQueue.add(mPendingRunnablesQueue.take());
        } catch (InterruptedException e) {
            Log.d(LOG_TAG, "Surface thread interrupted while waiting for a runnable to be added to the queue. InterruptedException: " + e.toString());
            return;
        }

        mPendingRunnablesQueue.drainTo(mProcessingRunnablesQueue);

        // Process the runnables.
        for (PriorityRunnable runnable : mProcessingRunnablesQueue) {
            if (runnable != null) {
                runnable.run();
            }
        }

        mProcessingRunnablesQueue.clear();
    }

    /**
     * Defaults to High so synchronous calls are taken ahead of Normal posts.
     */
    public static void runSyncOnEngineThread(Runnable runnable) {
        runSyncOnEngineThread(runnable, Priority.High);
    }

    public int getQueueSize() {
        return mPendingRunnablesQueue.size();
    }

    public boolean isRunning() {
        return mSurfaceThreadRunning;
    }

    public boolean isSurfaceReady() {
        return mSurfaceReady;
    }

    @Override
    public void run() {
        while (mSurfaceThreadRunning) {
            processImmediateStack();

            if (mSurfaceReady) {
                processQueue();
            } else {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    Log.d(LOG_TAG, "Surface thread interrupted while sleeping when the surface is not ready. InterruptedException:" + e.toString());
                }
            }
        }

        if (mShutdownRunnable != null) {
            mShutdownRunnable.run();
        }
    }

    public void setShutdownRunnable(Runnable shutdownRunnable) {
        mShutdownRunnable = shutdownRunnable;
    }

    public void setSurfaceReady(boolean ready) {
        mSurfaceReady = ready;
    }

    public void startThread() {
        // Clear the shutdown state.
        CYIThreadUtilities.setShuttingDown(false);

        mSurfaceThreadRunning = true;
        // The flag is set before start so the loop does not exit on its first check.
        start();
    }

    public void stopThread() {
        // Indicate shutdown state.
        CYIThreadUtilities.setShuttingDown(true);

        mSurfaceThreadRunning = false;
        // The interrupt breaks a blocking take or sleep so the loop sees the cleared flag
        // promptly. The caller then blocks until the thread has finished, including its shutdown
        // runnable.
        interrupt();

        while (isAlive()) {
            // Run any Android main thread runnables on this thread to prevent the Android main thread from waiting.
            CYIThreadUtilities.processAndroidMainThreadRunnablesForShutdown();

            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Log.d(LOG_TAG, "Interrupted while processing Android main thread runnables for shutdown.");
            }
        }

        clearEngineQueue();
    }

    public static void postToEngineQueue(Runnable runnable, Priority priority) {
        if (priority == Priority.Immediate) {
            mPendingImmediateRunnablesStack.push(new PriorityRunnable(runnable, priority));
            return;
        }

        mPendingRunnablesQueue.add(new PriorityRunnable(runnable, priority));
    }

    /**
     * Returns without running the runnable when there is no global state, no engine thread or a
     * stopped thread, with only a log to show it. On the engine thread itself it runs inline,
     * since waiting on its own queue would block forever.
     */
    public static void runSyncOnEngineThread(Runnable runnable, Priority priority) {
        CYIActivity.StateHolder stateHolder = CYIActivity.getGlobalState();
        if (stateHolder == null) {
            Log.e(LOG_TAG, "Attempting to run sync on engine thread when there is no global state.");

            return;
        }

        CYIEngineThread thread = stateHolder.getEngineThread();
        if (thread == null) {
            Log.e(LOG_TAG, "Attempting to run sync on engine thread when there is no current engine thread.");

            return;
        }

        if (!thread.isRunning()) {
            Log.e(LOG_TAG, "Attempting to run sync on engine thread when the thread is null or not running.");

            return;
        }

        // If we are on the engine thread, run the runnable in-line.
        if (Thread.currentThread() == thread) {
            runnable.run();

            return;
        }

        try {
            // The caller holds the runnable's lock until wait releases it, and
            // PriorityRunnable.run needs that same lock to notify. The notification therefore
            // cannot happen before the wait starts; the interrupt wakes the engine thread from
            // take or sleep.
            synchronized (runnable) {
                postToEngineQueue(runnable, priority);
                thread.interrupt();
                runnable.wait();
            }
        } catch (InterruptedException e) {
            Log.e(LOG_TAG, "Interrupted while waiting for runnable to complete. InterruptedException: " + e.toString());
        }
    }

    public static class PriorityRunnable implements Comparable<PriorityRunnable> {
        private static long sCurrentId = 0L;

        /**
         * Each new wrapper gets the next counter value, which breaks ties so equal priorities run
         * in posting order.
         */
        private Long mId = sCurrentId += 1L;
        private Runnable mRunnable;
        private Priority mPriority;

        public PriorityRunnable(Runnable runnable, Priority priority) {
            mRunnable = runnable;
            mPriority = priority;
        }

        /**
         * notifyAll wakes any caller of runSyncOnEngineThread waiting on the same runnable; for
         * plain posts nobody is waiting.
         */
        public void run() {
            synchronized (mRunnable) {
                mRunnable.run();
                mRunnable.notifyAll();
            }
        }

        /**
         * For example, a High item with id 9 sorts before a Normal item with id 3. Between two
         * Normal items with ids 3 and 9, id 3 runs first.
         */
        @Override
        public int compareTo(PriorityRunnable runnable) {
            int order = this.mPriority.compareTo(runnable.mPriority);
            if (order != 0) {
                return order;
            }

            return this.mId.compareTo(runnable.mId);
        }
    }
}
