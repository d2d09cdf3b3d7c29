/*
 * Resolves playback info for a content item: it builds a JSON request body, POSTs it through the
 * network client, and turns either the reply or the error into a ResolverResult delivered as an
 * RxJava Single. resolve first zips the ad-info JSON string with the user preferences, then
 * flatMaps into buildResolverResult, which runs as a coroutine bridged to Rx by rxSingle. Gson
 * serializes the request, while kotlinx.serialization decodes the response straight from the body
 * channel. Each stage (serialize, http.request, deserialize) is started on the instrumentation
 * monitor and then completed or failed. setPlayerId may be called only once per instance.
 */
package com.ralranex.player.bolt.pir.core

import com.google.gson.Gson

import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.PlaybackInfoFailedRequestInfo
import com.veltavo.player.common.models.PlaybackInfoRequestMetadata
import com.veltavo.player.common.models.PlaybackInfoResolver
import com.veltavo.player.common.models.ResolverResult
import com.veltavo.player.common.playbackinfo.capabilities.Capabilities
import com.veltavo.player.common.playbackinfo.capabilities.DeviceMediaCapabilities
import com.veltavo.player.common.playbackinfo.device.DeviceMetadataProvider
import com.veltavo.player.common.playbackinfo.location.LocationProvider
import com.veltavo.player.common.userpreferences.PlayerUserPreferencesData
import com.veltavo.player.common.userpreferences.PlayerUserPreferencesProvider
import com.veltavo.player.extension.createRetryConfig
import com.veltavo.player.featureconfig.ConfigType
import com.veltavo.player.featureconfig.FeatureConfigProvider
import com.veltavo.player.instrumentation.InstrumentationMonitor
import com.veltavo.player.instrumentation.InstrumentedComponent
import com.veltavo.player.instrumentation.model.MetadataOverride
import com.veltavo.player.utils.DefaultTimestampProvider
import com.ralranex.beam.network.client.NetworkClient
import com.ralranex.beam.network.request.Request
import com.ralranex.beam.network.retry.RetryConfiguration
import com.ralranex.beam.network.retry.RetryDelayStrategy
import com.ralranex.beam.network.response.NetworkResponse
import com.ralranex.beam.network.response.ResponseTypeInfo
import com.ralranex.player.bolt.pir.mapper.PlaybackInfoRequestMapper
import com.ralranex.player.bolt.pir.mapper.PlaybackInfoResponseMapper
import com.ralranex.player.bolt.pir.model.response.PlaybackInfoResponse
import com.ralranex.player.bolt.pir.utils.toPlaybackInfoFailedRequestInfo

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.decodeFromStream

import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.jvm.javaio.toInputStream

import kotlin.coroutines.EmptyCoroutineContext
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

import io.reactivex.rxjava3.core.Single

import kotlinx.coroutines.rx3.rxSingle

/**
 * Both locationProvider and playerUserPreferencesProvider may be null. Without a location
 * provider, the headers are built from a null location. Without a preferences provider, and with
 * no preferences passed to resolve, the empty preferences below are used.
 */
