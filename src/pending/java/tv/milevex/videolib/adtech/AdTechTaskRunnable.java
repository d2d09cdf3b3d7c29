/*
 * Kind 0 forwards an AdTechSDKManager, an AdTechConfig and SessionParams to runSetupOnUiThread.
 * Any other kind runs a Task and then completes a SettableTaskFuture with a TaskResult that was
 * fixed when the runnable was built; the task itself does not produce it.
 */
package tv.milevex.videolib.adtech;

import bootstrap.Task;
import bootstrap.TaskResult;

import futures.BaseFuture;
import futures.SettableTaskFuture;

/**
 * Either runs the ad tech setup or runs a task and completes its future, selected by {@code kind}.
 */
public final class AdTechTaskRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public AdTechTaskRunnable(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                AdTechSDKManager.runSetupOnUiThread((AdTechSDKManager)this.first, (AdTechConfig)this.second, (AdTechSDKManager.SessionParams)this.third);
                return;
            default:
                SettableTaskFuture cont = (SettableTaskFuture)this.first;
                Task fn = (Task)this.second;
                TaskResult result = (TaskResult)this.third;

                // If run or set throws, the Throwable is passed to setException instead of
                // escaping the runnable. A cancelled future means the task is not run and nothing
                // is set.
                try {
                    // Skip the task once the future has been cancelled
                    if (!(cont.value instanceof BaseFuture.Cancelled)) {
                        // set is reached only if run returns normally.
                        fn.run();
                        cont.set(result);
                    }
                } catch (Throwable error) {
                    cont.setException(error);
                }

        }
    }
}
