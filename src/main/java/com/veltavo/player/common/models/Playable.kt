/*
 * Holds a serializable playable item and the helpers that read it. Lookups go through
 * getStreamInfo, which takes the first StreamInfo of a type, and the stream-mode and alternate-CDN
 * helpers build on it. Extras is @Transient, so it is not serialized and comes back null after
 * deserialization. The extras readers then return null, or true for DVR.
 */
package com.veltavo.player.common.models

import com.veltavo.player.common.utils.UrlUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class Playable(
    val contentId: String,
    val streamInfos: List<StreamInfo>,
    val videoAboutToEndMs: Long? = null,
    val timelinePayload: String? = null,
    @Transient val extras: Map<String, Any>? = null,
    val playbackSessionConfig: PlaybackSessionConfig? = null,
    val introMarkers: TimedVideoMarker? = null,
    val recapMarkers: TimedVideoMarker? = null,
    val videoMarkers: List<TimedVideoMarker>? = null,
    val isComposite: Boolean = false,
    val cdnInfo: CdnInfo? = null
)

fun CdnInfo.getAlternateTraceNameOrNull(): String? =
    alternates.firstOrNull()?.traceName

fun Playable?.getCdnType(type: StreamInfo.Type) =
    this?.getStreamInfo(type)?.cdn

fun Playable.getExtrasOriginalStreamMode() =
    extras?.get("PIR_ORIGINAL_STREAM_MODE_EXTRAS_KEY") as? String

fun Playable.getExtrasStreamMode() =
    extras?.get("PIR_STREAM_MODE_EXTRAS_KEY") as? String

/**
 * Returns null unless cdnInfo has an alternate and a FALLBACK stream info with a URL exists; the
 * primary variant below works the same way.
 */
fun Playable.getFallbackManifestUrlForAlternateCdn(): String? {
    val cdn =
        cdnInfo?.takeIf(CdnInfo::hasAlternate)
            ?: return null

    val fallbackUrl =
        getStreamInfo(StreamInfo.Type.FALLBACK)
            ?.url
            ?: return null

    return fallbackUrl.replaceWithAlternateDomain(cdn)
}

/**
 * Sums the periods that start before the first main period. For example, a pre-roll at 0 lasting
 * 5000, main at 5000 and a post-roll at 60000 lasting 3000 give 5000. With no main period the
 * result is 0.
 */
fun StreamInfo?.getPreMainContentDurationMs(): Long {
    val mainPeriod = this
        ?.periods
        ?.firstOrNull { it.type == PERIOD_TYPE_MAIN }
        ?: return 0L

    return this
        ?.periods
        ?.filter { it.type != PERIOD_TYPE_MAIN && it.start < mainPeriod.start }
        ?.sumOf { it.duration }
        ?: 0L
}

fun Playable.getPrimaryManifestUrlForAlternateCdn(): String? {
    val cdn =
        cdnInfo?.takeIf(CdnInfo::hasAlternate)
            ?: return null

    val primaryUrl =
        getStreamInfo(StreamInfo.Type.PRIMARY)
            ?.url
            ?: return null

    return primaryUrl.replaceWithAlternateDomain(cdn)
}

fun Playable.getStreamInfo(streamInfoType: StreamInfo.Type) =
    streamInfos.find { it.type == streamInfoType }

fun Playable.getStreamMode(streamInfoType: StreamInfo.Type) =
    getStreamInfo(streamInfoType)
        ?.streamMode
        ?: StreamMode.Vod

fun CdnInfo.hasAlternate(): Boolean =
    alternates.isNotEmpty()

/**
 * Only a Boolean false under DVR_ENABLED disables DVR; a null receiver, a missing key or a
 * non-Boolean value gives true.
 */
fun Playable?.isDVREnabled() =
    this?.extras?.get("DVR_ENABLED") as? Boolean ?: true

fun StreamInfo.isFallback() =
    type == StreamInfo.Type.FALLBACK

const val PERIOD_TYPE_MAIN = "main"

/**
 * Uses just the first domain of the primary and of the first alternate, and returns null if either
 * is missing.
 */
private fun String.replaceWithAlternateDomain(cdnInfo: CdnInfo): String? {
    val primaryDomain =
        cdnInfo.primary.domains
            .firstOrNull()
            ?: return null

    val alternateDomain =
        cdnInfo.alternates
            .firstOrNull()
            ?.domains
            ?.firstOrNull()
            ?: return null

    return UrlUtils.swapHostDomain(this, primaryDomain, alternateDomain)
}
