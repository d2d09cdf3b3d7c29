/*
 * Wraps every Ktor client send in a loop that sends a fresh copy of the request until an answer is
 * accepted, the retry budget runs out, or an exception is rethrown. Each intercepted send resolves
 * its hooks once, with request attributes winning over the installed configuration. Across
 * iterations it keeps retryCount, the latest RetryConfiguration and the last response or cause.
 * Before each resend, modifyRequest sees that last outcome. After each failure the loop waits for
 * delayMillis, which gets the already incremented count.
 */
package tv.milevex.videolib.beam

import com.ralranex.beam.network.retry.RetryConfiguration
import io.ktor.client.call.HttpClientCall
import io.ktor.client.plugins.api.ClientPlugin
import io.ktor.client.plugins.api.Send
import io.ktor.client.plugins.api.createClientPlugin
import io.ktor.client.request.HttpRequest
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpResponse
import kotlin.coroutines.cancellation.CancellationException
import kotlin.math.pow
import kotlin.random.Random

/**
 * Retries failed calls: a response the configuration's shouldRetry accepts, or an exception
 * shouldRetryOnException accepts, sends the request again after delayMillis, at most maxRetries
 * times. A configuration's updateRetryConfigOnExceptionIf derives a [RetryConfiguration] from each
 * exception, which then sets the attempts left and is seen by the delay and request modifiers.
 * The per-request attributes of [retry] override the installed configuration.
 */
object RetryInterceptor {

    /**
     * retryCount is the number the next retry would carry: the plugin passes its own count plus
     * one, so the first check after the original send sees 1.
     */
    class ShouldRetryContext(val retryCount: Int)

    class DelayContext(
        val request: HttpRequestBuilder,
        val response: HttpResponse?,
        val cause: Throwable?,
        val retryConfig: RetryConfiguration?,
    )

    class ModifyRequestContext(
        val request: HttpRequestBuilder,
        val response: HttpResponse?,
        val cause: Throwable?,
        val retryCount: Int,
        val retryConfig: RetryConfiguration?,
    )

    class UpdateRetryConfigContext(val request: HttpRequestBuilder, val retryCount: Int)

    open class Configuration {
        /**
         * Only server errors are retried by default: a 503 is resent, while a 404 is returned at
         * once.
         */
        var shouldRetry: ShouldRetryContext.(HttpRequest, HttpResponse) -> Boolean = { _, response ->
            response.status.value in 500..599
        }
        var shouldRetryOnException: ShouldRetryContext.(HttpRequestBuilder, Throwable) -> Boolean = { _, _ -> false }
        /**
         * With these arguments, retry 1 waits 2000 ms and retry 3 waits 8000 ms, each plus 0 to
         * 999 ms. From retry 6 on, where 64000 exceeds the cap, the wait stays at 60000 ms plus
         * jitter.
         */
        var delayMillis: DelayContext.(Int) -> Long = { retry -> exponentialDelay(2.0, 60_000L, retry, 1_000L) }
        var modifyRequest: ModifyRequestContext.(HttpRequestBuilder) -> Unit = {}
        /**
         * Three retries mean at most four sends in all.
         */
        var maxRetries: Int = 3
        /**
         * While this is null, exceptions never change the retry budget or the config the hooks
         * see.
         */
        var updateRetryConfigOnExceptionIf: ((UpdateRetryConfigContext, Throwable) -> RetryConfiguration)? = null

        /**
         * All three are cleared, so neither the response path nor the exception path sends a
         * second time.
         */
        fun noRetry() {
            maxRetries = 0
            shouldRetry = { _, _ -> false }
            shouldRetryOnException = { _, _ -> false }
        }

        /** Retries any exception but a cancellation. */
        fun retryOnException(maxRetries: Int = -1) {
            // The default of -1 leaves the current budget as it is.
            if (maxRetries != -1) this.maxRetries = maxRetries
            shouldRetryOnException = { _, cause -> cause !is CancellationException }
        }

        fun delayMillis(block: DelayContext.(retryCount: Int) -> Long) {
            delayMillis = block
        }

