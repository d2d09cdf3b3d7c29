package com.veltavo.mediamelon.utils

import androidx.annotation.VisibleForTesting
import com.veltavo.mediamelon.config.MediaMelonPluginConfig
import com.veltavo.player.common.core.PlaybackType
import com.veltavo.player.common.events.DrmConfigurationChangedEvent
import com.veltavo.player.common.events.SecurityLevel
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.utils.log.PLogger

/**
 * Helper function for creating a packaging profile from a stream info.
 */
@VisibleForTesting
internal fun StreamInfo?.getPackagingProfileFromMainType(): String {
    // The first "main" period with a packaging profile wins; if there is none or the stream info
    // is null, the result is an empty string.
    return this?.periods?.firstOrNull {
        it.type == "main" && it.packagingProfile != null
    }?.packagingProfile ?: ""
}

/**
 * Internal helper function used by [makeMediaMelonContentMetadataOrNull].
 * For live content the channel name from the extras is used, otherwise the original subtitle.
 */
private fun ContentMetadata.makeMediaMelonCustomerVideoSeries(
    streamInfo: StreamInfo?
): String? {
    val seriesTitle = originalSubtitle
    // Stream info's mode decides first, then the metadata's initial mode, defaulting to not live.
    return if (isLive(contentMetadata = this, streamInfo = streamInfo)) {
        // Falls back to the subtitle when the extra is missing or is not a String.
        extras?.get("CHANNEL_NAME") as? String ?: seriesTitle
    } else seriesTitle
}

/**
 * Whether the stream is a live stream.
 *
 * @param contentMetadata The current [ContentMetadata]
 * @param streamInfo The current [StreamInfo]
 */
@VisibleForTesting
internal fun isLive(contentMetadata: ContentMetadata?, streamInfo: StreamInfo?): Boolean =
    streamInfo?.streamMode?.isLiveContent() ?: contentMetadata?.initialStreamMode?.isLiveContent()
    ?: false

/**
 * Creates a ContentMetadata object required by MediaMelon and populates it with data.
 *
 * @param contentMetadata The Discovery [ContentMetadata] from where to collect source data.
 * @param streamInfo The [StreamInfo] from where to get data.
 */
@VisibleForTesting
internal fun makeMediaMelonContentMetadataOrNull(
    contentMetadata: ContentMetadata?,
    streamInfo: StreamInfo? = null
): com.mediamelon.core.qubit.ep.ContentMetadata? {
    if (contentMetadata == null) {
        PLogger.w(
            tag = "makeMediaMelonContentMetadataOrNull",
            message = "Provided ContentMetadata was null, cannot construct MediaMelon ContentMetadata."
        )
        return null
    }

    return com.mediamelon.core.qubit.ep.ContentMetadata().apply {
        videoId = contentMetadata.id
        assetId = contentMetadata.id
        assetName = contentMetadata.originalTitle
        // Values that are not known are sent as empty strings rather than null.
        contentType = contentMetadata.contentType?.value ?: ""
        drmProtection = ""
        // If the number is null, the string template yields the text "null", not an empty string.
        episodeNumber = "${contentMetadata.episodeNumber}"
        season = "${contentMetadata.seasonNumber}"
        seriesTitle = contentMetadata.makeMediaMelonCustomerVideoSeries(streamInfo)
        genre = ""
        videoType = ""
    }
}

/**
 * Collects info to make a customVideoDataStreamType
 *
 * @param contentMetadata The Discovery [ContentMetadata] the is currently playing.
 * @param streamInfo The [StreamInfo] that was resolved for the current content.
 */
@VisibleForTesting
internal fun makeMediaMelonCustomerVideoDataStreamType(
    contentMetadata: ContentMetadata?,
    streamInfo: StreamInfo?
): String {
    val streamMode = contentMetadata?.initialStreamMode
    // Unlike isLive, only the metadata's initial mode is used here; stream info only contributes
    // the platform.
    val isLiveContent = if (contentMetadata != null && streamMode != null) {
        streamMode.isLiveContent()
    } else {
        false
    }
    var streamTypeValue = MediaMelonPluginConfig.videoStreamType(isLive = isLiveContent)
    val platform = streamInfo?.periods
        ?.firstOrNull { it.type == "main" && it.encodingPlatform != null }
        ?.encodingPlatform
    platform?.let {
        // E.g. base value T with encoding platform P gives "T-P"; without a platform the base
        // value is returned unchanged.
        streamTypeValue += "-$it"
    }
    return streamTypeValue
}

/**
 * Internal helper function to map a [DrmConfigurationChangedEvent] to a [String].
 */
@VisibleForTesting
internal fun DrmConfigurationChangedEvent.toDrmType(): String {
    return when (securityLevel) {
        SecurityLevel.WIDEVINE_L1 -> "widevine-l1"
        SecurityLevel.WIDEVINE_L2 -> "widevine-l2"
        SecurityLevel.WIDEVINE_L3 -> "widevine-l3"
        SecurityLevel.DRM_FREE -> "drm-free"
        // An unknown security level is still reported as plain "widevine", not as DRM-free.
        SecurityLevel.UNKNOWN -> "widevine"
    }
}

/**
 * Creates a [String] representation of [PlaybackType] otherwise "UNKNOWN"
 */
@VisibleForTesting
internal fun PlaybackType?.toMediaMelonPlaybackTrigger(): String {
    return when (this) {
        PlaybackType.AUTO -> "AUTO"
        PlaybackType.CONTINUOUS -> "CONTINUOUS"
        PlaybackType.CONFIRMED_CONTINUOUS -> "CONFIRMED_CONTINUOUS"
        // END_CARD and USER are sent under different names; the other values keep their enum name.
        PlaybackType.END_CARD -> "AUTOPLAY_END_CARD"
        PlaybackType.CONFIRMED_END_CARD -> "CONFIRMED_END_CARD"
        PlaybackType.INLINE -> "INLINE"
        PlaybackType.USER -> "USER_INITIATED"
        // A null playback type is reported the same as UNKNOWN.
        PlaybackType.UNKNOWN, null -> "UNKNOWN"
    }
}
