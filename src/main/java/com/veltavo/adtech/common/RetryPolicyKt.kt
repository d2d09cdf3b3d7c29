@file:JvmName("RetryPolicyKt")

package com.veltavo.adtech.common

import io.reactivex.Flowable
import io.reactivex.Single

/**
 * Retries this [Single] while [policy] accepts the error, at most [RetryPolicy.retries] times.
 */
fun <T> Single<T>.retryWithPolicy(policy: RetryPolicy): Single<T> =
    retryWhen { errors: Flowable<Throwable> ->
        // pairs each error with its attempt number; rethrowing the error ends the retries
        errors.zipWith(Flowable.range(0, policy.retries + 1)) { error: Throwable, retryAttempt: Int ->
            if (policy.retryPredicate(error) && (retryAttempt != policy.retries)) {
                // Attempts are numbered from 0 to retries - 1; with retries 0, the first error is
                // always rethrown.
                retryAttempt
            } else {
                throw error
            }
        }.flatMap(policy::retryAfter)
    }
