/*
 * Adds a Ktor client plugin that stamps each request with a start time and trace headers, then
 * reports every call's outcome to a PayloadHandler. prepare builds the plugin from a Config that
 * must have both fields set. install adds two custom phases, First and BeforeReceive, and
 * registers interceptors in the request and response pipelines. The start time is stored in
 * request attributes, and the failure and success handlers later read it to pass timing. Failures
 * are unwrapped, reported and rethrown, so callers still see the error.
 */
package tv.milevex.videolib.beam

import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpClientPlugin
import io.ktor.client.request.HttpRequestPipeline
import io.ktor.client.statement.HttpResponsePipeline
import io.ktor.client.utils.unwrapCancellationException
import io.ktor.util.AttributeKey
import io.ktor.util.pipeline.PipelinePhase

class HttpCallInterceptorPlugin(
    internal val payloadHandler: PayloadHandler,
    internal val traceGenerator: TraceGenerator,
) {
    companion object : HttpClientPlugin<Config, HttpCallInterceptorPlugin> {
        private const val MAX_TAG_LENGTH = 18
        private val tag = createTag()
        val beforeReceive = PipelinePhase("BeforeReceive")
        val first = PipelinePhase("First")
        override val key: AttributeKey<HttpCallInterceptorPlugin> = AttributeKey("HttpCallInterceptorPlugin")
        internal val beforeRequestTimeKey = AttributeKey<Long>("beforeRequestTimeKey")

        /**
         * Prefixes the receiver's simple class name, cut to its first 18 characters, so a
         * 25-character name keeps only its first 18.
         */
        private fun Any.createTag(): String = "iSDK-${javaClass.simpleName.take(MAX_TAG_LENGTH)}"

        /**
         * Both Config fields are lateinit, so a block that leaves either unset makes this throw
         * UninitializedPropertyAccessException.
         */
        override fun prepare(block: Config.() -> Unit): HttpCallInterceptorPlugin {
            val config = Config().apply(block)
            return HttpCallInterceptorPlugin(
                payloadHandler = config.payloadHandler,
                traceGenerator = config.traceGenerator
            )
        }

        override fun install(plugin: HttpCallInterceptorPlugin, scope: HttpClient) {
            // First runs ahead of Before, so the timestamp and headers are in place before the
            // Before interceptor wraps the rest of the request pipeline.
            scope.requestPipeline.insertPhaseBefore(HttpRequestPipeline.Before, first)

            // Record the request start time and add the trace headers
            scope.requestPipeline.intercept(first) {
                val httpRequestBuilder = context
                // Later handlers read this value as startTime, and it is set just before the
                // headers are appended.
                httpRequestBuilder.attributes.put(beforeRequestTimeKey, System.currentTimeMillis())
                httpRequestBuilder.headers.append("traceparent", plugin.traceGenerator.generateTraceParent())
                httpRequestBuilder.headers.append("tracestate", plugin.traceGenerator.generateTraceState())
            }

            // Report a failed send, then rethrow the unwrapped cause
            scope.requestPipeline.intercept(HttpRequestPipeline.Before) {
                try {
                    // Running the remaining request phases inside try means a failure in any later
                    // phase is caught here.
                    proceedWith(it)
                } catch (exception: Throwable) {
                    val cause = exception.unwrapCancellationException()
                    // Without a start time, the handler falls back to its defaults of 0 for both
                    // timestamps.
                    if (context.attributes.contains(beforeRequestTimeKey)) {
                        val endTime = System.currentTimeMillis()
                        plugin
                            .payloadHandler
                            .processHttpContext(
                                subject = context,
                                cause = cause,
                                startTime = context.attributes[beforeRequestTimeKey],
                                endTime = endTime
                            )
                    } else {
                        plugin
                            .payloadHandler
                            .processHttpContext(
                                subject = context,
                                cause = cause
                            )
                    }
                    // Rethrowing the unwrapped cause, not the original exception, lets callers see
                    // the underlying error instead of a cancellation wrapper.
                    throw cause
                }
            }

            // Placing this phase before Receive means failures in Receive and later response
            // phases pass through the try below.
            scope.responsePipeline.insertPhaseBefore(HttpResponsePipeline.Receive, beforeReceive)

            // Report a failed receive, then rethrow the unwrapped cause
            scope.responsePipeline.intercept(beforeReceive) {
                try {
                    proceedWith(it)
                } catch (exception: Throwable) {
                    val cause = exception.unwrapCancellationException()
                    if (context.attributes.contains(beforeRequestTimeKey)) {
                        val endTime = System.currentTimeMillis()
                        plugin.payloadHandler.processHttpContext(
                            subject = context,
                            cause = cause,
                            startTime = context.attributes[beforeRequestTimeKey],
                            endTime = endTime,
                        )
                    } else {
                        plugin.payloadHandler.processHttpContext(
                            subject = context,
                            cause = cause,
                        )
                    }

                    throw cause
                }
            }
            // On the success path, the key is read without the contains check that the failure
            // paths use.
            scope.responsePipeline.intercept(HttpResponsePipeline.After) {
                plugin.payloadHandler.processHttpContext(
                    subject = context,
                    endTime = System.currentTimeMillis(),
                    startTime = context.attributes[beforeRequestTimeKey]
                )
            }
        }
    }

    interface PayloadHandler {
        /**
         * subject can be a request builder or a call. Start and end times of 0 mean no timing was
         * available.
         */
        suspend fun <T> processHttpContext(
            subject: T,
            cause: Throwable? = null,
            startTime: Long = 0L,
            endTime: Long = 0L
        )
    }

    /**
     * Filled in by the block given to prepare. Both properties must be assigned before prepare
     * reads them.
     */
    class Config {
        lateinit var payloadHandler: PayloadHandler
        lateinit var traceGenerator: TraceGenerator
    }
}
