package engine

import metrics.Metric

/**
 * Wraps a Long as a stateSyncTime metric.
 */
object LongToDurationMapper : (Long) -> Metric {

    override fun invoke(value: Long): Metric = Metric.stateSyncTime(value)
}
