// Stand-in for the audience-segmentation SDK's metric tracker (internals of the vendor SDK in no
// file): keeps the SDK's own metrics until they are flushed to the metric publisher.
package metrics

interface MetricTracker {
    fun trackMetric(metric: Metric)

    /** Runs [block], tracks how long it took as the metric [metric] makes of the milliseconds. */
    fun <T> measure(block: () -> T, metric: (Long) -> Metric): T
}

open class MetricTrackerImpl(
    private val publish: (List<Metric>) -> Unit,
    private val currentTime: () -> Long = System::currentTimeMillis
) : MetricTracker {
    private val pending = ArrayList<Metric>()

    override fun trackMetric(metric: Metric) {
        synchronized(pending) { pending.add(metric) }
    }

    override fun <T> measure(block: () -> T, metric: (Long) -> Metric): T {
        val start = currentTime()
        return block().also { trackMetric(metric(currentTime() - start)) }
    }

    fun flush() {
        val metrics = synchronized(pending) { pending.toList().also { pending.clear() } }
        if (metrics.isNotEmpty()) publish(metrics)
    }
}
