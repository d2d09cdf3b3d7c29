/*
 * Error callback for publishing one chunk. When the failure is an HTTP error with a client-error
 * status, it removes that chunk's metrics for the context inside a database transaction. Any other
 * error is ignored here.
 */
package metrics

import app.metrics.MetricDaoImpl
import app.metrics2.MetricContextEntity
import app.metrics2.MetricEntity
import app.network.isClientError
import reactive.functions.ValueConsumer
import retrofit2.HttpException

internal class MetricsErrorHandler(
    private val repository: MetricsDependencies,
    private val context: MetricContextEntity,
    private val chunkedMetrics: List<MetricEntity>,
) : ValueConsumer {

    override fun accept(error: Any?) {
        val throwable = error as Throwable?
        if (throwable is HttpException && throwable.code().isClientError()) {
            val dao = repository.dao
            val database = dao.database
            // endTransaction in the finally block commits only if setTransactionSuccessful was
            // reached, so an exception during removal rolls the deletion back.
            database.beginTransaction()
            try {
                MetricDaoImpl.removeProcessedMetrics(dao, context, chunkedMetrics)
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        }
    }
}
