/*
 * Retry policy for HTTP requests allowing MAX_HTTP_RETRIES (four) retries. Each retry waits on a
 * timer from httpRetryExponentialBackoff, using the attempt number and a 1000 ms base, run on the
 * computation scheduler.
 */
package com.veltavo.adtech.common.network

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.common.RetryPolicy
import com.veltavo.adtech.common.SchedulerProvider
import com.veltavo.adtech.common.extensions.toFlowableTimer
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import timber.log.Timber

class HttpRequestExponentialBackoffRetryPolicy(
    private val schedulerProvider: SchedulerProvider = SchedulerProvider.default
) : RetryPolicy {

    override val retries: Int = MAX_HTTP_RETRIES

    override fun retryAfter(attempt: Int) =
        httpRetryExponentialBackoff(attempt, Playback.Duration(BASE_EXPONENTIAL_BACKOFF_TIME_MS))
            .toFlowableTimer(schedulerProvider.computation()).doOnNext {
                Timber.d("Retrying http request after failure; retry attempt ${attempt + 1}")
            }

    /**
     * Returns false for UnknownHostException and SocketTimeoutException, the errors the
     * network-status retry builders treat as retryable, and true for any other error.
     */
    override fun retryPredicate(error: Throwable): Boolean {
        return error.let {
            it !is UnknownHostException &&
                    it !is SocketTimeoutException
        }
    }
}
