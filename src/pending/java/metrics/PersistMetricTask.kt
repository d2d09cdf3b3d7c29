/*
 * Stores one metric in the metrics repository when sampling and a size cap allow it. The chance is
 * checked against the config thresholds q and r, and then the stored state-sync chance is checked
 * against v. The row is inserted only while the repository holds fewer than o rows, and the insert
 * runs inside a transaction. Any exception is reported to the recorder's error reporter and is not
 * rethrown.
 */
package metrics

import com.permutive.android.config.api.model.SdkConfiguration
import database.DatabaseTransaction
import functions.RunAction
import app.metrics.MetricsRepository

class PersistMetricTask(
    private val chance: Int,
    private val config: SdkConfiguration,
    private val recorder: MetricRecorder,
    private val firstValue: Int,
    private val secondValue: Int,
    private val metric: Metric,
) : RunAction {

    override fun run() {
        val dao = recorder.metricDao
        try {
            // Outside the base sample, a metric is only kept when the state-sync chance also qualifies.
            if (chance > config.q) {
                if (chance > config.r) {
                    return
                }
                val stateSyncChance = recorder.stateSyncChanceRepository.get()
                // A missing state-sync chance counts as Int.MAX_VALUE, so it never qualifies.
                // Example: chance 40 with q 10, r 50 and v 20 is kept when the stored value is 15
                // and dropped when it is null.
                if ((stateSyncChance ?: Int.MAX_VALUE) > config.v) {
                    return
                }
            }
            if (dao.count() < config.o) {
                val clientId = recorder.clientContext.clientId()
                val str = metric.name
                val doubleValue = metric.value
                val tags = metric.tags
                val date = recorder.currentDateFunc()
                val database = dao.database as DatabaseTransaction
                // end runs in finally whether or not insertMetric threw, and markSuccessful is
                // reached only when it did not.
                database.begin()
                try {
                    MetricsRepository.insertMetric(dao, firstValue, secondValue, clientId, str, doubleValue, tags, date)
                    database.markSuccessful()
                } finally {
                    database.end()
                }
            }
        } catch (th: Throwable) {
            recorder.errorReporter.report("Cannot persist metric", th)
        }
    }
}
