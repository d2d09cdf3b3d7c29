/*
 * Builds the external-state metric from an elapsed time divided by 1000.0, so 250 becomes 0.25.
 */
package state.sync

import metrics.Metric

object ExternalStateMetricFunction : (Long) -> Metric {
    override fun invoke(p1: Long): Metric = Metric(
        "sdk_external_state_querylanguage_seconds",
        p1.toDouble() / 1000.0,
        emptyMap()
    )
}
