@file:JvmName("RetryInterceptorConfigurationKt")

package tv.milevex.videolib.beam

import com.ralranex.beam.network.retry.RetryConfiguration
import io.ktor.util.AttributeKey as a_2

/**
 * Request attribute key holding a per-request block of the retryConfigOnExceptionIf signature.
 */
internal val RetryConfigPerRequestAttributeKey = a_2<
        (
            updateRetryConfigContext: RetryInterceptor.UpdateRetryConfigContext, throwable: Throwable
        ) -> RetryConfiguration>("RetryConfigPerRequestAttributeKey")
