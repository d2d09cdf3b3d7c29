package com.ralranex.beam.network.retry

/**
 * The retry configuration to specify the number of retries, the delays between retries,
 * and any potential header modifications that are to be made with each request retry.
 */
public data class RetryConfiguration(
    val modifyRequestHeadersOnRetry: (Int) -> Map<String, String> = { mapOf() },
    val maxRetries: Int,
    val delayStrategy: RetryDelayStrategy,
)
