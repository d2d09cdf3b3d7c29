package com.veltavo.player.common.models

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
