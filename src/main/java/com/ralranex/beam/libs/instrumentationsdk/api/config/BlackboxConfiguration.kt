package com.ralranex.beam.libs.instrumentationsdk.api.config

/**
 * Settings for sending analytics data. Only endpoint is mutable and it defaults to null, so it can
 * be set after construction.
 */
data class BlackboxConfiguration(
    /**
     * The endpoint to which analytics data will be sent.
     */
    var endpoint: String? = null,
    /**
     * The maximum number of retries for sending analytics data. Default is 5.
     */
    val maxRetries: Int = MAX_RETRIES,
    /**
     * The interval in milliseconds at which analytics data is flushed. Default is 2000.
     */
    val flushInterval: Long = FLUSH_INTERVAL,
    /**
     * The factor used to throttle the flush interval. Default is 2.
     */
    val flushThrottleFactor: Int = FLUSH_THROTTLE_FACTOR,
    /**
     * The maximum timeout in seconds for a single request to the endpoint. Default is 10.0.
     */
    val maxRequestTimeout: Double = MAX_REQUEST_TIMEOUT,
    /**
     * Optional device information.
     */
    val deviceInfo: String? = null,
    /**
     * Optional realm value
     */
    val realm: String? = null,
) {
    private companion object {
        const val MAX_RETRIES = 5
        /**
         * In milliseconds, while MAX_REQUEST_TIMEOUT is in seconds; convert before comparing the
         * two.
         */
        const val FLUSH_INTERVAL = 2000L
        const val FLUSH_THROTTLE_FACTOR = 2
        const val MAX_REQUEST_TIMEOUT = 10.0
    }
}
