package com.veltavo.adtech.common

import io.reactivex.Flowable

/**
 * Retry Policy giving the number of retries, the errors that may be retried and
 * the signal after which each retryAttempt runs
 */
interface RetryPolicy {
    /**
     * A non-negative count is expected; the error reaching attempt number retries is rethrown.
     */
    val retries: Int
    fun retryPredicate(error: Throwable): Boolean
    fun retryAfter(retryAttempt: Int): Flowable<*>
}
