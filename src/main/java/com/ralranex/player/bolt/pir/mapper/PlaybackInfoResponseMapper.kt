/*
 * Converts a playback-info response into a resolver result for the player, and converts a failed
 * request into an error result. convertToResolverResult builds a Playable through getPlayable.
 * getPlayable first creates one extras map, then builds a primary StreamInfo and, when present, a
 * fallback StreamInfo from the nested fallback response; both write into that same map. Each
 * StreamInfo pulls its stream mode, media type, DRM, periods, end-credits time, session features
 * and markers from the private helpers. handleError collects HTTP and tracing details, then tries
 * to decode the network error body so it can choose a specific error code.
 */
package com.ralranex.player.bolt.pir.mapper

import com.veltavo.player.common.core.ContentTime
import com.veltavo.player.common.errors.ApiErrorCode
import com.veltavo.player.common.models.AnnotationType
import com.veltavo.player.common.models.CdnInfo
import com.veltavo.player.common.models.CdnProvider
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.DrmSchema
import com.veltavo.player.common.models.HTTPErrorContext
import com.veltavo.player.common.models.MediaRepresentationType
import com.veltavo.player.common.models.Playable
import com.veltavo.player.common.models.PlaybackInfoFailedRequestInfo
import com.veltavo.player.common.models.PlaybackInfoRequestMetadata
import com.veltavo.player.common.models.PlaybackSessionConfig
import com.veltavo.player.common.models.ResolverResult
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.common.models.StreamMode
import com.veltavo.player.common.models.StreamProvider
import com.veltavo.player.common.models.TimedVideoMarker
import com.veltavo.player.model.response.BoltPlaybackApiError
import com.veltavo.player.utils.DefaultTimestampProvider
import com.veltavo.player.utils.parseToExpirationReason
import com.ralranex.beam.network.error.NetworkResponseException
import com.ralranex.player.bolt.pir.model.response.AudioTrack
import com.ralranex.player.bolt.pir.model.response.Capability
import com.ralranex.player.bolt.pir.model.response.DefaultTrack
import com.ralranex.player.bolt.pir.model.response.PlaybackInfoResponse
import com.ralranex.player.bolt.pir.model.response.Schemes
import com.ralranex.player.bolt.pir.model.response.TextTrack
import com.ralranex.player.bolt.pir.model.response.Track
import com.ralranex.player.bolt.pir.model.response.VideoItem
import com.ralranex.player.bolt.pir.utils.parseISO8601DateTimeToMs
import com.ralranex.player.bolt.pir.utils.toPlaybackInfoFailedRequestInfo

import kotlinx.serialization.json.Json

import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Holds no per-call state apart from the lenient JSON decoder; boltErrorMapper is used only by
 * handleError, to turn a decoded API error into an ApiErrorCode.
 */
