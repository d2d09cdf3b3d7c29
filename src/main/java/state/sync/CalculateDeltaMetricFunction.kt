/*
 * Turns an elapsed time into the delta-calculation metric by dividing it by 1000.0, so 1500
 * becomes 1.5.
 */
package state.sync

import metrics.Metric

object CalculateDeltaMetricFunction : (Long) -> Metric {
    override fun invoke(p1: Long): Metric = Metric(
        "sdk_calculate_delta_querylanguage_seconds",
        p1.toDouble() / 1000.0,
        emptyMap()
    )
}
