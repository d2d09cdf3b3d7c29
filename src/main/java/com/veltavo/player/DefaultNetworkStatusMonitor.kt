/*
 * Checks whether a server can be reached by sending a GET to the configured status-check URL and
 * exposing the coroutine request as an RxJava Single. Success emits true. Failure never emits
 * false; the Single errors with ConnectToServerRequestFailureException instead. The request is
 * built when canConnectToServer is called, but rxSingle sends it only on subscription, and each
 * subscription sends a new request.
 */
package com.veltavo.player

import android.annotation.SuppressLint
import android.content.Context
import com.veltavo.player.featureconfig.FeatureConfigProvider
import com.veltavo.player.featureconfig.NetworkStatusMonitorConfig
import com.veltavo.player.networkstatusmonitor.BaseNetworkStatusMonitor
import com.veltavo.player.networkstatusmonitor.ConnectToServerRequestFailureException
import com.veltavo.player.networkstatusmonitor.NoServerUrlAvailableException
import com.ralranex.beam.network.client.NetworkClient
import com.ralranex.beam.network.error.NetworkResponseException
import com.ralranex.beam.network.request.Request
import com.ralranex.beam.network.response.ResponseTypeInfo
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.reflect.jvm.javaType
import kotlin.reflect.typeOf
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.rx3.rxSingle

@SuppressLint("CheckResult")
internal class DefaultNetworkStatusMonitor(
    private val networkClient: NetworkClient,
    config: NetworkStatusMonitorConfig? = null,
    context: Context
) : BaseNetworkStatusMonitor(context) {

    /**
     * Lazy, so the fallback default config is read at the first check, not when the monitor is
     * constructed.
     */
    private val lazyConfig by lazy { config ?: FeatureConfigProvider.defaultNetworkStatusMonitorConfig }

    override fun canConnectToServer(): Single<Boolean> {
        // With no URL, NoServerUrlAvailableException is returned through Single.error and no request is
        // made.
        val requestUrl = lazyConfig.networkStatusCheckUrl ?: return Single.error(NoServerUrlAvailableException())
        val networkRequest = Request<Unit>(
                method = Request.HttpMethod.GET,
                path = requestUrl,
                requestTimeoutMillis = lazyConfig.networkStatusCheckTimeoutMs
        )
        // With no dispatcher in the context, rxSingle runs the block on Dispatchers.Default. An
        // exception thrown inside the block becomes the Single's error.
        return rxSingle(EmptyCoroutineContext) {
            val responseType = typeOf<Unit>()
            // The status code is present only for NetworkResponseException, and its cause is
            // preferred over the exception itself. The last flag is true only for 400 to 505: 404
            // and 503 give true, while 510 or a null status (no response) give false, because null
            // is never in the range.
            networkClient.requestInternal(
                    networkRequest,
                    ResponseTypeInfo(Unit::class, responseType.javaType, responseType)
            ).fold(
                    onFailure = {
                        val e = it as? NetworkResponseException
                        val statusCode = e?.status
                        val message = "Network connection check failed, status code: $statusCode url: $requestUrl"
                        throw ConnectToServerRequestFailureException(
                                message,
                                e?.cause ?: it,
                                statusCode in 400..505
                        )
                    },
                    onSuccess = { true }
            )
        }
    }
}
