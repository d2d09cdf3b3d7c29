/*
 * Sends regional Nielsen DCR payloads and EMM pings as HTTP GET requests through Retrofit. The
 * base URL gets a trailing slash once, at construction. Each event send is wrapped as a job on a
 * retry queue, built from the network-connection state flow and an IO scope. The job returns a
 * NielsenDcrRetryQueueResult that carries the response and the event context. The queue's callback
 * unpacks that result into handleResponse, which reports 4xx and 5xx codes to telemetry. EMM pings
 * skip the queue: the template is expanded with the session id, sent once, and any failure is only
 * logged, or passed to onError when the template is malformed.
 */
package com.veltavo.adtech.sdk.nielsen.dcr.repository

import com.veltavo.adtech.common.network.ApiFactory
import com.veltavo.adtech.common.network.NetworkConnectionStateProvider
import com.veltavo.adtech.sdk.nielsen.dcr.domain.RegionalNielsenPayload
import com.veltavo.adtech.sdk.nielsen.dcr.telemetry.NielsenTelemetry
import com.veltavo.adtech.sdk.nielsen.dcr.telemetry.events.NielsenTelemetryMetadata
import com.veltavo.player.common.models.StreamMode
import com.ralranex.adtech.common.Position

import com.damnhandy.uri.template.MalformedUriTemplateException
import com.damnhandy.uri.template.UriTemplate

import java.net.URLEncoder
import java.util.Locale

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.rx2.asFlow

import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

import timber.log.Timber

class NielsenDcrPluginRepositoryImpl(
    apiFactory: ApiFactory,
    apiEndpoint: String,
    private val telemetry: NielsenTelemetry?,
    private val nielsenApi: NielsenApi = apiFactory.retrofit.create(NielsenApi::class.java),
    networkConnectionStateProvider: NetworkConnectionStateProvider,
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) : NielsenDcrPluginRepository {

    /**
     * Codes from 400 to 599 inclusive count as failed sends worth reporting.
     */
    companion object {
        private const val STATUS_CODE_400 = 400
        private const val STATUS_CODE_599 = 599
    }

    /**
     * Computed once so that appending appId always leaves exactly one separator, e.g. "api/v1"
     * becomes "api/v1/".
     */
    private val apiBaseUrl: String = cleanApiEndpointString(apiEndpoint)
    /**
     * With SupervisorJob, one failing child coroutine does not cancel the scope, so later queued
     * requests can still run.
     */
    private val ioScope = CoroutineScope(SupervisorJob() + ioDispatcher)
    /**
     * The RxJava connection observable is turned into a Flow for the queue; the callback passes
     * each result's fields to handleResponse.
     */
    private val retryQueue: HttpRetryQueueWithPayloadFlow<ResponseBody> = buildHttpRequestRetryQueueWithPayloadFlow(
        networkConnectionStateProvider.networkConnection.asFlow(),
        ioScope,
        { result ->
            handleResponse(result.response, result.event, result.position, result.requestUrl, result.telemetryMetadata)
        },
    )

    @Suppress("LongParameterList")
    override suspend fun sendNielsenEvent(
        appId: String,
        sessionId: String,
        payload: RegionalNielsenPayload,
        mode: StreamMode,
        metadata: NielsenTelemetryMetadata,
    ) {
        // If encoding throws IllegalArgumentException, the error is logged and the event is
        // dropped without any request.
        val encodedPayload = try {
            URLEncoder.encode(payload.toJson(), "UTF-8")
                .replace("+", "%20") // replace url-encoded spaces with %20
        } catch (e: IllegalArgumentException) {
            Timber.e("Error while serializing Nielsen payload: $e")
            return
        }

        Timber.d("Nielsen event called - StreamMode:$mode EventType:${payload.type} Event:${payload.event} Position:${payload.position}")
        Timber.d("Event Payload ${payload.toJson()}")

        // For base "api/", appId "A" and session "S", this gives "api/A/S/a?b=" followed by the
        // encoded JSON.
        val url = apiBaseUrl + appId + "/" + sessionId + "/a?b=" + encodedPayload
        // The block does the GET and wraps the response with the payload's event, position, URL
        // and metadata, which handleResponse needs for logging and telemetry.
        retryQueue.enqueue {
            val response = nielsenApi.sendNielsenEvent(url = url)
            NielsenDcrRetryQueueResult(
                response = response,
                event = payload.event,
                position = payload.position,
                requestUrl = url,
                telemetryMetadata = metadata)
        }
    }

    override suspend fun sendEMMPing(
        emmPingUrlTemplate: String,
        sessionId: String,
        onError: ((String) -> Unit)?,
    ) {
        // With a malformed template, the message goes to onError if one is given, and no request
        // is made.
        val emmPingUrl = try {
            getEMMPingURL(emmPingUrlTemplate, sessionId)
        } catch (e: MalformedUriTemplateException) {
            val message = "Nielsen DCR EMM Ping url template was malformed: ${e.message}"
            Timber.e(message)
            onError?.invoke(message)
            return
        }
        // Any exception from the call is caught and logged. The response code is only logged, and
        // onError is not called on this path.
        try {
            val response = nielsenApi.sendEMMPing(url = emmPingUrl)
            val code = response.code()
            Timber.d("EMM Ping response: $code for url: $emmPingUrl")
        } catch (e: Exception) {
            Timber.e("Error sending EMM ping: ${e.message}")
        }
    }

    private fun getEMMPingURL(emmPingUrlTemplate: String, sessionId: String): String {
        // The whole template is lowercased, literal parts included, so a variable written as
        // {SessionId} matches the key "sessionid". The session id value itself keeps its case.
        var urlTemplateString = emmPingUrlTemplate.lowercase(Locale.ROOT)
        val urlTemplate = UriTemplate.fromTemplate(urlTemplateString)
        urlTemplate.values.put("sessionid", sessionId)
        return urlTemplate.expand()
    }

    private fun cleanApiEndpointString(apiEndpoint: String) =
        if (apiEndpoint.endsWith('/')) {
            apiEndpoint
        } else {
            apiEndpoint.plus("/")
        }

    /**
     * Only codes 400..599 reach telemetry, and nothing is reported when telemetry is null. Other
     * codes are just logged.
     */
    private fun handleResponse(response: Response<ResponseBody>, event: RegionalNielsenPayload.NielsenEvent, position: Position, requestUrl: String, telemetryMetadata: NielsenTelemetryMetadata) {
        val code = response.code()
        Timber.d("Nielsen payload response: $code for event: $event at position: $position")
        if (code in STATUS_CODE_400..STATUS_CODE_599) {
            telemetry?.logErrorWhenSendingNielsenPayload(code, requestUrl, response.errorBody(), telemetryMetadata)
        }
    }

    /**
     * Returning Response means HTTP error codes come back as values for the caller to inspect
     * instead of being thrown.
     */
    interface NielsenApi {

        @SuppressWarnings("Detekt.FunctionMaxLength")
        @GET
        suspend fun sendNielsenEvent(@Url url: String): Response<ResponseBody>

        @GET
        suspend fun sendEMMPing(@Url url: String): Response<ResponseBody>
    }
}
