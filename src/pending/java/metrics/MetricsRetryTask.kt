/*
 * Removes a fixed chunk of stored metric rows for one context, doing the delete inside a single
 * database transaction each time run is called.
 */
package metrics

import app.metrics.MetricDaoImpl
import app.metrics2.MetricContextEntity
import app.metrics2.MetricEntity
import reactive.functions.Task

internal class MetricsRetryTask(
    private val repository: MetricsDependencies,
    private val context: MetricContextEntity,
    private val chunkedMetrics: List<MetricEntity>,
) : Task {

    /**
     * Deletes exactly this chunk's rows, all or nothing: without setTransactionSuccessful the
     * delete is rolled back.
     */
    override fun run() {
        val dao = repository.dao
        val database = dao.database
        database.beginTransaction()
        try {
            MetricDaoImpl.removeProcessedMetrics(dao, context, chunkedMetrics)
            database.setTransactionSuccessful()
        } finally {
            // Kept in finally so the transaction is always closed, even when
            // removeProcessedMetrics throws.
            database.endTransaction()
        }
    }
}
