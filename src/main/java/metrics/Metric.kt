/*
 * An immutable named metric value with labels, with factory functions for two initialisation
 * metrics.
 */
package metrics

data class Metric(val name: String, val value: Double, val labels: Map<String, Any>) {

    companion object MetricFactory {
        /**
         * Always records a count of 1, labelled online or offline.
         */
        fun createConnectivityMetric(isOnline: Boolean) =
            Metric(
                name = "sdk_initialisation_total",
                value = 1.toDouble(),
                labels =
                    mapOf(
                        "connectivity" to if (isOnline) "online" else "offline",
                    ),
            )

        /**
         * Converts milliseconds to seconds with floating division, so 1500 ms becomes 1.5, and the
         * label carries a fixed version string.
         */
        fun createTaskDurationMetric(durationMilliseconds: Long) =
            Metric(
                name = "sdk_initialisation_task_duration_seconds",
                value = durationMilliseconds.toDouble() / 1000,
                labels =
                    mapOf(
                        "sdk_version" to "1.5.12",
                    ),
            )
    }
}