internal class BoltPlaybackInfoResolver(
    private val playbackInfoRequestMapper: PlaybackInfoRequestMapper,
    private val playbackInfoResponseMapper: PlaybackInfoResponseMapper,
    private val networkClient: NetworkClient,
    private val deviceMetadataProvider: DeviceMetadataProvider,
    private val advertInfoParamsManager: AdvertInfoParamsManager,
    private val appMetadataProvider: AppMetadataProvider,
    private val gson: Gson,
    private val playerUserPreferencesProvider: PlayerUserPreferencesProvider?,
    private val locationProvider: LocationProvider? = null,
) : PlaybackInfoResolver, InstrumentedComponent {

    /**
     * ignoreUnknownKeys lets the response carry fields that PlaybackInfoResponse does not declare
     * without failing decoding.
     */
    private val json: Json = Json { ignoreUnknownKeys = true }

    companion object {
        private const val LOG_TAG = "BoltPlaybackInfoResolver"

        /**
         *  Endpoint to request playback info.
         */
        private const val PLAYBACK_INFO_RESOLVER_REQUEST_PATH =
            "/playback-orchestrator/any/playback-orchestrator/v1/playbackInfo"

        /**
         * Key under which the request path is attached as an extra to the http.request flow.
         */
        private const val INSTRUMENTATION_EXTRAS_KEY_URL = "url"

        /**
         * Last-resort preferences, with audio, text and video all null, used when neither the
         * caller nor the provider supplies any.
         */
        private val EMPTY_PLAYER_PREFERENCES = PlayerUserPreferencesData(
            audio = null,
            text = null,
            video = null
        )
    }
    /**
     * Written only by setPlayerId and never reset, so it stays null until the first call.
     */
    private var _playerId: PlayerId? = null
    override val playerId: PlayerId?
        get() = _playerId

    /**
     * Throws IllegalStateException on any second call, even with the same id, so each player needs
     * its own resolver instance.
     */
    override fun setPlayerId(playerId: PlayerId) {
        if (_playerId != null) {
            throw IllegalStateException("Using the same BoltPlaybackInfoResolver instance to build multiple player instances is not supported. Ensure you are creating a new instance for each player instance.")
        }
        _playerId = playerId
    }

    override fun resolve(
        contentMetadata: ContentMetadata,
        capabilities: Capabilities,
        deviceMediaCapabilities: DeviceMediaCapabilities,
        playbackSessionId: String,
        isOfflinePlayback: Boolean,
        videoQuality: String?,
        playerUserPreferencesData: PlayerUserPreferencesData?,
        isPreload: Boolean,
    ): Single<ResolverResult> {
        val advertInfoParams =
            advertInfoParamsManager.getAdInfoParams(playbackSessionId = playbackSessionId,
                                                    contentMetadata = contentMetadata,
                                                    capabilities = capabilities)
        // Precedence: preferences passed by the caller win, then the provider's Single, then
        // EMPTY_PLAYER_PREFERENCES.
        val localPlayerUserPreferencesData: Single<PlayerUserPreferencesData>  = if (playerUserPreferencesData != null) {
            Single.just(playerUserPreferencesData)
        } else {
            playerUserPreferencesProvider?.playerUserPreferencesData ?: Single.just(EMPTY_PLAYER_PREFERENCES)
        }

        // zip emits only once both sources have emitted. If either one errors, the returned Single
        // errors and buildResolverResult is never reached, so no request is sent.
        val zipped = Single.zip(advertInfoParams, localPlayerUserPreferencesData) { adInfo: String, userPreferences: PlayerUserPreferencesData ->
            adInfo to userPreferences
        }
        return zipped.flatMap { (adInfoJsonStr, userPreferencesData) ->
            buildResolverResult(capabilities = capabilities,
                                contentMetadata = contentMetadata,
                                deviceMediaCapabilities = deviceMediaCapabilities,
                                playbackSessionId = playbackSessionId,
                                offlinePlayback = isOfflinePlayback,
                                playerUserPreferencesData = userPreferencesData,
                                isPreload = isPreload,
                                videoQuality = videoQuality,
                                advertisingInfoJsonStr = adInfoJsonStr
            )
        }
    }

    /**
     * Forces isOfflinePlayback to true and leaves playerUserPreferencesData and isPreload to the
     * default values that resolve declares in PlaybackInfoResolver.
     */
    override fun resolveToken(
        contentMetadata: ContentMetadata,
        capabilities: Capabilities,
        deviceMediaCapabilities: DeviceMediaCapabilities,
        playbackSessionId: String,
        videoQuality: String?,
    ): Single<ResolverResult> {
        return resolve(
            contentMetadata = contentMetadata,
            capabilities = capabilities,
            deviceMediaCapabilities = deviceMediaCapabilities,
            playbackSessionId = playbackSessionId,
            isOfflinePlayback = true,
            videoQuality = videoQuality
        )
    }

    /**
     * The opt-in covers typeOf(...).javaType, used below to describe the ByteReadChannel response
     * type.
     */
    @OptIn(ExperimentalStdlibApi::class)
    private fun buildResolverResult(
        capabilities: Capabilities,
        contentMetadata: ContentMetadata,
        deviceMediaCapabilities: DeviceMediaCapabilities,
        playbackSessionId: String,
        offlinePlayback: Boolean,
        playerUserPreferencesData: PlayerUserPreferencesData,
        isPreload: Boolean,
        videoQuality: String?,
        advertisingInfoJsonStr: String?,
    ): Single<ResolverResult> {
        // The block runs in a coroutine started when the Single is subscribed. With an empty
        // context, rxSingle uses Dispatchers.Default. Any exception thrown inside the block, for
        // example from serialization or decoding, is emitted as the Single's error.
        return rxSingle(EmptyCoroutineContext) {
            val serializedPlaybackInfoRequestJsonStr = getSerializedPlaybackInfoRequestPayload(
                capabilities = capabilities,
                contentMetadata = contentMetadata,
                deviceMediaCapabilities = deviceMediaCapabilities,
                playbackSessionId = playbackSessionId,
                videoQuality = videoQuality,
                isOfflinePlayback = offlinePlayback,
                playerUserPreferencesData = playerUserPreferencesData,
                isPreload = isPreload,
                advertisingInfoJsonStr = advertisingInfoJsonStr
            )

            // A null location is passed through when there is no location provider.
            val headers = BoltHeadersProvider.getHeaders(locationProvider?.getLocation())

            // The same resiliency config supplies both the request timeout and the per-error retry
            // policy for the PIR config type.
            val resiliencyConfig = FeatureConfigProvider.resiliencyConfig
            // Collects the details of every failed attempt made for this request.
            val playbackInfoFailedRequestInfos = mutableListOf<PlaybackInfoFailedRequestInfo>()
            // The body is a plain JSON string, but the response is typed as ByteReadChannel so the
            // bytes reach this class undecoded.
            val request = Request<ByteReadChannel>(
                method = Request.HttpMethod.POST,
                path = PLAYBACK_INFO_RESOLVER_REQUEST_PATH,
                headers = headers,
                body = serializedPlaybackInfoRequestJsonStr,
                requestTimeoutMillis = resiliencyConfig.getRequestTimeout(ConfigType.PIR),
                retryConfig = { attempt, error ->
                    playbackInfoFailedRequestInfos.add(toPlaybackInfoFailedRequestInfo(error))
                    resiliencyConfig.createRetryConfig(ConfigType.PIR, error)
                        ?: RetryConfiguration(maxRetries = 0, delayStrategy = RetryDelayStrategy.Static(0L))
                }
            )

            // Taken after serialization and before the first attempt, so the recorded start time
            // covers every retry and the network time but not the serialization.
            val flowStartTimeMs = DefaultTimestampProvider.getNowMs()

            // The flow is only started here. One of the two handlers below completes or fails it.
            instrumentationMonitor?.startFlow(
                component = LOG_TAG,
                flowName = "http.request",
                metadataOverride = MetadataOverride(contentMetadata, playbackSessionId),
                extras = mapOf(INSTRUMENTATION_EXTRAS_KEY_URL to request.path)
            )
            // The body is requested as ByteReadChannel and decoded here instead of by the network client.
            val responseType = typeOf<ByteReadChannel>()
            // ResponseTypeInfo carries the KClass, the Java Type and the KType of ByteReadChannel
            // so the client can hand the raw channel back.
            val response = networkClient.requestInternal<ByteReadChannel>(
                request,
                ResponseTypeInfo(ByteReadChannel::class, responseType.javaType, responseType)
            )
            // Both branches return a ResolverResult. A network failure therefore becomes a normal
            // emission, while an exception thrown inside the success handler escapes fold and
            // surfaces as the Single's error.
            response.fold(onSuccess = { networkResponse ->
                handlePlaybackInfoRequestSuccess(
                    response = networkResponse,
                    flowStartTimeMs = flowStartTimeMs,
                    contentMetadata = contentMetadata,
                    playbackInfoFailedRequestInfo = playbackInfoFailedRequestInfos)
            }, onFailure = { error ->
                handlePlaybackInfoRequestFailure(error,
                                                 flowStartTimeMs,
                                                 playbackInfoFailedRequestInfos)
            })
        }
    }

    /**
     * Device and app metadata are read at call time, inside the try. A failure in them, in the
     * mapper or in Gson marks the serialize flow as failed and is rethrown, so buildResolverResult
     * stops before any request is made.
     */
    private fun getSerializedPlaybackInfoRequestPayload(
        capabilities: Capabilities,
        contentMetadata: ContentMetadata,
        deviceMediaCapabilities: DeviceMediaCapabilities,
        playbackSessionId: String,
        videoQuality: String?,
        isOfflinePlayback: Boolean,
        playerUserPreferencesData: PlayerUserPreferencesData,
        isPreload: Boolean,
        advertisingInfoJsonStr: String?,
    ): String {
        return try {
            instrumentationMonitor?.startFlow(
                component = LOG_TAG,
                flowName = "serialize"
            )
            val serialized = gson.toJson(
                playbackInfoRequestMapper.getPlaybackInfoRequestPayload(
                    capabilities = capabilities,
                    contentMetadata = contentMetadata,
                    deviceMediaCapabilities = deviceMediaCapabilities,
                    playbackSessionId = playbackSessionId,
                    videoQuality = videoQuality,
                    deviceMetadata = deviceMetadataProvider.getDeviceMetadata(),
                    isOfflinePlayback = isOfflinePlayback,
                    playerUserPreferencesData = playerUserPreferencesData,
                    appMetadata = appMetadataProvider.getAppMetadata(),
                    isPreload = isPreload,
                    advertisingInfoJsonStr = advertisingInfoJsonStr
                )
            )
            instrumentationMonitor?.completeFlow("serialize")
            serialized
        } catch (e: Exception) {
            instrumentationMonitor?.failFlow("serialize", e, false)
            throw e
        }
    }

    /**
     * Fails the http.request flow and lets the response mapper build an error ResolverResult from
     * the throwable, the request start time and every failed attempt recorded by retryConfig.
     */
    private fun handlePlaybackInfoRequestFailure(
        throwable: Throwable,
        flowStartTimeMs: Long,
        playbackInfoFailedRequestInfo: List<PlaybackInfoFailedRequestInfo>,
    ): ResolverResult {
        instrumentationMonitor?.failFlow("http.request", throwable, false)
        return playbackInfoResponseMapper.handleError(throwable = throwable,
                                                      requestStartTimeMs = flowStartTimeMs,
                                                      playbackInfoFailedRequestInfo = playbackInfoFailedRequestInfo)
    }

    /**
     * The end time is taken before decoding, so deserialization time is not part of the request
     * duration. The trace id prefers traceparent over x-b3-traceid. Each header value is wrapped
     * in a list, and a null value becomes an empty list: for example {"a": "x"} becomes {"a":
     * ["x"]}.
     */
    @OptIn(kotlinx.serialization.ExperimentalSerializationApi::class)
    private fun handlePlaybackInfoRequestSuccess(
        response: NetworkResponse<ByteReadChannel>,
        flowStartTimeMs: Long,
        contentMetadata: ContentMetadata,
        playbackInfoFailedRequestInfo: List<PlaybackInfoFailedRequestInfo>,
    ): ResolverResult {
        val responseTimeMs = DefaultTimestampProvider.getNowMs()
        val requestMetaData = PlaybackInfoRequestMetadata(
            startTimeMs = flowStartTimeMs,
            endTimeMs = responseTimeMs,
            id = response.headers["traceparent"] ?: response.headers["x-b3-traceid"],
            url = response.url,
            responseHeaders = response.headers.mapValues { (_, value) -> listOfNotNull(value) },
            playbackInfoFailedRequestInfo = playbackInfoFailedRequestInfo
        )
        // http.request is completed before deserialize starts, so a later decoding failure is
        // reported only on the deserialize flow.
        instrumentationMonitor?.completeFlow("http.request")
        instrumentationMonitor?.startFlow(
            component = LOG_TAG,
            flowName = "deserialize"
        )
        // Failures while decoding or mapping the response fail the deserialize flow and are
        // rethrown, so the caller receives them as the Single's error rather than as an error
        // ResolverResult.
        val resolverResult = try {
            // Decode the response body directly from the channel's input stream.
            val inputStream = response.content.toInputStream(null)
            // The inner finally closes the stream whether or not decoding throws. Any
            // exception still reaches the outer catch.
            val result: PlaybackInfoResponse = try {
                json.decodeFromStream(PlaybackInfoResponse.serializer(), inputStream)
            } finally {
                inputStream.close()
            }
            // The request metadata built above, including the failed attempts, travels with the
            // mapped result.
            playbackInfoResponseMapper.convertToResolverResult(
                playbackInfoResponse = result,
                contentMetadata = contentMetadata,
                playbackInfoRequestMetadata = requestMetaData)
        } catch (e: Exception) {
            instrumentationMonitor?.failFlow("deserialize", e, false)
            throw e
        }
        instrumentationMonitor?.completeFlow("deserialize")
        return resolverResult
    }
}