internal class PlaybackInfoResponseMapper(
    private val boltErrorMapper: BoltErrorMapper,
) {
    /**
     * The upper-case values are what mapToPIRStreamMode writes into extras; the response's
     * lower-case mode strings map onto them.
     */
    public enum class PIRStreamMode(public val value: String) {
        VOD("VOD"),
        LIVE("LIVE"),
        QUICK_VOD("QUICKVOD"),
        FULL_EVENT_REPLAY("FULLEVENTREPLAY"),
    }

    /**
     * ignoreUnknownKeys lets error bodies with extra fields still decode into
     * BoltPlaybackApiError; other mismatches still throw and are caught in findErrorException.
     */
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * Shared by all four track converters; the map is empty when the track has no tag, otherwise
     * it holds the single tag entry.
     */
    private fun buildAdditionalProperties(track: Track): Map<String, String> {
        val additionalProperties = mutableMapOf<String, String>()
        track.tag?.let { tagValue -> additionalProperties["PIR_TRACK_ADDITIONAL_PROPERTIES_TAG_KEY"] = tagValue }
        return additionalProperties
    }

    /**
     * Returns either a decoded BoltPlaybackApiError or the original throwable, so handleError can
     * branch on the runtime type. Only NetworkResponseException bodies are decoded; if decoding
     * throws, the exception is swallowed and the throwable itself comes back.
     */
    private fun findErrorException(throwable: Throwable): Any {
        var e: Any = throwable
        if (throwable is NetworkResponseException) {
            e = try {
                json.decodeFromString(BoltPlaybackApiError.serializer(), throwable.body)
            } catch (exception: Exception) {
                throwable
            }
        }
        return e
    }

    /**
     * The top-level cdn fields become the primary provider, and the alternates keep the order they
     * have in the response.
     */
    private fun getCdnInfo(playbackInfoResponse: PlaybackInfoResponse) =
        with(playbackInfoResponse.cdn) {
            CdnInfo(
                primary = CdnProvider(
                    traceName = this.provider,
                    domains = this.providerDomains,
                ),
                alternates = this.alternates.map { alternate ->
                    CdnProvider(
                        traceName = alternate.provider,
                        domains = alternate.providerDomains,
                    )
                },
            )
        }

    /**
     * Null when the response has no drm block. The license URL comes only from the Widevine scheme
     * and is an empty string when that scheme is missing; isMultiSession is always false here.
     */
    private fun getDrmInfo(
        playbackInfoResponse: PlaybackInfoResponse,
    ): StreamInfo.DrmInfo? =
        playbackInfoResponse.drm?.let { drm ->
            StreamInfo.DrmInfo(
                licenseServerUrl = drm.schemes?.widevine?.licenseUrl ?: "",
                isMultiSession = false,
                schema = getDrmSchema(drm.schemes),
                expirationReason = drm.expirationReason.parseToExpirationReason(),
                expirationDateUtcMs = drm.expirationDate.parseISO8601DateTimeToMs(),
            )
        }

    /**
     * WIDEVINE only when schemes exist and carry a widevine entry; both a null schemes and a
     * schemes without widevine give NONE.
     */
    private fun getDrmSchema(schemes: Schemes?): DrmSchema {
        return schemes?.let {
            if (it.widevine != null) {
                DrmSchema.WIDEVINE
            } else {
                DrmSchema.NONE
            }
        } ?: run {
            DrmSchema.NONE
        }
    }

    /**
     * Built once per Playable and shared by the primary and fallback stream infos; getPeriods adds
     * stream-tag keys to it later. All stream-mode values here come from the primary response.
     * Example: streamMode "quickvod" stores "QUICKVOD" under the mapped key, "quickvod" under the
     * original key, and replayMetadataEnabled true.
     */
    private fun getExtras(
        playbackInfoResponse: PlaybackInfoResponse,
        contentMetadata: ContentMetadata,
    ): MutableMap<String, Any> {
        val extras = mutableMapOf<String, Any>()
        extras["PIR_STREAM_MODE_EXTRAS_KEY"] =
            mapToPIRStreamMode(playbackInfoResponse.manifest.streamMode)
        extras["PIR_ORIGINAL_STREAM_MODE_EXTRAS_KEY"] =
            playbackInfoResponse.manifest.streamMode
        extras["DVR_ENABLED"] =
            isDVREnabled(playbackInfoResponse, contentMetadata)
        // The comparison is exact and case-sensitive, so only the lower-case strings "quickvod"
        // and "fulleventreplay" enable replay metadata.
        extras["replayMetadataEnabled"] = playbackInfoResponse.manifest.streamMode == PIR_STREAM_MODE_QUICK_VOD ||
            playbackInfoResponse.manifest.streamMode == PIR_STREAM_MODE_FULL_EVENT_REPLAY
        // Each watermark field is added only when present, so readers of extras must treat a
        // missing key as an absent value.
        playbackInfoResponse.watermark?.provider?.let {
            extras["watermark_provider"] = it
        }

        playbackInfoResponse.watermark?.accessToken?.let {
            extras["watermark_access_token"] = it
        }
        playbackInfoResponse.watermark?.heartbeatUrl?.let {
            extras["watermark_heartbeat_url"] = it
        }
        playbackInfoResponse.watermark?.imageUrl?.let {
            extras["watermark_image_url"] = it
        }
        playbackInfoResponse.timelineSessionMarkerId?.run {
            extras["TIMELINE_SESSION_MARKER_ID_EXTRAS_KEY"] = this
        }
        return extras
    }

    /**
     * The loop only writes into extras and does not affect the returned periods. The key depends
     * on streamInfoType, so a fallback tag never overwrites the primary one. If several main items
     * carry a non-empty streamTag, the last one wins; empty values are skipped.
     */
    private fun getPeriods(
        playbackInfoResponse: PlaybackInfoResponse,
        streamInfoType: StreamInfo.Type,
        extras: MutableMap<String, Any>,
    ): List<StreamInfo.Period> {
        // Verify if there's a stream tag reporting property in main video item
        playbackInfoResponse.videos.forEach { videoItem ->
            if (videoItem.type == PERIOD_TYPE_MAIN) {
                videoItem.reportingProperties
                    ?.firstOrNull {
                        it.name == REPORTING_PROPERTIES_STREAM_TAG
                    }?.let {
                        if (it.value.isNotEmpty()) {
                            extras[streamInfoType.toExperimentExtrasKey()] = it.value
                        }
                    }
            }
        }
        // One period per video item in response order, whatever the item's type.
        val inherentPeriods = playbackInfoResponse.videos.map { videoItem ->
            videoItem.toPeriod()
        }
        return inherentPeriods
    }

    /**
     * The shared extras must exist before getStreamInfo runs, because getPeriods writes stream
     * tags into the same map that the Playable returns. Playable-level fields such as markers,
     * timeline payload and CDN info are taken from the primary stream only.
     */
    private fun getPlayable(
        playbackInfoResponse: PlaybackInfoResponse,
        contentMetadata: ContentMetadata,
    ): Playable {
        val streamInfos = mutableListOf<StreamInfo>()
        val sharedExtras = getExtras(playbackInfoResponse, contentMetadata)
        val streamInfo = getStreamInfo(
            playbackInfoResponse,
            StreamInfo.Type.PRIMARY,
            contentMetadata,
            sharedExtras,
        )
        streamInfos += streamInfo

        // The fallback is itself a full response, so it goes through the same helpers with the
        // same content metadata; its stream tag lands under the FALLBACK key.
        playbackInfoResponse.fallback?.run {
            streamInfos += getStreamInfo(
                playbackInfoResponse = this,
                type = StreamInfo.Type.FALLBACK,
                contentMetadata = contentMetadata,
                extras = sharedExtras,
            )
        }
        return Playable(
            contentId = contentMetadata.id,
            streamInfos = streamInfos,
            videoAboutToEndMs = streamInfo.videoAboutToEndMs,
            timelinePayload = streamInfo.timelinePayload,
            extras = sharedExtras,
            playbackSessionConfig = streamInfo.playbackSessionConfig,
            videoMarkers = streamInfo.videoMarkers,
            isComposite = playbackInfoResponse.isComposite,
            cdnInfo = getCdnInfo(playbackInfoResponse),
        )
    }

    /**
     * Null when the response has no capabilities; an empty capabilities list still yields a config
     * with no features.
     */
    private fun getPlaybackSessionConfig(playbackInfoResponse: PlaybackInfoResponse) =
        playbackInfoResponse.capabilities?.map {
            it.toPlaybackSessionConfigFeature()
        }?.let { features ->
            PlaybackSessionConfig(
                features = features,
            )
        }

    /**
     * Turns one response, primary or fallback, into a StreamInfo; the type is passed through and
     * also selects the extras key that getPeriods uses for the stream tag.
     */
    private fun getStreamInfo(
        playbackInfoResponse: PlaybackInfoResponse,
        type: StreamInfo.Type,
        contentMetadata: ContentMetadata,
        extras: MutableMap<String, Any>,
    ): StreamInfo {
        return with(playbackInfoResponse) {
            StreamInfo(
                url = manifest.url,
                streamMode = getStreamMode(playbackInfoResponse, contentMetadata),
                mediaRepresentationType = getStreamType(playbackInfoResponse),
                drm = if (drm != null) getDrmInfo(playbackInfoResponse) else null,
                cdn = cdn.provider,
                provider = StreamProvider.BOLT,
                periods = getPeriods(
                    playbackInfoResponse = playbackInfoResponse,
                    streamInfoType = type,
                    extras = extras,
                ),
                videoAboutToEndMs = getVideoAboutToEndMs(playbackInfoResponse),
                timelinePayload = ssaiInfo,
                playbackSessionConfig = getPlaybackSessionConfig(playbackInfoResponse),
                videoMarkers = getVideoMarkersInfo(playbackInfoResponse),
                type = type,
                entitledUntilDateUtcMs = entitledUntilDate.parseISO8601DateTimeToMs(),
                playlistId = playlistId,
            )
        }
    }

    /**
     * Only the exact string "live" takes initialStreamMode from the content metadata; every other
     * value, including "quickvod" and "fulleventreplay", becomes Vod.
     */
    private fun getStreamMode(
        playbackInfoResponse: PlaybackInfoResponse,
        contentMetadata: ContentMetadata,
    ): StreamMode =
        if (playbackInfoResponse.manifest.streamMode == STREAM_MODE_LIVE) {
            contentMetadata.initialStreamMode
        } else {
            StreamMode.Vod
        }

    /**
     * Both sides are lower-cased with Kotlin's locale-independent lowercase(), so "Dash" or "hls"
     * match too; any other format becomes OTHER.
     */
    private fun getStreamType(playbackInfoResponse: PlaybackInfoResponse): MediaRepresentationType {
        return with(playbackInfoResponse.manifest.format.lowercase()) {
            when (this) {
                "DASH".lowercase() -> MediaRepresentationType.DASH
                "HLS".lowercase() -> MediaRepresentationType.HLS
                else -> MediaRepresentationType.OTHER
            }
        }
    }

    /**
     * Scans video items, then their annotations, in order, and returns the start of the first
     * end-credits annotation in milliseconds. Example: start 1234.5 gives 1234500. Returns null
     * when there is no such annotation.
     */
    private fun getVideoAboutToEndMs(
        playbackInfoResponse: PlaybackInfoResponse,
    ): Long? {
        playbackInfoResponse.videos.forEach { videoItem ->
            videoItem.annotations?.forEach { annotation ->
                if (mapToAnnotationType(annotation.type) == AnnotationType.END_CREDITS) {
                    return secondsToMilliSeconds(annotation.start)
                }
            }
        }
        return null
    }

    /**
     * Every annotation becomes a marker, including ones mapped to UNKNOWN, in
     * video-then-annotation order; nothing is filtered out.
     */
    private fun getVideoMarkersInfo(
        playbackInfoResponse: PlaybackInfoResponse,
    ): List<TimedVideoMarker> {
        val timedVideoMarkers = mutableListOf<TimedVideoMarker>()
        playbackInfoResponse.videos.forEach { videoItem ->
            videoItem.annotations?.forEach { annotation ->
                val timedVideoMarker = TimedVideoMarker(
                    type = mapToAnnotationType(annotation.type),
                    start = ContentTime(secondsToMilliSeconds(annotation.start)),
                    label = annotation.label,
                    end = ContentTime(secondsToMilliSeconds(annotation.end)),
                    secondaryType = annotation.secondaryType,
                )
                timedVideoMarkers += timedVideoMarker
            }
        }
        return timedVideoMarkers
    }

    /**
     * Only Channel and StartOverLive consult the manifest's enableDVR, which defaults to true when
     * missing; every other mode reports true. Those two modes can appear only when the manifest
     * mode is "live", because getStreamMode passes the metadata's mode through only then.
     */
    private fun isDVREnabled(
        playbackInfoResponse: PlaybackInfoResponse,
        contentMetadata: ContentMetadata,
    ): Boolean {
        return when (getStreamMode(playbackInfoResponse, contentMetadata)) {
            StreamMode.Channel,
            StreamMode.StartOverLive,
            -> {
                playbackInfoResponse.manifest.enableDVR ?: true
            }

            else -> true
        }
    }

    /**
     * Exact, case-sensitive match against the companion constants; any other string, including a
     * differently cased one, becomes UNKNOWN.
     */
    private fun mapToAnnotationType(type: String): AnnotationType =
        when {
            type == ANNOTATION_TYPE_SKIP -> {
                AnnotationType.SKIP
            }

            type == ANNOTATION_TYPE_END_CREDITS -> {
                AnnotationType.END_CREDITS
            }

            else -> {
                AnnotationType.UNKNOWN
            }
        }

    /**
     * Example: "fulleventreplay" gives "FULLEVENTREPLAY", while "vod" or any unrecognised mode
     * gives "VOD".
     */
    private fun mapToPIRStreamMode(streamMode: String): String =
        when (streamMode) {
            PIR_STREAM_MODE_LIVE -> PIRStreamMode.LIVE.value
            PIR_STREAM_MODE_QUICK_VOD -> PIRStreamMode.QUICK_VOD.value
            PIR_STREAM_MODE_FULL_EVENT_REPLAY -> PIRStreamMode.FULL_EVENT_REPLAY.value
            else -> PIRStreamMode.VOD.value
        }

    /**
     * Goes through a Kotlin Duration; inWholeMilliseconds drops the fractional milliseconds, so
     * 0.0015 seconds gives 1.
     */
    private fun secondsToMilliSeconds(seconds: Double): Long =
        seconds.toDuration(DurationUnit.SECONDS).inWholeMilliseconds

    private fun Capability.toPlaybackSessionConfigFeature() =
        PlaybackSessionConfig.Feature(
            name = this.name,
            enabled = this.enabled,
        )

    private fun DefaultTrack.toAudioStreamInfoTrack() =
        StreamInfo.Period.Track.DefaultAudio(
            language = this.language,
            rawType = this.type,
            additionalProperties = buildAdditionalProperties(this),
        )

    /**
     * Separate keys let the primary and fallback stream tags coexist in the shared extras map.
     */
    private fun StreamInfo.Type.toExperimentExtrasKey(): String =
        when (this) {
            StreamInfo.Type.PRIMARY -> "PRIMARY_STREAM_TAG_EXPERIMENT_EXTRAS_KEY"
            StreamInfo.Type.FALLBACK -> "FALLBACK_STREAM_TAG_EXPERIMENT_EXTRAS_KEY"
        }

    private fun AudioTrack.toStreamInfoTrack() =
        StreamInfo.Period.Track.Audio(
            language = this.language,
            rawType = this.type,
            displayName = this.displayName,
            forcedTextLanguage = this.forcedTextLanguage,
            additionalProperties = buildAdditionalProperties(this),
        )

    /**
     * Start and duration become milliseconds, and manifestationId becomes the period id.
     * textTracks stays null when the item has none, while audioTracks is always mapped.
     */
    private fun VideoItem.toPeriod() =
        StreamInfo.Period(
            type = this.type,
            defaultAudioTrack = this.defaultAudioSelection?.toAudioStreamInfoTrack(),
            defaultTextTrack = this.defaultTextSelection?.toTextStreamInfoTrack(),
            start = secondsToMilliSeconds(this.start),
            duration = secondsToMilliSeconds(this.duration),
            audioTracks = this.audioTracks.map { audioTrack ->
                audioTrack.toStreamInfoTrack()
            },
            textTracks = this.textTracks?.map { textTrack ->
                textTrack.toStreamInfoTrack()
            },
            packagingProfile = this.packagingProfile,
            encodingPlatform = this.encodingPlatform,
            id = this.manifestationId,
        )

    private fun TextTrack.toStreamInfoTrack() =
        StreamInfo.Period.Track.Text(
            language = this.language,
            rawType = this.type,
            displayName = this.displayName,
            format = this.format,
            additionalProperties = buildAdditionalProperties(this),
        )

    private fun DefaultTrack.toTextStreamInfoTrack() =
        StreamInfo.Period.Track.DefaultText(
            language = this.language,
            rawType = this.type,
            additionalProperties = buildAdditionalProperties(this),
        )


    /**
     * Always yields Success; no field is checked here, and the request metadata is passed through
     * unchanged.
     */
    public fun convertToResolverResult(
        playbackInfoResponse: PlaybackInfoResponse,
        contentMetadata: ContentMetadata,
        playbackInfoRequestMetadata: PlaybackInfoRequestMetadata? = null,
    ): ResolverResult = ResolverResult.Success(
        playable = getPlayable(
            playbackInfoResponse = playbackInfoResponse,
            contentMetadata = contentMetadata,
        ),
        playbackInfoRequestMetadata = playbackInfoRequestMetadata,
    )

    /**
     * Builds an Error result with request metadata; the default requestStartTimeMs of 0 stands for
     * a start time the caller did not supply.
     */
    public fun handleError(
        throwable: Throwable,
        requestStartTimeMs: Long = 0L,
        playbackInfoFailedRequestInfo: List<PlaybackInfoFailedRequestInfo> = emptyList(),
    ): ResolverResult {
        val networkResponseException = (throwable as? NetworkResponseException)
        val httpErrorContext = networkResponseException?.let {
            HTTPErrorContext(
                statusCode = it.status,
                url = it.url,
                httpResponseBody = it.body,
            )
        }
        // The URL, status code, message and headers for the metadata come from this helper rather
        // than from httpErrorContext, so they are set for non-network throwables as well.
        val throwableInfo = toPlaybackInfoFailedRequestInfo(throwable)
        val responseHeaders = throwableInfo
            .responseHeaders
        // traceparent is preferred and x-b3-traceid is used only when it is missing, taking the
        // first value of each; the whole header value becomes the metadata id, or an empty string
        // when neither header exists.
        val spanId = (
            responseHeaders
                ?.get(
                    "traceparent",
                )?.firstOrNull()
                ?: responseHeaders
                    ?.get("x-b3-traceid")
                ?.firstOrNull()
            )
        val metadata = PlaybackInfoRequestMetadata(
            startTimeMs = requestStartTimeMs,
            endTimeMs = DefaultTimestampProvider.getNowMs(),
            id = spanId ?: "",
            url = throwableInfo.url,
            errorCode = throwableInfo.statusCode,
            errorMessage = throwableInfo.errorMessage,
            error = throwableInfo.error.toString(),
            responseHeaders = throwableInfo.responseHeaders,
            playbackInfoFailedRequestInfo = playbackInfoFailedRequestInfo,
        )
        // A decoded API error gets its code from boltErrorMapper and its message from the first
        // error's detail, falling back to the throwable's message; anything else becomes
        // UnknownApiError with an empty string.
        return when (val error = findErrorException(throwable)) {
            is BoltPlaybackApiError -> {
                ResolverResult.Error(
                    apiErrorCode = boltErrorMapper.map(error),
                    error = throwable,
                    httpErrorContext = httpErrorContext,
                    message = error.errors.firstOrNull()?.detail ?: throwable.message,
                    playbackInfoRequestMetadata = metadata,
                )
            }

            else -> {
                ResolverResult.Error(
                    apiErrorCode = ApiErrorCode.UnknownApiError(""),
                    error = throwable,
                    httpErrorContext = httpErrorContext,
                    message = throwable.message,
                    playbackInfoRequestMetadata = metadata,
                )
            }
        }
    }

    /**
     * STREAM_MODE_LIVE and PIR_STREAM_MODE_LIVE hold the same string but serve different paths:
     * stream-mode selection versus the extras mapping. All comparisons against these values are
     * case-sensitive.
     */
    public companion object {
        private const val STREAM_MODE_LIVE = "live"
        private const val PERIOD_TYPE_MAIN = "main"
        private const val REPORTING_PROPERTIES_STREAM_TAG = "streamTag"
        private const val ANNOTATION_TYPE_SKIP = "skip"
        private const val ANNOTATION_TYPE_END_CREDITS = "end-credits"
        private const val PIR_STREAM_MODE_LIVE = "live"
        private const val PIR_STREAM_MODE_QUICK_VOD = "quickvod"
        private const val PIR_STREAM_MODE_FULL_EVENT_REPLAY = "fulleventreplay"
    }
}