        fun modifyRequest(block: ModifyRequestContext.(HttpRequestBuilder) -> Unit) {
            modifyRequest = block
        }

        /** base^retryCount seconds, at most configuredMaxDelay ms, plus up to randomFactor ms. */
        fun exponentialDelay(configuredBase: Double, configuredMaxDelay: Long, retryCount: Int, randomFactor: Long): Long =
            minOf(configuredBase.pow(retryCount).toLong() * 1_000L, configuredMaxDelay) +
                if (randomFactor > 0) Random.nextLong(randomFactor) else 0L
    }

    val Plugin: ClientPlugin<RetryInterceptorConfiguration> =
        createClientPlugin("RetryInterceptor", ::RetryInterceptorConfiguration) {
            // pluginConfig is read once, when the plugin is installed on a client.
            val config = pluginConfig
            on(Send) { request ->
                val attributes = request.attributes
                val shouldRetry: (ShouldRetryContext, HttpRequest, HttpResponse) -> Boolean =
                    attributes.getOrNull(ShouldRetryPerRequestAttributeKey) ?: config.shouldRetry
                val shouldRetryOnException: (ShouldRetryContext, HttpRequestBuilder, Throwable) -> Boolean =
                    attributes.getOrNull(ShouldRetryOnExceptionPerRequestAttributeKey) ?: config.shouldRetryOnException
                val delayMillis: (DelayContext, Int) -> Long =
                    attributes.getOrNull(RetryDelayPerRequestAttributeKey) ?: config.delayMillis
                val modifyRequest: (ModifyRequestContext, HttpRequestBuilder) -> Unit =
                    attributes.getOrNull(ModifyRequestPerRequestAttributeKey) ?: config.modifyRequest
                val updateRetryConfig = attributes.getOrNull(RetryConfigPerRequestAttributeKey)
                    ?: config.updateRetryConfigOnExceptionIf
                var maxRetries = attributes.getOrNull(MaxRetriesPerRequestAttributeKey) ?: config.maxRetries
                var retryConfig: RetryConfiguration? = null
                var retryCount = 0
                var last: Pair<HttpResponse?, Throwable?>? = null
                while (true) {
                    // Each attempt gets a new builder filled from the original request, and
                    // modifyRequest changes that builder, not request.
                    val subRequest = HttpRequestBuilder().takeFrom(request)
                    // On the first attempt last is null, so the original request goes out
                    // unmodified.
                    last?.let { (response, cause) ->
                        modifyRequest(ModifyRequestContext(subRequest, response, cause, retryCount, retryConfig), subRequest)
                    }
                    last = try {
                        val call: HttpClientCall = proceed(subRequest)
                        // The budget is checked before shouldRetry. When it is spent the response
                        // is returned whatever its status: with maxRetries 3, the response to the
                        // fourth send (retryCount 3) is returned.
                        if (retryCount >= maxRetries || !shouldRetry(ShouldRetryContext(retryCount + 1), call.request, call.response)) {
                            return@on call
                        }
                        call.response to null
                    } catch (cause: Throwable) {
                        // A cancellation never updates the config. The new config's maxRetries
                        // replaces the budget, and a value at or below retryCount ends the loop at
                        // the next check.
                        if (updateRetryConfig != null && cause !is CancellationException) {
                            retryConfig = updateRetryConfig(UpdateRetryConfigContext(subRequest, retryCount + 1), cause)
                                .also { maxRetries = it.maxRetries }
                        }
                        // The original cause is rethrown unchanged once the budget is spent or the
                        // predicate declines.
                        if (retryCount >= maxRetries || !shouldRetryOnException(ShouldRetryContext(retryCount + 1), subRequest, cause)) {
                            throw cause
                        }
                        null to cause
                    }
                    // The count rises before the delay, so the wait before the first resend is
                    // computed for retry 1.
                    retryCount++
                    kotlinx.coroutines.delay(delayMillis(DelayContext(subRequest, last!!.first, last!!.second, retryConfig), retryCount))
                }
                // The loop leaves only by returning a call or throwing.
                @Suppress("UNREACHABLE_CODE")
                error("unreachable")
            }
        }
}
