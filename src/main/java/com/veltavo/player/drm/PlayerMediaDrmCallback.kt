/*
 * Sends the player's DRM license and provisioning requests and reports each one as a network load.
 * Key requests enter through executeKeyRequest, which may refuse a renewal, and then
 * requestLicense posts the request built from the DRM config with OkHttp. Provisioning requests
 * are handed to the wrapped HttpMediaDrmCallback. Each request takes an id from
 * LoadEventInfo.getNewId(), which links its started event, its completed or error event and its
 * concluded event, and it also gets an instrumentation request flow that is completed or failed.
 * Failures are rethrown as MediaDrmCallbackException around a more specific DRM exception that
 * carries the system id and device unique id stored by the two setters.
 */
package com.veltavo.player.drm

import android.net.Uri

import androidx.media3.common.C
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.HttpDataSource
import androidx.media3.exoplayer.drm.ExoMediaDrm
import androidx.media3.exoplayer.drm.HttpMediaDrmCallback
import androidx.media3.exoplayer.drm.MediaDrmCallback
import androidx.media3.exoplayer.drm.MediaDrmCallbackException
import androidx.media3.exoplayer.source.LoadEventInfo

import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.common.events.NetworkRequestEvent
import com.veltavo.player.common.models.ExpirationReason
import com.veltavo.player.common.models.HTTPErrorContext
import com.veltavo.player.common.models.NetworkRequestDataType
import com.veltavo.player.common.models.NetworkRequestTrackType
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.events.EventPublisher
import com.veltavo.player.instrumentation.InstrumentationMonitor
import com.veltavo.player.instrumentation.InstrumentedComponent
import com.veltavo.player.utils.DefaultTimestampProvider
import com.veltavo.player.utils.ThreadUtils
import com.veltavo.player.utils.gzipDecompressOrNull
import com.veltavo.player.utils.drm.isInvalidDeviceUniqueId
import com.veltavo.player.utils.drm.isInvalidSystemId
import com.veltavo.player.utils.drm.toBase64String
import com.veltavo.player.utils.log.PLogger

import java.io.IOException
import java.util.UUID

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

import okhttp3.Headers
import okhttp3.OkHttpClient

/**
 * Implements ExoPlayer's MediaDrmCallback. Every event is published through
 * ThreadUtils.runOnMainThread rather than on the calling thread. The id fields are read only when
 * an error is built, so they show up in exceptions only if setSystemId and setDeviceUniqueId ran
 * first.
 */
