/*
 * Runs suspend HTTP jobs one at a time, in the order they were enqueued, and passes each
 * successful result to onResult. The builder creates an unbounded channel and starts a single
 * consumer coroutine that takes each job from it and finishes that job before taking the next. A
 * job that fails with UnknownHostException or SocketTimeoutException waits for a network state
 * that is connected, has internet and is validated, then runs again. Any other failure is retried
 * after an exponential backoff, up to four times, and then the job is dropped.
 */
package com.veltavo.adtech.sdk.nielsen.dcr.repository

import com.veltavo.adtech.common.network.NetworkConnectionState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import timber.log.Timber
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlin.math.pow

private const val BASE_EXPONENTIAL_BACKOFF_TIME_MS = 1000L

private const val EXPONENTIAL_BACKOFF_MAX_MS = 5000L

private const val MAX_HTTP_RETRIES = 4

// Wraps HTTP requests in a queue that runs them one by one and retries them after failure.
// T is the payload type of the result that each job produces.
internal fun <T> buildHttpRequestRetryQueueWithPayloadFlow(
    networkConnectionState: Flow<NetworkConnectionState>,
    scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default),
    onResult: (NielsenDcrRetryQueueResult<T>) -> Unit,
): HttpRetryQueueWithPayloadFlow<T> {
    // With unlimited capacity, trySend fails only once the channel is closed, so enqueue does not
    // lose jobs while an earlier job is waiting.
    val channel = Channel<suspend () -> NielsenDcrRetryQueueResult<T>>(Channel.UNLIMITED)
    val queueRestartSignalFlow = buildNetworkStatusRestartFlow(networkConnectionState)

    // A single consumer keeps jobs in order, but a job that is waiting for the network or backing
    // off also holds back every job behind it.
    scope.launch {
        for (job in channel) {
            executeJobWithRetries(job, queueRestartSignalFlow, onResult)
        }
    }

    return HttpRetryQueueWithPayloadFlow(channel)
}

/**
 * Emits Unit each time the state is Connected with both hasInternet and isValidated true; every
 * other state is filtered out.
 */
private fun buildNetworkStatusRestartFlow(networkConnectionState: Flow<NetworkConnectionState>): Flow<Unit> {
    return networkConnectionState
        .filter { networkStatus ->
            networkStatus is NetworkConnectionState.Connected &&
                networkStatus.hasInternet &&
                networkStatus.isValidated
        }
        .map { }
}

private suspend fun <T> executeJobWithRetries(
    job: suspend () -> NielsenDcrRetryQueueResult<T>,
    queueRestartSignalFlow: Flow<Unit>,
    onResult: (NielsenDcrRetryQueueResult<T>) -> Unit,
) {
    // Counts only backoff retries, so waits for the network signal never use up the retry limit.
    var retryAttempts = 0
    while (true) {
        val result = try {
            job()
        } catch (t: Throwable) {
            when {
                isQueueRetriableError(t) -> {
                    Timber.tag("NielsenDcrPlugin")
                    Timber.v("Retry queue awaiting restart signal after received retriable error: $t")
                    // Suspends until the next qualifying network emission, then continue runs the
                    // same job again.
                    queueRestartSignalFlow.first()
                }

                // Failed attempts 1 to 4 wait 1000, 2000, 4000 and then 5000 ms (8000 capped); a
                // fifth failure falls through to else and drops the job.
                retryAttempts < MAX_HTTP_RETRIES && isJobRetriableWithBackoff(t) -> {
                    retryAttempts++
                    // The backoff is based on the attempt count before this retry
                    val backoffDelay = httpRetryExponentialBackoff(retryAttempts - 1)
                    Timber.tag("NielsenDcrPlugin")
                    Timber.v("Retrying http request after failure; retry attempt $retryAttempts")
                    delay(backoffDelay)
                }

                else -> {
                    Timber.tag("NielsenDcrPlugin")
                    Timber.e("Retry queue encountered non-retriable error, dropping job: $t")
                    return
                }
            }
            continue
        }
        onResult(result)
        return
    }
}

private fun httpRetryExponentialBackoff(retryAttempt: Int): Long {
    val backoffMs = (2.0.pow(retryAttempt.toDouble()) * BASE_EXPONENTIAL_BACKOFF_TIME_MS).toLong()
    // The cap stops the doubling once the delay would pass 5000 ms.
    return minOf(backoffMs, EXPONENTIAL_BACKOFF_MAX_MS)
}

/**
 * This is the exact complement of isQueueRetriableError, so every error goes to either the backoff
 * path or the network wait, never both.
 */
private fun isJobRetriableWithBackoff(error: Throwable): Boolean {
    return error !is UnknownHostException && error !is SocketTimeoutException
}

private fun isQueueRetriableError(error: Throwable): Boolean {
    return error is UnknownHostException || error is SocketTimeoutException
}
