/*
 * Sends Nielsen DCR traffic over Retrofit. EMM pings go out once, and only their result is logged.
 * Event payloads are serialized, URL-encoded into a query parameter and handed to a retry queue
 * with exponential backoff. The queue's results come back through one subscription made at
 * construction, which logs each status code and reports 4xx and 5xx responses to telemetry when
 * telemetry is present.
 */
package com.veltavo.adtech.nielsen.dcr.repository

import com.veltavo.adtech.common.SchedulerProvider
import com.veltavo.adtech.common.enqueueOnWithPayload
import com.veltavo.adtech.common.extensions.compositeWith
import com.veltavo.adtech.common.network.ApiFactory
import com.veltavo.adtech.common.network.HttpRequestExponentialBackoffRetryPolicy
import com.veltavo.adtech.common.network.NetworkConnectionStateProvider
import com.veltavo.adtech.common.network.buildHttpRequestRetryQueueWithPayload
import com.veltavo.adtech.nielsen.dcr.domain.RegionalNielsenPayload
import com.veltavo.adtech.nielsen.dcr.domain.toNielsenTelemetryAddMetaData
import com.veltavo.adtech.nielsen.dcr.logger.NielsenLogger
import com.veltavo.adtech.nielsen.dcr.module.NielsenRepository
import com.veltavo.adtech.nielsen.dcr.telemetry.NielsenDCRTelemetry
import com.veltavo.adtech.nielsen.dcr.telemetry.NielsenTelemetryAdMetadata
import com.veltavo.adtech.nielsen.dcr.telemetry.NielsenTelemetryFields
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import com.damnhandy.uri.template.UriTemplate
import com.damnhandy.uri.template.MalformedUriTemplateException
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber

