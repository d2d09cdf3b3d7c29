/*
 * Lets implementers run a callback timed under a metric name and returns the callback's result.
 */
package app.session

import metrics.MetricName

internal interface TaskQueueHost {

    val taskQueue: Scheduler

    fun <T> dispatch(metricName: MetricName, callback: () -> T): T {
        return taskQueue.trackTime(metricName, callback)
    }
}
