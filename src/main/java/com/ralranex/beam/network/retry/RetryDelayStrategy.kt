package com.ralranex.beam.network.retry

/**
 * Specifies strategies for delays between retries.
 * TODO: Currently only supports exponential backoff or a static delay.
 *
 * @see RetryConfiguration
 */
public sealed class RetryDelayStrategy {

    /**
     * Strategy to dictate a static delay for given package of milliseconds.
     *
     * @param delayMillis The time to elapse in between retries.
     */
    public data class Static(val delayMillis: Long) : RetryDelayStrategy()

    /**
     * Exponential backoff retry strategy that multiplies the delay of previous retry attempt by a factor of [base].
     *
     * @param base The base of factor in which to increase the previous delay. With a base of 2 for example, with an
     *     initial delay of 1000ms (1 second) the subsequent delays could be: 2s, 4s, 8s and so on.
     * @param delayRandomizationMillis Sets random range for backoff delay, i.e. backoff delays will be selected
     *     randomly from [-delayRandomizationMillis; +delayRandomizationMillis].
     * @param maxDelayMillis The maximum delay potential for this strategy so that we never surpass this value.
     */
    public data class ExponentialBackoff(
        val base: Double = 2.0,
        val delayRandomizationMillis: Long = 0,
        val maxDelayMillis: Long,
    ) : RetryDelayStrategy()
}