internal class NielsenRepositoryImpl(
    apiFactory: ApiFactory,
    networkConnectionStateProvider: NetworkConnectionStateProvider,
    private val nielsenLogger: NielsenLogger = NielsenLogger(),
    apiEndpoint: String,
    private val schedulerProvider: SchedulerProvider = SchedulerProvider.default,
    private val nielsenTelemetry: NielsenDCRTelemetry?
) : NielsenRepository {

    interface NielsenApi {

        @GET
        fun sendEMMPing(
            @Url url: String
        ): Single<Response<ResponseBody>>

        @GET
        fun sendNielsenEvent(
            @Url url: String
        ): Single<Response<ResponseBody>>
    }

    companion object {
        private const val STATUS_CODE_200 = 200
        private const val STATUS_CODE_299 = 299
        private const val STATUS_CODE_400 = 400
        private const val STATUS_CODE_599 = 599
    }
    /**
     * This guarantees a trailing slash so that appId starts a new path segment: "api/v1" and
     * "api/v1/" both become "api/v1/".
     */
    private val apiBaseUrl: String = cleanApiEndpointString(apiEndpoint)
    private val nielsenApi: NielsenApi = apiFactory.retrofit.create(NielsenApi::class.java)

    /**
     * The queue is built from the network connection stream and an exponential backoff policy, and
     * its values stream feeds the init subscription.
     */
    private val retryQueue = buildHttpRequestRetryQueueWithPayload<ResponseBody>(
        networkConnectionStateProvider.networkConnection,
        HttpRequestExponentialBackoffRetryPolicy()
    )
    private val disposables = CompositeDisposable()

    /**
     * The subscription is made at construction so the result of every enqueued event request is
     * handled on the main thread; errors on the stream itself are only logged.
     */
    init {
        retryQueue.values
            .observeOn(schedulerProvider.mainThread())
            .subscribe({ eventSource ->
                val (responseOrError, nielsenTelemetryAdMetaData, requestUrl) = eventSource
                handleResponse(responseOrError, requestUrl, nielsenTelemetryAdMetaData)
            }, { e -> Timber.e(e) })
            .compositeWith(disposables)
    }

    private fun cleanApiEndpointString(apiEndpoint: String) =
        if (apiEndpoint.endsWith("/")) {
            apiEndpoint
        } else {
            apiEndpoint + "/"
        }

    private fun handleResponse(
        response: Response<ResponseBody>,
        requestUrl: String,
        nielsenTelemetryAdMetaData: Any?
    ) {
        val statusCode: Int = response.code()
        nielsenLogger.logNielsenResponse(statusCode)
        // Every code is logged first. A 204 then only logs success, a 404 or 503 goes to telemetry
        // with the error body and metadata, and a 302 or 100 falls outside both ranges and is
        // warned about.
        when (statusCode) {
            in STATUS_CODE_200..STATUS_CODE_299 -> Timber.d("Success: $statusCode")
            in STATUS_CODE_400..STATUS_CODE_599 -> nielsenTelemetry?.logErrorWhenSendingNielsenPayload(
                statusCode,
                requestUrl,
                response.errorBody(),
                nielsenTelemetryAdMetaData as NielsenTelemetryAdMetadata
            )
            else -> Timber.w("Unexpected status code: $statusCode")
        }
    }

    override fun sendEMMPing(
        emmPingUrlTemplate: String,
        sessionId: String,
        callback: ((String) -> Unit)?
    ) {
        val emmPingUrl: String = try {
            // The whole template is lowercased before parsing, so a variable written as
            // {sessionId} matches the key "sessionid"; literal parts of the URL are lowercased
            // too.
            val emmPingUriTemplate = UriTemplate.fromTemplate(emmPingUrlTemplate.lowercase())
            emmPingUriTemplate.values["sessionid"] = sessionId
            emmPingUriTemplate.expand()
        } catch (e: MalformedUriTemplateException) {
            val msg = "Nielsen DCR EMM Ping url template was malformed: ${e.message}"
            Timber.e(msg)
            callback?.invoke(msg)
            // When the template is malformed, no ping is sent and the callback gets the message;
            // the callback is not invoked on any other path.
            return
        }

        // The ping bypasses the retry queue: it makes one attempt on the io scheduler and logs the
        // status code whatever it is.
        nielsenApi
            .sendEMMPing(emmPingUrl)
            .subscribeOn(schedulerProvider.io())
            .subscribe(
                { response -> nielsenLogger.logEmmPingResponse(emmPingUrl, response.code()) },
                { e -> Timber.e(e) }
            )
            .compositeWith(disposables)
    }

    override fun sendNielsenEvent(
        appId: String,
        sessionId: String,
        payload: RegionalNielsenPayload,
        nielsenTelemetryFields: NielsenTelemetryFields
    ) {

        // Unsupported payload subtypes rejected by toJson and encoding errors both end the call
        // with nothing sent. For example, "a b+" encodes to "a+b%2B" and then becomes "a%20b%2B";
        // a literal plus is already %2B, so the replace leaves it alone.
        val encodedPayload = try {
            // Spaces are sent as %20 rather than URLEncoder's '+'
            URLEncoder.encode(payload.toJson(), "UTF-8")
                .replace("+", "%20")
        } catch (e: UnsupportedEncodingException) {
            Timber.e("Error while serializing Nielsen payload: $e")
            return
        } catch (e: IllegalArgumentException) {
            Timber.e("Error while serializing Nielsen payload: $e")
            return
        }
        Timber.d(
            "Nielsen event called -" +
                " ContentType:${nielsenTelemetryFields.streamType}" +
                " EventType:${payload.type}" +
                " Event:${payload.event}" +
                " Position:${payload.position}"
        )
        nielsenLogger.logNielsenPayload(payload)

        // appId and sessionId are inserted as given, without encoding. With base "api/", app "A"
        // and session "S", the URL is "api/A/S/a?b=" followed by the encoded JSON.
        val fullUrl = "$apiBaseUrl$appId/$sessionId/a?b=$encodedPayload"

        // The Single is passed to the retry queue along with the telemetry metadata and the URL,
        // and both come back with its response in the init subscription.
        val request = nielsenApi.sendNielsenEvent(fullUrl)
            .subscribeOn(schedulerProvider.io())

        request.enqueueOnWithPayload(
            retryQueue,
            payload.toNielsenTelemetryAddMetaData(nielsenTelemetryFields),
            fullUrl
        )
    }
}
