/*
 * Pairs each integer it receives with the metric name fixed at construction.
 */
package metrics

internal class MetricPairMapper(
    private val metricName: String,
) : (Int) -> Pair<String, Int> {

    override fun invoke(value: Int): Pair<String, Int> {
        return Pair(metricName, value)
    }
}
