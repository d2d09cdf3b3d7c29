/*
 * Builds a network retry policy from a resiliency configuration, choosing which section to read by
 * the kind of error that occurred. createRetryConfig picks an HTTP-status, timeout or default
 * ErrorResiliencyConfig for the given ConfigType. toRetryConfig then turns that section into a
 * RetryConfiguration with a fixed delay.
 */
@file:JvmName("ResiliencyConfigExtKt")

package com.veltavo.player.extension

import com.veltavo.player.featureconfig.ConfigType
import com.veltavo.player.featureconfig.ErrorResiliencyConfig
import com.veltavo.player.featureconfig.ResiliencyConfig
import com.ralranex.beam.network.error.NetworkRequestException
import com.ralranex.beam.network.error.NetworkResponseException
import com.ralranex.beam.network.retry.RetryConfiguration
import com.ralranex.beam.network.retry.RetryDelayStrategy

/**
 * These zero defaults apply when a chosen section leaves retryCount or delayMillis unset.
 */
private const val DEFAULT_MAX_RETRIES = 0
private const val DEFAULT_RETRY_DELAY_MILLIS = 0L

/**
 * Create [RetryConfiguration] from [ErrorResiliencyConfig].
 *
 * @receiver [ResiliencyConfig] bolt config.
 * @param configType [ConfigType] controls which configuration is used
 * @param error [Throwable] from service call
 *
 * @return [RetryConfiguration] if there is retry configuration, null otherwise
 */
fun ResiliencyConfig.createRetryConfig(configType: ConfigType, error: Throwable?): RetryConfiguration? {
    // Response errors look up their HTTP status. Request and socket timeouts share the timeout
    // section. Any other error, including null, uses the default section.
    val retryConfig = when (error) {
        is NetworkResponseException.BoltApiResponseException -> getResiliencyConfigForHttpStatus(error.status, configType)
        is NetworkRequestException.RequestTimeoutException,
        is NetworkRequestException.SocketTimeoutException -> getTimeoutErrorResiliencyConfig(configType)
        else -> getDefaultResiliencyConfig(configType)
    }
    // A null section means no retry policy is returned; a section with null fields still yields
    // zero retries and zero delay.
    return retryConfig?.toRetryConfig()
}

private fun ErrorResiliencyConfig.toRetryConfig(): RetryConfiguration {
    return RetryConfiguration(
        maxRetries = retryCount ?: DEFAULT_MAX_RETRIES,
        delayStrategy = RetryDelayStrategy.Static(
            delayMillis = delayMillis ?: DEFAULT_RETRY_DELAY_MILLIS
        )
    )
}
