/*
 * Declares the typed request attribute key for a per-request hook that maps a retry context and
 * throwable to a RetryConfiguration.
 */
@file:JvmName("RetryInterceptorConfigurationKt")

package tv.milevex.videolib.beam

import com.ralranex.beam.network.retry.RetryConfiguration
import io.ktor.util.AttributeKey

internal val RetryConfigPerRequestAttributeKey = AttributeKey<
        (
            updateRetryConfigContext: RetryInterceptor.UpdateRetryConfigContext, throwable: Throwable
        ) -> RetryConfiguration>("RetryConfigPerRequestAttributeKey")
