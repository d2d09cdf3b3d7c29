@file:JvmName("BuildHttpRequestRetryQueueKt")

package com.veltavo.adtech.common.network

import com.veltavo.adtech.common.RetryPolicy
import com.veltavo.adtech.common.RetryQueue
import com.veltavo.adtech.common.enqueueWithRetries
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import retrofit2.Response
import io.reactivex.BackpressureStrategy
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Base delay given to httpRetryExponentialBackoff by HttpRequestExponentialBackoffRetryPolicy.
 */
const val BASE_EXPONENTIAL_BACKOFF_TIME_MS = 1000L
const val EXPONENTIAL_BACKOFF_MAX_MS = 5000L
/**
 * Retry count the backoff policy reports through retries.
 */
const val MAX_HTTP_RETRIES = 4

/**
 * "Retryable error" here is a network connectivity error ([UnknownHostException] or
 * [SocketTimeoutException]). If the error is retryable, the HTTP request will be retried based on
 * network connectivity state changes.
 */
fun <T> buildHttpRequestRetryQueue(
        networkStatusObservable: Observable<NetworkConnectionState>,
        jobRetryPolicy: RetryPolicy
): RetryQueue<Response<T>> = RetryQueue(
    buildNetworkStatusRestartObservable(networkStatusObservable).toFlowable(BackpressureStrategy.DROP),
    jobRetryPolicy,
    { error -> error is UnknownHostException || error is SocketTimeoutException }
)

/**
 * "Retryable error" here is a network connectivity error ([UnknownHostException] or
 * [SocketTimeoutException]). If the error is retryable, the HTTP request will be retried based on
 * network connectivity state changes.
 */
fun <T> buildHttpRequestRetryQueueWithPayload(
        networkStatusObservable: Observable<NetworkConnectionState>,
        jobRetryPolicy: RetryPolicy
): RetryQueue<Triple<Response<T>, Any, String>> = RetryQueue(
    buildNetworkStatusRestartObservable(networkStatusObservable).toFlowable(BackpressureStrategy.DROP),
    jobRetryPolicy,
    { error -> error is UnknownHostException || error is SocketTimeoutException }
)

/**
 * Only a Connected state with both hasInternet and isValidated emits. Disconnected, or a network
 * that merely claims internet access, emits nothing, so pending retries keep waiting.
 */
fun buildNetworkStatusRestartObservable(networkConnectionState: Observable<NetworkConnectionState>): Observable<Long> =
    networkConnectionState
        .filter { it is NetworkConnectionState.Connected && it.hasInternet && it.isValidated }
        // Restart without delay once the network is connected and validated
        .map { 0L }

/**
 * Uses the same connectivity-only retryable check and restart signal as the two queue builders
 * above. Change all three together if that error set changes.
 */
fun <T> Observable<Single<Response<T>>>.enqueueHttpRequestWithRetries(
    networkStatusObservable: Observable<NetworkConnectionState>,
    jobRetryPolicy: RetryPolicy
) = enqueueWithRetries(
    buildNetworkStatusRestartObservable(networkStatusObservable).toFlowable(BackpressureStrategy.DROP),
    jobRetryPolicy,
    { error -> error is UnknownHostException || error is SocketTimeoutException }
)
