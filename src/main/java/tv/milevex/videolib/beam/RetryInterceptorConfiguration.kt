/*
 * Adds a retry hook that runs on an exception and returns a RetryConfiguration, whose settings
 * then drive the retry delay and the headers of the retried request. retryConfigOnExceptionIf
 * enables retry on exceptions, stores the block, and wraps the current delay and
 * request-modification functions. It reads those functions at call time and keeps them as
 * fallbacks for when no retryConfig is present.
 */
package tv.milevex.videolib.beam

import com.ralranex.beam.network.retry.RetryConfiguration
import com.ralranex.beam.network.retry.RetryDelayStrategy
import io.ktor.client.request.HttpRequestBuilder

class RetryInterceptorConfiguration : RetryInterceptor.Configuration() {
    fun retryConfigOnExceptionIf(
        block: (
            updateRetryConfigContext: RetryInterceptor.UpdateRetryConfigContext,
            throwable: Throwable
        ) -> RetryConfiguration
    ) {
        this.retryOnException()

        this.updateRetryConfigOnExceptionIf = { retryConfigContext, throwable ->
            block(retryConfigContext, throwable)
        }

        // Falls back to the previously configured delay when no known strategy is set
        val defaultDelayMillis = this.delayMillis
        this.delayMillis { retryCount ->
            when (val delayStrategy = retryConfig?.delayStrategy) {
                is RetryDelayStrategy.Static -> {
                    // A static strategy uses the same delay for every attempt and ignores
                    // retryCount.
                    delayStrategy.delayMillis
                }

                is RetryDelayStrategy.ExponentialBackoff -> {
                    exponentialDelay(
                        configuredBase = delayStrategy.base,
                        configuredMaxDelay = delayStrategy.maxDelayMillis,
                        retryCount = retryCount,
                        randomFactor = delayStrategy.delayRandomizationMillis
                    )
                }

                else -> {
                    defaultDelayMillis(this, retryCount)
                }
            }
        }

        // Replaces the configured headers on retry, otherwise uses the previous request modifier
        val defaultModifyRequest = this.modifyRequest
        this.modifyRequest { requestBuilder: HttpRequestBuilder ->
            val retryConfig = this.retryConfig
            if (retryConfig != null) {
                // Each header is removed before being appended, so a retried request carries one
                // value per name instead of adding to values set on earlier attempts.
                retryConfig.modifyRequestHeadersOnRetry(retryCount).forEach { (headerName, headerValue) ->
                    requestBuilder.headers.remove(headerName)
                    requestBuilder.headers.append(headerName, headerValue)
                }
            } else {
                defaultModifyRequest(this, requestBuilder)
            }
        }
    }
}
