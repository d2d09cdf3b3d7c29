package com.veltavo.adtech.common

import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import timber.log.Timber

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
    private val backlog: io.reactivex.subjects.UnicastSubject<Single<T>> = io.reactivex.subjects.UnicastSubject.create(Observable.bufferSize())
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

fun <T> Single<T>.enqueueOn(retryQueue: RetryQueue<T>) {
    retryQueue.enqueue(this)
}

/**
 * Pairs each response with its payload and url, so queue consumers can tell which request produced
 * it.
 */
fun <T> Single<T>.enqueueOnWithPayload(
    retryQueue: RetryQueue<Triple<T, Any, String>>,
    payload: Any,
    url: String,
): Single<Triple<T, Any, String>> =
    map<Triple<T, Any, String>> { response -> Triple(response, payload, url) }.also { retryQueue.enqueue(it) }

/**
 * Runs each job in order with [jobRetryPolicy]. When a job still fails and [queueRetryPredicate]
 * accepts the error, the queue waits for the next [restart] emission and retries the job;
 * any other error drops the job.
 */
fun <T> Observable<Single<T>>.enqueueWithRetries(
    restart: Flowable<*>,
    jobRetryPolicy: RetryPolicy,
    queueRetryPredicate: (Throwable) -> Boolean = { true },
): Observable<T> = concatMap { job ->
    job.retryWithPolicy(jobRetryPolicy)
        .retryWhen { errors ->
            errors.flatMap { error ->
                if (!queueRetryPredicate(error)) {
                    // Throwing here ends retryWhen with this error, so the job is logged and
                    // dropped below and concatMap moves to the next job.
                    throw error
                }
                Timber.v("Retry queue awaiting restart signal after received retriable error $error")
                // Each retriable error waits for one restart emission, then resubscribes to the
                // job.
                restart.take(1).doOnNext { Timber.v("Retry queue restart signal received, retrying") }
            }
        }
        .toObservable()
        .doOnError { e -> Timber.e("Retry queue encountered non-retriable error, dropping job. $e") }
        .onErrorResumeNext(Observable.empty())
}