class PlayerMediaDrmCallback(
    override val playerId: PlayerId,
    private val config: StreamInfo.DrmInfo,
    private val httpDefaultCallback: HttpMediaDrmCallback,
    private val eventPublisher: EventPublisher,
    private val okHttpClient: OkHttpClient,
    private val drmInstrumentationHelper: DrmInstrumentationHelper
) : MediaDrmCallback, InstrumentedComponent {

    /**
     * One entry of the license server's error list; only its code string is decoded.
     */
    @Serializable
    data class DrmLicenseError(
        val code: String
    )

    /**
     * Expected shape of a failed license response body, for example
     * {"errors":[{"code":"device_revoked"}]}.
     */
    @Serializable
    data class DrmLicenseResponse(
        val errors: List<DrmLicenseError>
    )

    companion object {
        private const val LOG_TAG = "PlayerMediaDrmCallback"
        /**
         * Only responses with this status have their body checked for a device_revoked error code.
         */
        private const val DEVICE_REVOKED_HTTP_STATUS_CODE = 400
    }

    /**
     * Ignoring unknown keys lets a body with extra fields still decode into DrmLicenseResponse.
     */
    private val json: Json = Json { ignoreUnknownKeys = true }

    /**
     * Raw id bytes, used only for the validity check before an identifier exception is chosen.
     */
    private var deviceUniqueId: ByteArray? = null
    /**
     * Stored trimmed by setSystemId, then checked with isInvalidSystemId and copied into exception
     * messages and fields.
     */
    private var systemId: String? = null
    /**
     * Base64 form of deviceUniqueId, used in messages and exceptions instead of the raw bytes.
     */
    private var deviceUniqueIdValue: String? = null

    /**
     * Returns a revoked-device exception only when all of these hold: a body exists, the status is
     * 400, the body decodes, and any error code equals device_revoked. A 400 with
     * {"errors":[{"code":"device_revoked"}]} yields the exception. The same body with status 403
     * yields null. Malformed JSON is logged and yields null, so the caller falls back to its
     * generic exception.
     */
    private fun createDeviceRevokedExceptionOrNull(
        exceptionMessage: String,
        exceptionHTTPErrorContext: HTTPErrorContext,
    ): DrmKeyRequestDeviceRevokedException? {
        val responseBody = exceptionHTTPErrorContext.responseBody ?: return null

        if (exceptionHTTPErrorContext.statusCode == DEVICE_REVOKED_HTTP_STATUS_CODE) {
            try {
                val response = json.decodeFromString<DrmLicenseResponse>(
                    responseBody
                )
                if (response.errors.any { it.code == "device_revoked" }) {
                    return DrmKeyRequestDeviceRevokedException(
                        message = exceptionMessage,
                        httpErrorContext = exceptionHTTPErrorContext,
                        systemId = systemId,
                        uniqueDeviceId = deviceUniqueIdValue
                    )
                }
            } catch (e: Exception) {
                // Parse failures are logged and swallowed, so a bad body never hides the original
                // license error.
                PLogger.e(LOG_TAG, e, "Failed to parse 400 status drm license request body.")
            }
        }
        return null
    }
    /**
     * Gives a chance to create a more exact exception based on
     * @see HttpDataSource.InvalidResponseCodeException
     */
    private fun createDrmProvisioningException(exception: MediaDrmCallbackException): MediaDrmCallbackException {
        // Only an InvalidResponseCodeException cause carries an HTTP status and body. Any other
        // cause leaves statusCode at -1 and body null.
        val cause = exception.cause
        val httpException = cause as? HttpDataSource.InvalidResponseCodeException
        val statusCode = httpException?.let { it.responseCode } ?: -1
        val body = httpException?.let { it.responseBody }?.let {
            // Tries to gzip-decompress the body first and falls back to reading the raw bytes as
            // UTF-8.
            it.gzipDecompressOrNull(Charsets.UTF_8) ?: String(it, Charsets.UTF_8)
        }

        val exceptionMessage = "Got provisioning response: code=$statusCode systemId=$systemId" +
            " uniqueDeviceId=$deviceUniqueIdValue"

        val exceptionHTTPErrorContext = HTTPErrorContext(
            statusCode = statusCode,
            url = exception.uriAfterRedirects.toString(),
            httpResponseBody = body
        )
        // With -1 no status was received, so the original cause is kept. With a real status, an
        // invalid device id or system id produces an identifier exception, and otherwise the
        // original cause is kept.
        val resultException = when (statusCode) {
            -1 ->
                // no HTTP response was received
                exception.cause
            else -> {
                if (deviceUniqueId.isInvalidDeviceUniqueId() || systemId.isInvalidSystemId()) {
                    // invalid device id or system id
                    DrmProvisioningInvalidIdentifierException(
                        message = exception.message,
                        httpErrorContext = exceptionHTTPErrorContext,
                        systemId = systemId,
                        uniqueDeviceId = deviceUniqueIdValue
                    )
                } else {
                    exception.cause
                }
            }
        }
        // final exception
        return MediaDrmCallbackException(
            exception.dataSpec,
            exception.uriAfterRedirects,
            exception.responseHeaders,
            exception.bytesLoaded,
            DrmProvisioningException(
                cause = resultException,
                message = exceptionMessage,
                httpErrorContext = exceptionHTTPErrorContext,
                systemId = systemId,
                uniqueDeviceId = deviceUniqueIdValue
            )
        )
    }

    /**
     * Builds the generic license failure for a response. It first asks
     * createDeviceRevokedExceptionOrNull, so a 400 with device_revoked becomes the more specific
     * revoked exception.
     */
    private fun createInvalidResponseException(
        request: okhttp3.Request,
        response: okhttp3.Response
    ): DrmKeyRequestInvalidResponseException {
        val body = response.body
        // OkHttp reports contentLength as -1 when the length is unknown, so the size in the
        // message can be -1.
        val exceptionMessage = "Got license response: code=${response.code} size= " +
            "${body?.contentLength()}"

        // body?.string() reads the body text, which is the input for the device_revoked check.
        val exceptionHTTPErrorContext = HTTPErrorContext(
            statusCode = response.code,
            url = request.url.toString(),
            httpResponseBody = body?.string()
        )

        val generalDeviceRevokedException = createDeviceRevokedExceptionOrNull(
            exceptionMessage,
            exceptionHTTPErrorContext,
        )

        return generalDeviceRevokedException
            ?: DrmKeyRequestInvalidResponseException(
                message = exceptionMessage,
                httpErrorContext = exceptionHTTPErrorContext,
                systemId = systemId,
                uniqueDeviceId = deviceUniqueIdValue
            )
    }

    /**
     * Chooses the exception for a non-successful license response and wraps it in a
     * MediaDrmCallbackException. It also publishes the error and concluded events for this load,
     * then returns the wrapper so requestLicense can fail the flow and throw.
     */
    private fun handleLicenseError(
        request: okhttp3.Request,
        response: okhttp3.Response,
        requestStartTimestamp: Long,
        triggeredBy: String?
    ): MediaDrmCallbackException {
        val statusCode = response.code
        val headers = response.headers
        val body = response.body

        val exceptionMessage = "Got license response: code=$statusCode systemId=$systemId" +
            " uniqueDeviceId=$deviceUniqueIdValue"

        // An invalid device id or system id takes precedence over the response content; otherwise
        // the device_revoked check and the generic fallback in createInvalidResponseException
        // apply.
        val resultException = when (statusCode) {
            -1 ->
                // no HTTP response was received
                createInvalidResponseException(request, response)
            else -> {
                if (deviceUniqueId.isInvalidDeviceUniqueId() || systemId.isInvalidSystemId()) {
                    // invalid device id or system id
                    DrmKeyRequestInvalidIdentifierException(
                        message = exceptionMessage,
                        httpErrorContext = HTTPErrorContext(
                            statusCode = response.code,
                            url = request.url.toString(),
                            httpResponseBody = response.body?.string()
                        ),
                        systemId = systemId,
                        uniqueDeviceId = deviceUniqueIdValue
                    )
                } else {
                    createInvalidResponseException(request, response)
                }
            }
        }

        // The OkHttp URL is turned back into an android Uri through its string form, because
        // DataSpec needs a Uri.
        val uri = Uri.parse(request.url.toString())
        val dataSpec = DataSpec.Builder()
            .setUri(uri)
            .setHttpRequestHeaders(emptyMap())
            .build()

        // No redirect URI is tracked on this path, so Uri.EMPTY is passed. bytesLoaded falls back
        // to 0 when there is no body.
        val callbackException = MediaDrmCallbackException(
            dataSpec,
            Uri.EMPTY,
            headers.toMultimap(),
            body?.contentLength() ?: 0L,
            resultException
        )

        // Uses requestStartTimestamp as the loadTaskId, so this error pairs with the
        // LoadStartedEvent published in requestLicense.
        publishLoadErrorAndLoadConcludedEvents(
            triggeredBy,
            requestStartTimestamp,
            request.url.host,
            callbackException,
            headers.toMultimap()
        )
        return callbackException
    }

    /**
     * Reads the successful license bytes; a null body gives an empty array. It completes the
     * instrumentation flow with those bytes, publishes completion events with the byte count, and
     * returns the bytes to ExoPlayer as the license.
     */
    private fun processLicenseRequestResponseBody(
        response: okhttp3.Response,
        requestFlowId: String?,
        requestStartTimestamp: Long,
        triggeredBy: String?
    ): ByteArray {
        val body = response.body
        val bodyBytes = body?.bytes() ?: ByteArray(0)
        requestFlowId?.run {
            drmInstrumentationHelper.completeRequestFlow(bodyBytes, requestFlowId)
        }
        publishLoadCompletionAndLoadConcludedEvents(
            requestId = triggeredBy,
            requestStartTimestamp,
            bodyBytes.size.toLong(),
            response.headers.toMultimap()
        )
        return bodyBytes
    }

    private fun publishLoadCompletionAndLoadConcludedEvents(
        requestId: String?,
        loadTaskId: Long,
        bytesLoaded: Long,
        responseHeaders: Map<String, List<String>>
    ) {
        // The timestamp is taken on the calling thread, so it marks when the load finished and not
        // when the main thread runs the posted block.
        val loadCompletedMsEventTimestampTicks = DefaultTimestampProvider.getNowMs()
        // Both events are posted in one block, so the completed event always comes before the
        // concluded event for the same loadTaskId.
        ThreadUtils.runOnMainThread {
            eventPublisher.publishEvent(
                NetworkRequestEvent.LoadCompletedEvent(
                    engineTriggeredEpochTimestampMs = loadCompletedMsEventTimestampTicks,
                    requestId = requestId,
                    loadTaskId = loadTaskId,
                    bytesLoaded = bytesLoaded,
                    bitrate = null,
                    responseHeaders = responseHeaders,
                    trackType = NetworkRequestTrackType.OTHER
                )
            )
            eventPublisher.publishEvent(
                NetworkRequestEvent.LoadConcludedEvent(
                    loadTaskId = loadTaskId
                )
            )
        }
    }

    /**
     * Error counterpart of publishLoadCompletionAndLoadConcludedEvents. It tags the load as DRM
     * data, and it also ends with a LoadConcludedEvent for the same loadTaskId.
     */
    private fun publishLoadErrorAndLoadConcludedEvents(
        requestId: String?,
        loadTaskId: Long,
        hostName: String? = null,
        ioException: IOException,
        responseHeaders: Map<String, List<String>> = emptyMap()
    ) {
        val loadCompletedMsEventTimestampTicks = DefaultTimestampProvider.getNowMs()
        ThreadUtils.runOnMainThread {

            eventPublisher.publishEvent(
                NetworkRequestEvent.LoadErrorEvent(
                    engineTriggeredEpochTimestampMs = loadCompletedMsEventTimestampTicks,
                    requestId = requestId,
                    loadTaskId = loadTaskId,
                    dataType = NetworkRequestDataType.DRM,
                    trackType = NetworkRequestTrackType.OTHER,
                    hostName = hostName,
                    error = ioException,
                    responseHeaders = responseHeaders
                )
            )

            eventPublisher.publishEvent(
                NetworkRequestEvent.LoadConcludedEvent(
                    loadTaskId = loadTaskId
                )
            )
        }
    }

    /**
     * Opens the event sequence for one DRM load. The loadTaskId passed here must match the later
     * completion or error call. The time arguments are C.TIME_UNSET because a DRM request has no
     * media time range.
     */
    private fun publishLoadStartedEvent(
        loadTaskId: Long,
        hostName: String? = null,
        requestUrl: String
    ) {
        val loadCompletedMsEventTimestampTicks = DefaultTimestampProvider.getNowMs()
        ThreadUtils.runOnMainThread {
            eventPublisher.publishEvent(
                NetworkRequestEvent.LoadStartedEvent(
                    loadCompletedMsEventTimestampTicks,
                    loadTaskId,
                    NetworkRequestDataType.DRM,
                    NetworkRequestTrackType.OTHER,
                    hostName,
                    requestUrl,
                    -1,
                    -1,
                    C.TIME_UNSET,
                    C.TIME_UNSET,
                    null
                )
            )
        }
    }

    @Throws(MediaDrmCallbackException::class)
    private fun requestLicense(request: ExoMediaDrm.KeyRequest): ByteArray {
        // The DRM config turns the opaque key request bytes into the OkHttp request, including its
        // URL and headers.
        val httpRequest = config.getLicenseRequest(request.data)

        PLogger.d("Posting license request: size=${request.data.size}")

        val requestHeaders: Headers = httpRequest.headers
        val requestUrl = httpRequest.url

        // The traceparent header, if present, becomes the requestId on completion and error
        // events; it is null when the header is absent.
        val triggerId = requestHeaders["traceparent"]
        // The new load id serves as the loadTaskId for every event of this request, despite the
        // variable's name.
        val requestStartTimestamp = LoadEventInfo.getNewId()

        var requestFlowId: String? = null
        val response: okhttp3.Response
        // Only IOException is caught here, which covers network failures from execute(). The flow
        // is failed only if startRequestFlow had already returned an id.
        try {
            publishLoadStartedEvent(
                requestStartTimestamp,
                requestUrl.host,
                requestUrl.toString()
            )
            requestFlowId = drmInstrumentationHelper.startRequestFlow(
                LOG_TAG,
                request,
                "drm.license",
                config.licenseServerUrl
            )
            val call = okHttpClient.newCall(httpRequest)
            response = call.execute()
        } catch (e: IOException) {
            requestFlowId?.run {
                drmInstrumentationHelper.failRequestFlow(e, requestFlowId, true)
            }
            val uri = Uri.parse(requestUrl.toString())
            val dataSpec = DataSpec.Builder()
                .setUri(uri)
                .setHttpRequestHeaders(emptyMap())
                .build()
            // Wraps the I/O failure as DrmKeyRequestIOException. No response exists, so the
            // headers are empty and bytesLoaded is 0.
            val callbackException = MediaDrmCallbackException(
                dataSpec,
                Uri.EMPTY,
                mapOf(),
                0L,
                DrmKeyRequestIOException(e.message, e)
            )
            // This error event is published with a null requestId, even when a traceparent header
            // was present.
            publishLoadErrorAndLoadConcludedEvents(null, requestStartTimestamp, requestUrl.host, callbackException)
            throw callbackException
        }

        val body = response.body
        PLogger.d("Got license response: code=${response.code} size= ${body?.contentLength()}")

        // isSuccessful covers statuses 200 through 299; anything else goes through
        // handleLicenseError, which has already published the events before the flow is failed and
        // the exception thrown.
        if (!response.isSuccessful) {
            val callbackException = handleLicenseError(
                request = httpRequest,
                response = response,
                requestStartTimestamp = requestStartTimestamp,
                triggeredBy = triggerId
            )
            requestFlowId?.run {
                drmInstrumentationHelper.failRequestFlow(callbackException, requestFlowId, true)
            }
            throw callbackException
        }

        return processLicenseRequestResponseBody(
            response = response,
            requestFlowId = requestFlowId,
            requestStartTimestamp = requestStartTimestamp,
            triggeredBy = triggerId
        )
    }

    /**
     * Entry point for ExoPlayer key requests. The uuid is not used; the license URL and request
     * come from config.
     */
    @Throws(MediaDrmCallbackException::class)
    override fun executeKeyRequest(uuid: UUID, encryptedRequest: ExoMediaDrm.KeyRequest): ByteArray {
        val licenseServerUrl = config.licenseServerUrl

        // this key request is skipped if this is a renewal request and the expiration reason is
        // entitlement.
        if (encryptedRequest.requestType == ExoMediaDrm.KeyRequest.REQUEST_TYPE_RENEWAL && config.expirationReason == ExpirationReason.ENTITLEMENT) {
            val uri = Uri.parse(licenseServerUrl)
            val dataSpec = DataSpec.Builder()
                .setUri(uri)
                .setHttpRequestHeaders(emptyMap())
                .build()
            val callbackException = MediaDrmCallbackException(
                dataSpec,
                dataSpec.uri,
                emptyMap(),
                0L,
                DrmRenewalKeyRequestCanceledException()
            )
            throw callbackException
        }

        PLogger.d("executeKeyRequest $licenseServerUrl")
        return requestLicense(encryptedRequest)
    }

    /**
     * Provisioning is delegated to httpDefaultCallback and wrapped in the same event and
     * instrumentation sequence as license requests. Both events and the flow use the provision
     * request's defaultUrl.
     */
    @Throws(MediaDrmCallbackException::class)
    override fun executeProvisionRequest(
        uuid: UUID,
        request: ExoMediaDrm.ProvisionRequest
    ): ByteArray {
        var requestFlowId: String? = null
        val requestStartTimestamp = LoadEventInfo.getNewId()

        try {
            publishLoadStartedEvent(
                requestStartTimestamp,
                Uri.parse(request.defaultUrl).host,
                request.defaultUrl
            )
            requestFlowId = drmInstrumentationHelper.startRequestFlow(
                LOG_TAG,
                request,
                "drm.provision",
                request.defaultUrl
            )

            // Only MediaDrmCallbackException is caught below; any other exception escapes with no
            // error event and no failed flow.
            val responseBytes = httpDefaultCallback.executeProvisionRequest(uuid, request)
            requestFlowId?.run {
                drmInstrumentationHelper.completeRequestFlow(responseBytes, requestFlowId)
            }
            // The delegate exposes no response headers or traceparent here, so an empty header map
            // and a null requestId are published.
            publishLoadCompletionAndLoadConcludedEvents(
                requestId = null,
                loadTaskId = requestStartTimestamp,
                bytesLoaded = responseBytes.size.toLong(),
                responseHeaders = mapOf()
            )
            return responseBytes
        } catch (e: MediaDrmCallbackException) {
            requestFlowId?.run {
                drmInstrumentationHelper.failRequestFlow(e, requestFlowId, true)
            }
            // The detailed exception is built before publishing, so the error event carries the
            // same exception that is thrown, while the headers come from the original exception.
            val detailedException: MediaDrmCallbackException = createDrmProvisioningException(e)
            val responseHeaders: Map<String, List<String>> = e.responseHeaders
            publishLoadErrorAndLoadConcludedEvents(
                requestId = null,
                loadTaskId = requestStartTimestamp,
                hostName = Uri.parse(request.defaultUrl).host,
                ioException = detailedException,
                responseHeaders = responseHeaders
            )
            throw detailedException
        }
    }

    /**
     * Returns the interface's default monitor unchanged.
     */
    override val instrumentationMonitor: InstrumentationMonitor?
        get() = super.instrumentationMonitor

    /**
     * Keeps the raw bytes for validity checks and a Base64 string for messages.
     */
    fun setDeviceUniqueId(deviceUniqueIdByteArray: ByteArray?) {
        deviceUniqueId = deviceUniqueIdByteArray
        deviceUniqueIdValue = deviceUniqueIdByteArray.toBase64String()
    }

    fun setSystemId(systemId: String?) {
        // Trimming means a system id with surrounding whitespace is stored and validated without
        // it; null stays null.
        this.systemId = systemId?.trim()
    }
}
