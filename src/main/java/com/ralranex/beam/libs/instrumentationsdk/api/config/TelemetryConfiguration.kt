/*
 * Holds telemetry settings as a data class in which every property defaults to a private companion
 * constant. Callers override only the values they need, by named arguments or copy().
 */
package com.ralranex.beam.libs.instrumentationsdk.api.config

data class TelemetryConfiguration(

    val flushInterval: Long = FLUSH_INTERVAL,

    val flushThrottleFactor: Int = FLUSH_THROTTLE_FACTOR,

    val heartbeatInterval: Long = HEARTBEAT_INTERVAL,

    val maxEventBatchSize: Int = MAX_EVENT_BATCH_SIZE,

    val maxRetries: Int = MAX_RETRIES,

    val endpoint: String = ENDPOINT,

    val minDisableInterval: Long = MIN_DISABLE_INTERVAL,

    val maxQueueSize: Int = MAX_QUEUE_SIZE,

    val requestSizeExceededErrorCode: String = REQUEST_SIZE_EXCEEDED_ERROR_CODE,

    val maxRequestTimeout: Double = MAX_REQUEST_TIMEOUT,

    val enableForceFlushMode: Boolean = false,
) {

    private companion object {
        const val FLUSH_INTERVAL: Long = 2000L
        const val FLUSH_THROTTLE_FACTOR: Int = 2
        const val HEARTBEAT_INTERVAL: Long = 30000L
        const val MAX_EVENT_BATCH_SIZE: Int = 10
        const val MAX_RETRIES: Int = 5
        const val ENDPOINT: String = "/events"
        /**
         * 1000 * 60 is computed as an Int (60,000), and only the final multiply by 30L widens it
         * to Long, giving 1,800,000.
         */
        const val MIN_DISABLE_INTERVAL: Long = 1000 * 60 * 30L
        const val MAX_QUEUE_SIZE: Int = 2000
        const val REQUEST_SIZE_EXCEEDED_ERROR_CODE = "request.content-length.limit-exceeded"
        /**
         * Unlike the other numeric defaults, this one is a Double, to match the type of
         * maxRequestTimeout.
         */
        const val MAX_REQUEST_TIMEOUT = 60000.0
    }
}
