package tv.milevex.youiengine;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Stack;
import java.util.concurrent.CountDownLatch;

final public class CYIThreadUtilities
{
    private CYIThreadUtilities() {}

    private static final String LOG_TAG = "CYIThreadUtilities";

    /**
     * Set while a thread is blocked in runSyncOnAndroidMainThread. runSyncOnYouiEngineMainThread
     * reads it to detect a wait cycle.
     */
    private static volatile Thread                mThreadRunningSyncOnAndroidMainThread;
    /**
     * Set while a thread is blocked in runSyncOnYouiEngineMainThread. runSyncOnAndroidMainThread
     * reads it for the reverse cycle.
     */
    private static volatile Thread                mThreadRunningSyncOnYouiMainThread;

    private static volatile Boolean               mShuttingDown = new Boolean(false);
    /**
     * Sync runnables requested during shutdown wait here until
     * processAndroidMainThreadRunnablesForShutdown drains them. Their callers stay blocked until
     * then.
     */
    private static volatile Stack<Runnable>       mAndroidMainThreadSyncShutdownRunnables = new Stack<Runnable>();

    public static enum EnginePriority
    {
        Immediate(),
        High(),
        Normal()
    }

    /**
     * Maps each EnginePriority one to one onto CYIEngineThread.Priority. A null priority throws
     * NullPointerException at the switch.
     */
    private static CYIEngineThread.Priority ThreadUtilitiesPriorityToEngineThreadPriority(EnginePriority priority)
    {
        CYIEngineThread.Priority result = CYIEngineThread.Priority.Normal;

        switch (priority)
        {
        case Immediate:
            result = CYIEngineThread.Priority.Immediate; 
            break;

        case High:
            result = CYIEngineThread.Priority.High;
            break;

        case Normal:
            result = CYIEngineThread.Priority.Normal;
            break;
        }

        return result;
    }

    private static Thread getAndroidMainThread()
    {
        Thread androidMainThread = null;
        Looper looper = Looper.getMainLooper();
        if (looper != null)
        {
            androidMainThread = looper.getThread();
        }

        return androidMainThread;
    }

    private static Thread getYouiMainThread()
    {
        Thread youiMainThread = null;
        CYIActivity.StateHolder stateHolder = CYIActivity.getGlobalState();
        if (stateHolder != null)
        {
            youiMainThread = stateHolder.getEngineThread();
        }

        return youiMainThread;
    }

    /**
     * Runs only while shutting down and only on the Android main thread; otherwise it logs and
     * leaves the stack untouched. The drain is LIFO, so the most recently queued runnable runs
     * first. Runnables pushed during the drain also run before it returns.
     */
    public static void processAndroidMainThreadRunnablesForShutdown()
    {
        if (mShuttingDown == false)
        {
            Log.e(LOG_TAG, "Attempting to process Android main thread runnables for shutdown when not shutting down.");
            return;
        }

        if (Thread.currentThread() != getAndroidMainThread())
        {
            Log.e(LOG_TAG, "Attempting to process Android main thread runnables om a thread other than the Android main thread.");
            return;
        }

        while(!mAndroidMainThreadSyncShutdownRunnables.empty())
        {
            Runnable filterRunnable = mAndroidMainThreadSyncShutdownRunnables.pop();
            filterRunnable.run();
        }
    }

    /**
     * Posts even when already on the Android main thread, so the runnable always runs later and
     * never inside the caller. Returns silently on null.
     */
    public static void runAsyncOnAndroidMainThread(Runnable androidMainThreadRunnable)
    {
        if (androidMainThreadRunnable == null)
            return;

        // Run runnable async on main thread.
        Looper looper = Looper.getMainLooper();
        if (looper == null)
        {
            Log.e(LOG_TAG, "No main looper found. Failed to run runnable async on Android main thread.");
            return;
        }

        Handler handler = new Handler(looper);
        handler.post(androidMainThreadRunnable);
    }

