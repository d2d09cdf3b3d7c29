@file:JvmName("BuildHttpRequestRetryQueueKt")

package com.veltavo.adtech.common.network

import com.veltavo.adtech.common.RetryPolicy
import com.veltavo.adtech.common.RetryQueue
import com.veltavo.adtech.common.enqueueWithRetries
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import retrofit2.Response
import io.reactivex.BackpressureStrategy as a_2
import io.reactivex.Observable as l_2
import io.reactivex.Single as t_2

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
        networkStatusObservable: l_2<NetworkConnectionState>,
        jobRetryPolicy: RetryPolicy
): RetryQueue<Response<T>> = RetryQueue(
    buildNetworkStatusRestartObservable(networkStatusObservable).toFlowable(a_2.DROP),
    jobRetryPolicy,
    { error -> error is UnknownHostException || error is SocketTimeoutException }
)

/**
 * "Retryable error" here is a network connectivity error ([UnknownHostException] or
 * [SocketTimeoutException]). If the error is retryable, the HTTP request will be retried based on
 * network connectivity state changes.
 */
fun <T> buildHttpRequestRetryQueueWithPayload(
        networkStatusObservable: l_2<NetworkConnectionState>,
        jobRetryPolicy: RetryPolicy
): RetryQueue<Triple<Response<T>, Any, String>> = RetryQueue(
    buildNetworkStatusRestartObservable(networkStatusObservable).toFlowable(a_2.DROP),
    jobRetryPolicy,
    { error -> error is UnknownHostException || error is SocketTimeoutException }
)

/**
 * Only a Connected state with both hasInternet and isValidated emits. Disconnected, or a network
 * that merely claims internet access, emits nothing, so pending retries keep waiting.
 */
fun buildNetworkStatusRestartObservable(networkConnectionState: l_2<NetworkConnectionState>): l_2<Long> =
    networkConnectionState
        .filter { it is NetworkConnectionState.Connected && it.hasInternet && it.isValidated }
        // Restart without delay once the network is connected and validated
        .map { 0L }

/**
 * Uses the same connectivity-only retryable check and restart signal as the two queue builders
 * above. Change all three together if that error set changes.
 */
fun <T> l_2<t_2<Response<T>>>.enqueueHttpRequestWithRetries(
    networkStatusObservable: l_2<NetworkConnectionState>,
    jobRetryPolicy: RetryPolicy
) = enqueueWithRetries(
    buildNetworkStatusRestartObservable(networkStatusObservable).toFlowable(a_2.DROP),
    jobRetryPolicy,
    { error -> error is UnknownHostException || error is SocketTimeoutException }
)
