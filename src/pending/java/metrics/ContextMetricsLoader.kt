/*
 * For one metric context, observes a query for the rows of the metrics table that carry that
 * context's id. Each emitted result list is passed to MetricChunkPublisher for that context, and
 * the resulting completables are merged with flatMapCompletable.
 */
package metrics

import app.metrics.MetricsQueryCallable
import app.metrics2.MetricContextEntity
import com.permutive.android.config.api.model.SdkConfiguration
import reactive.functions.Converter
import storage.ReactiveQueries
import storage.SqlQuery

internal class ContextMetricsLoader(
    private val repository: MetricsDependencies,
    private val sdkConfiguration: SdkConfiguration,
) : Converter {

    override fun apply_2(context: Any?): Any =
        with(context as MetricContextEntity) {
            val dao = repository.metricDao
            // The query has one placeholder, and the next line binds the context id to it.
            val query = SqlQuery.obtain(1, "\n        SELECT * from metrics\n        WHERE contextId = ?\n    ")
            query.bindLong(1, id)
            ReactiveQueries.observe(dao.database, true, arrayOf("metrics"), MetricsQueryCallable(dao, query))
                .flatMapCompletable(MetricChunkPublisher(sdkConfiguration, repository, context))
        }
}
