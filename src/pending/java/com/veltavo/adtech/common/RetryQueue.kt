package com.veltavo.adtech.common

import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Reactive queue that provides an [Observable] of results and enqueues retries
 * on failures.
 */
open class RetryQueue<T>(
    restart: Flowable<*>,
    jobRetryPolicy: RetryPolicy,
    queueRetryPredicate: (Throwable) -> Boolean = { true }
) {
    // Jobs wait here, with a capacity hint of Observable.bufferSize().
    private val backlog: tv.g_2<Single<T>> = tv.g_2(Observable.bufferSize())
    // Built once in the constructor, so restart and both retry rules stay fixed for the queue's
    // life.
    val values: Observable<T> = backlog.enqueueWithRetries(restart, jobRetryPolicy, queueRetryPredicate)

    /**
     * Convenience function to publish to the queue
     */
    fun enqueue(job: Single<T>) {
        backlog.onNext(job)
    }
}
