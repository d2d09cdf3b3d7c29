package com.veltavo.player.drm

import com.veltavo.player.utils.log.PLogger
import java.util.concurrent.TimeUnit
import kotlin.math.pow
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy

/**
 * Load error handling policy that specifically handles the DRM license loading errors.
 *
 * Enforced error handling policies are:
 * - Error eligibility for retrying the error
 * - Retry delay
 * - Minimum number of retries
 */
class DrmLoadErrorHandlingPolicy : LoadErrorHandlingPolicy {
    /**
     * The minimum number of load attempts that should be made before propagating an error.
     */
    override fun getMinimumLoadableRetryCount(dataType: Int): Int = 3

    /**
     * No fallback is selected for DRM license load errors.
     */
    override fun getFallbackSelectionFor(fallbackOptions: LoadErrorHandlingPolicy.FallbackOptions, loadErrorInfo: LoadErrorHandlingPolicy.LoadErrorInfo): LoadErrorHandlingPolicy.FallbackSelection? {
        return null
    }

    /**
     * Called when a load task completes.
     */
    override fun onLoadTaskConcluded(loadTaskId: Long) {
        PLogger.d("DRM license loading task $loadTaskId is complete.")
    }

    /**
     * Returns the number of milliseconds from now to wait before attempting to load again.
     *
     * @return Exponential retry delay in milliseconds if the error is recoverable, and the
     *         unset time value otherwise.
     */
    override fun getRetryDelayMsFor(loadErrorInfo: LoadErrorHandlingPolicy.LoadErrorInfo): Long {
        PLogger.d("Getting DRM license load retry delay...")
        val e = loadErrorInfo.exception
        // Other errors get Long.MIN_VALUE + 1, the unset time value.
        return if (isRecoverableError(e)) {
            getCalculatedDelay(loadErrorInfo.errorCount)
        } else -9223372036854775807L
    }

    private fun getCalculatedDelay(errorCount: Int): Long {
        // Delay is 2^errorCount seconds, capped at 8000 ms: counts 0, 1, 2 and 3 give 1000, 2000,
        // 4000 and 8000 ms, and higher counts stay at 8000. Very large counts saturate to
        // Long.MAX_VALUE before the cap.
        var delay = TimeUnit.SECONDS.toMillis(2.0.pow(errorCount.toDouble()).toFloat().toLong())
        if (delay > MAX_RETRY_DELAY) delay = MAX_RETRY_DELAY
        return delay
    }

    /**
     * Invalid responses, revoked-device included, are recoverable only on HTTP 503 or 504.
     * DrmKeyRequestIOException always is, and any other error, or null, is not.
     */
    private fun isRecoverableError(e: Throwable?): Boolean {
        return if (e is DrmKeyRequestInvalidResponseException) {
            isRecoverableHTTPStatus(e.httpErrorContext.statusCode)
        } else e is DrmKeyRequestIOException
    }

    private fun isRecoverableHTTPStatus(statusCode: Int): Boolean {
        return statusCode == HTTP_STATUS_SERVICE_UNAVAILABLE ||
                statusCode == HTTP_STATUS_GATEWAY_TIMEOUT
    }

    companion object {
        private const val MAX_RETRY_DELAY: Long = 8000
        private const val HTTP_STATUS_SERVICE_UNAVAILABLE = 503
        private const val HTTP_STATUS_GATEWAY_TIMEOUT = 504
    }
}
