/*
 * Converts a millisecond value into a task duration metric through the metric factory.
 */
package engine

import metrics.Metric

internal class EpochMillisToDate : (Long) -> Metric {
    override operator fun invoke(it: Long): Metric {
        return Metric.MetricFactory.createTaskDurationMetric(it)
    }
}