    public static void runAsyncOnYouiEngineMainThread(Runnable runnable)
    {
        runAsyncOnYouiEngineMainThread(runnable, EnginePriority.Normal);
    }

    public static void runAsyncOnYouiEngineMainThread(Runnable runnable, EnginePriority priority)
    {
        if (runnable == null)
            return;

        // Will run the runnable as an event on the engine queue.
        // This is the fully asynchronous option and should always avoid deadlocks.

        CYIEngineThread.postToEngineQueue(runnable, ThreadUtilitiesPriorityToEngineThreadPriority(priority));
    }

    /**
     * Runs inline when called on the main thread and posts otherwise. The activity path relies on
     * runOnUiThread doing the same; the looper path checks the thread itself.
     */
    public static void runOnAndroidMainThread(Runnable androidMainThreadRunnable)
    {
        if (androidMainThreadRunnable == null)
            return;

        // This should be safe to call from any thread. Using the current activity when there is one,
        // otherwise falling back to the main looper.

        // Run runnable on main thread.

        Activity activity = CYIActivity.getCurrentActivity();
        if (activity != null)
        {
            activity.runOnUiThread(androidMainThreadRunnable);
        }
        else
        {
            Looper looper = Looper.getMainLooper();
            if (looper == null)
            {
                Log.e(LOG_TAG, "No main looper found. Failed to run runnable async on Android main thread.");
                return;
            }

            Thread androidMainThread = looper.getThread();
            if (Thread.currentThread() == androidMainThread)
            {
                androidMainThreadRunnable.run();
            }
            else
            {
                Handler handler = new Handler(looper);
                handler.post(androidMainThreadRunnable);
            }
        }
    }

    public static void runOnYouiEngineMainThread(Runnable runnable)
    {
        runOnYouiEngineMainThread(runnable, EnginePriority.Normal);
    }

    public static void runOnYouiEngineMainThread(Runnable runnable, EnginePriority priority)
    {
        if (runnable == null)
            return;

        CYIActivity.StateHolder activity = CYIActivity.getGlobalState();
        if (activity == null)
        {
            Log.e(LOG_TAG, "Attempting to runOnYouiEngineMainThread when there is no global state.");
            return;
        }

        // If already on the engine thread, runs the runnable synchronously on it.
        // Otherwise posts the runnable to the engine queue.

        CYIEngineThread engineThread = activity.getEngineThread();
        if (engineThread == null)
        {
            Log.e(LOG_TAG, "Attempting to runOnYouiEngineMainThread when there is no current engine thread.");
            return;
        }

        // On the engine thread, posting and then waiting would never return, so it goes through
        // runSyncOnEngineThread instead. From any other thread it only posts and returns.
        if (Thread.currentThread() == engineThread)
        {
            CYIEngineThread.runSyncOnEngineThread(runnable, ThreadUtilitiesPriorityToEngineThreadPriority(priority));
        }
        else
        {
            CYIEngineThread.postToEngineQueue(runnable, ThreadUtilitiesPriorityToEngineThreadPriority(priority));
        }
    }

