/*
 * Splits one context's metrics into lists no larger than the configured batch size. It attaches
 * the success log line "Attempting to publish metrics" and publishes every chunk through
 * MetricsTaskMapper with kind 0. The result completes once all the chunk completables finish.
 */
package metrics

import app.metrics2.MetricContextEntity
import app.metrics2.MetricEntity
import app.network.logHeaderOnSuccess
import com.permutive.android.config.api.model.SdkConfiguration
import reactive.Stream
import reactive.flowable.IterableStream
import reactive.functions.Converter

internal class MetricChunkPublisher(
    private val sdkConfiguration: SdkConfiguration,
    private val repository: MetricsDependencies,
    private val context: MetricContextEntity,
) : Converter {

    override fun apply_2(metrics: Any?): Any =
        with(metrics as List<MetricEntity>) {
            // chunked throws if the batch size limit is not positive. For example, 250 metrics
            // with a limit of 100 give chunks of 100, 100 and 50.
            val chunks = chunked(sdkConfiguration.metricBatchSizeLimit)
            // Read only for its side effect of initialising Stream.
            Stream.bufferSize
            IterableStream(chunks)
                .logHeaderOnSuccess(
                    logger = repository.logger,
                    successLogLine = "Attempting to publish metrics"
                )
                .flatMapCompletable(MetricsTaskMapper(0, repository, context))
        }
}
