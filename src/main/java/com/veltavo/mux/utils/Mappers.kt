/*
 * Builds the customer video and view data from content metadata and stream info, and maps player
 * enums to the string labels sent with them. Stream info generally wins over the metadata's
 * initial stream mode, but the live flag and the stream type use only the initial mode.
 */
package com.veltavo.mux.utils

import com.veltavo.mux.config.MuxAppConfig
import com.veltavo.mux.model.MuxCustomerVideoData
import com.veltavo.mux.model.MuxCustomerViewData
import com.veltavo.player.common.core.PlaybackType
import com.veltavo.player.common.events.DrmConfigurationChangedEvent
import com.veltavo.player.common.events.SecurityLevel
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.common.models.StreamMode

/**
 * Takes the first period typed "main" that has a packaging profile; with no stream info, no
 * periods or no match it returns an empty string.
 */
fun StreamInfo?.getPackagingProfileFromMainType() =
    this?.periods?.firstOrNull {
        it.type == "main" && it.packagingProfile != null
    }?.packagingProfile ?: ""

private fun isLiveChannel(contentMetadata: ContentMetadata?, streamInfo: StreamInfo?): Boolean {
    // The stream's current mode is checked first; the metadata's initial mode is used only when
    // stream info or its mode is null.
    val streamMode = streamInfo?.streamMode ?: contentMetadata?.initialStreamMode
    return streamMode == StreamMode.Channel
}


private fun isLive(contentMetadata: ContentMetadata?, streamInfo: StreamInfo?): Boolean {
    // A non-null stream mode decides even when it is not live, so a live initial mode is ignored
    // once the stream reports a non-live mode.
    return streamInfo?.streamMode?.isLiveContent() ?: contentMetadata?.initialStreamMode?.isLiveContent() ?: false
}


/**
 * Channels use the CHANNEL_NAME extra when it is a String, and otherwise keep the original
 * subtitle; other live content gets an empty series; on-demand content keeps the subtitle.
 */
private fun makeMuxCustomerVideoSeries(contentMetadata: ContentMetadata?, streamInfo: StreamInfo?): String {
    var series = contentMetadata?.originalSubtitle ?: ""
    if (isLiveChannel(contentMetadata, streamInfo)) {
        (contentMetadata?.extras?.get("CHANNEL_NAME") as? String)?.let { channelName ->
            series = channelName
        }
    } else if (isLive(contentMetadata, streamInfo)) {
        series = ""
    }
    return series
}

fun makeMuxCustomerVideoData(
    contentMetadata: ContentMetadata?,
    streamInfo: StreamInfo? = null,
    duration: Long? = null
): MuxCustomerVideoData {
    return MuxCustomerVideoData(
        muxVideoId = contentMetadata?.id ?: "",
        muxVideoTitle = contentMetadata?.originalTitle ?: "",
        muxVideoSeries = makeMuxCustomerVideoSeries(contentMetadata, streamInfo),
        muxVideoDuration = duration ?: 0,
        muxVideoContentType = contentMetadata?.contentType?.value ?: "",
        muxStreamType = makeMuxCustomerVideoDataStreamType(contentMetadata, streamInfo),
        muxVideoCdn = streamInfo?.cdn ?: "",
        muxSourceUrl = streamInfo?.url ?: "",
        muxIsLive = contentMetadata?.initialStreamMode?.isLiveContent() ?: false,
        muxVideoEncodingVariant = streamInfo.getPackagingProfileFromMainType()
    )
}

fun makeMuxCustomerVideoDataStreamType(contentMetadata: ContentMetadata?, streamInfo: StreamInfo?): String {
    val isLive = contentMetadata?.initialStreamMode?.isLiveContent() ?: false
    var videoStreamType = MuxAppConfig.videoStreamType(isLive)
    // The suffix comes from the first main period that has an encoding platform, so a platform "p"
    // turns the base type into base plus "-p".
    streamInfo?.periods?.firstOrNull {
        it.type == "main" && it.encodingPlatform != null
    }?.let {
        videoStreamType += "-${it.encodingPlatform}"
    }
    return videoStreamType
}

fun makeMuxCustomerViewData(
    sessionId: String,
    drmConfigurationChangedEvent: DrmConfigurationChangedEvent
): MuxCustomerViewData {
    return MuxCustomerViewData(
        muxViewSessionId = sessionId,
        muxDrmType = drmConfigurationChangedEvent.toDrmType()
    )
}

fun DrmConfigurationChangedEvent.toDrmType() =
    when (securityLevel) {
        SecurityLevel.WIDEVINE_L1 -> "widevine-l1"
        SecurityLevel.WIDEVINE_L2 -> "widevine-l2"
        SecurityLevel.WIDEVINE_L3 -> "widevine-l3"
        SecurityLevel.DRM_FREE -> "drm-free"
        // An unknown security level is reported as plain "widevine", not as drm-free.
        SecurityLevel.UNKNOWN -> "widevine"
    }

fun PlaybackType?.toMuxPlaybackTrigger() =
    when (this) {
        // A missing playback type is reported the same way as UNKNOWN.
        null, PlaybackType.UNKNOWN -> "UNKNOWN"
        PlaybackType.AUTO -> "AUTO"
        PlaybackType.CONTINUOUS -> "CONTINUOUS"
        PlaybackType.CONFIRMED_CONTINUOUS -> "CONFIRMED_CONTINUOUS"
        PlaybackType.INLINE -> "INLINE"
        PlaybackType.USER -> "USER_INITIATED"
        PlaybackType.END_CARD -> "AUTOPLAY_END_CARD"
        PlaybackType.CONFIRMED_END_CARD -> "CONFIRMED_END_CARD"
    }
