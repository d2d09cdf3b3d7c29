/*
 * Stores per-request retry settings as request attributes, each under its own key. The retry
 * extension builds a RetryInterceptorConfiguration, runs the caller's block on it, then copies its
 * retry predicates, delay function, retry limit and request modifier into the builder's
 * attributes.
 */
package tv.milevex.videolib.beam

import io.ktor.client.request.HttpRequest
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpResponse
import io.ktor.util.AttributeKey

val MaxRetriesPerRequestAttributeKey = AttributeKey<Int>("MaxRetriesPerRequestAttributeKey")

val ShouldRetryPerRequestAttributeKey =
    AttributeKey<((RetryInterceptor.ShouldRetryContext, HttpRequest, HttpResponse) -> Boolean)>("ShouldRetryPerRequestAttributeKey")

val ShouldRetryOnExceptionPerRequestAttributeKey =
    AttributeKey<((RetryInterceptor.ShouldRetryContext, HttpRequestBuilder, Throwable) -> Boolean)>("ShouldRetryOnExceptionPerRequestAttributeKey")

val ModifyRequestPerRequestAttributeKey =
    AttributeKey<((RetryInterceptor.ModifyRequestContext, HttpRequestBuilder) -> Unit)>("ModifyRequestPerRequestAttributeKey")

val RetryDelayPerRequestAttributeKey =
    AttributeKey<((RetryInterceptor.DelayContext, Int) -> Long)>("RetryDelayPerRequestAttributeKey")

fun HttpRequestBuilder.retry(block: RetryInterceptorConfiguration.() -> Unit) {
    val config = RetryInterceptorConfiguration().apply(block)
    attributes.put(ShouldRetryPerRequestAttributeKey, config.shouldRetry)
    attributes.put(ShouldRetryOnExceptionPerRequestAttributeKey, config.shouldRetryOnException)
    attributes.put(RetryDelayPerRequestAttributeKey, config.delayMillis)
    attributes.put(MaxRetriesPerRequestAttributeKey, config.maxRetries)
    attributes.put(ModifyRequestPerRequestAttributeKey, config.modifyRequest)
    // The exception-driven config update is put only when the configuration holds one, so a null
    // leaves that key unset.
    config.updateRetryConfigOnExceptionIf?.let { attributes.put(RetryConfigPerRequestAttributeKey, it) }
}

/**
 * The default is whatever noRetry sets on this configuration.
 */
fun RetryInterceptorConfiguration.setDefaultRetryConfig() =
    noRetry()