    public static void runSyncOnAndroidMainThread(final Runnable originalRunnable)
    {
        if (originalRunnable == null)
            return;

        // If already on the Android main thread, runnable will be executed immediately.
        // If not, it is queued on the Android main thread and the caller waits until it has run.

        // Considerations:
        //    1) Running a sync function on the Android main thread posts the Runnable to the main
        //       queue (runOnAndroidMainThread) and waits until the Runnable has been executed before returning.
        //
        //    2) If the Youi main thread waits for the Android main thread (via a latch) while the
        //       Android main thread waits for the Youi main thread (via runSyncOnEngineThread()),
        //       both threads deadlock.
        //
        //    3) The threads currently waiting on a sync call are tracked in static fields, so that
        //       this condition can be detected and the runnable run directly on the current thread instead.

        Thread androidMainThread = getAndroidMainThread();
        if (Thread.currentThread() == androidMainThread)
        {
            // Thread calling (running on main thread already) is Android main thread. Running immediately without
            // any wait/latch.

            runOnAndroidMainThread(originalRunnable);
        }
        else
        {
            Thread youiMainThread = getYouiMainThread();
            // All three checks are needed. Only when this is the engine thread and the main thread
            // is blocked waiting on the engine would waiting here deadlock. In that case the
            // runnable runs on the calling thread.
            if ((Thread.currentThread() == youiMainThread)
             && (androidMainThread != null)
             && (mThreadRunningSyncOnYouiMainThread == androidMainThread))
            {
                Log.e(LOG_TAG, "Avoiding deadlock when attempting to run runnable on Android main thread. " +
                        "Running on current thread (Youi main) instead.");
                originalRunnable.run();
            }
            else
            {
                // Recorded before the runnable is queued, so a main thread that calls back into
                // the engine already sees the wait.
                mThreadRunningSyncOnAndroidMainThread = Thread.currentThread();

                final CountDownLatch runnableDoneWaiter = new CountDownLatch(1);

                Runnable syncAndroidMainThreadRunnable = new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // The latch is released only after the runnable returns, so the caller
                        // resumes after the work is done.
                        originalRunnable.run();
                        runnableDoneWaiter.countDown();
                    }
                };

                // Make sure mShuttingDown does not change while adding Runnable to queue.
                synchronized (mShuttingDown)
                {
                    // While shutting down, the runnable is held on the stack instead of posted.
                    // await below then blocks until the shutdown drain runs it.
                    if (mShuttingDown)
                    {
                        mAndroidMainThreadSyncShutdownRunnables.push(syncAndroidMainThreadRunnable);
                    }
                    else
                    {
                        runOnAndroidMainThread(syncAndroidMainThreadRunnable);
                    }
                }

                // A sync engine request from another thread interrupts the engine thread to wake
                // its queue, so an interrupt resumes the wait. Only during shutdown (stopThread)
                // does the caller return without waiting; the runnable may then run later.
                while (true)
                {
                    try
                    {
                        runnableDoneWaiter.await();
                        break;
                    }
                    catch (InterruptedException e)
                    {
                        Log.d(LOG_TAG, "Interrupted while attempting to run sync on Android main thread. InterruptedException: " + e.toString());
                        if (mShuttingDown)
                            break;
                    }
                }

                mThreadRunningSyncOnAndroidMainThread = null;
            }
        }
    }

    /**
     * Defaults to High priority, whereas the async and non-blocking variants default to Normal.
     */
    public static void runSyncOnYouiEngineMainThread(Runnable runnable)
    {
        runSyncOnYouiEngineMainThread(runnable, EnginePriority.High);
    }

    public static void runSyncOnYouiEngineMainThread(Runnable runnable, EnginePriority priority)
    {
        if (runnable == null)
            return;

        Thread androidMainThread = getAndroidMainThread();
        Thread youiEngineMainThread = getYouiMainThread();

        // Mirror of the check in runSyncOnAndroidMainThread. The main thread must not wait for an
        // engine thread that is itself waiting on the main thread.
        if ((Thread.currentThread() == androidMainThread)
            && (youiEngineMainThread != null)
            && (mThreadRunningSyncOnAndroidMainThread == youiEngineMainThread))
        {
            Log.e(LOG_TAG, "Avoiding deadlock when attempting to run runnable on Youi main thread. " +
                    "Running on current thread (Android main) instead.");
            runnable.run();
        }
        else
        {
            mThreadRunningSyncOnYouiMainThread = Thread.currentThread();

            // Will run the runnable as an event on the engine queue.
            // Will wait for runnable to be executed.

            CYIEngineThread.runSyncOnEngineThread(runnable, ThreadUtilitiesPriorityToEngineThreadPriority(priority));

            mThreadRunningSyncOnYouiMainThread = null;
        }
    }

    public static void setShuttingDown(boolean newValue)
    {
        synchronized (mShuttingDown)
        {
            mShuttingDown = newValue;
        }
    }

}
