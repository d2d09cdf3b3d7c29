package com.veltavo.adtech.sdk.nielsen.dcr.telemetry.events

import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes
import com.ralranex.adtech.common.Position
import com.ralranex.adtech.common.VastAdData

/** Telemetry metadata for Nielsen events. */
data class NielsenTelemetryMetadata(
    val contentId: String,
    val playbackId: String,
    val streamingManifestType: PlaybackAttributes.StreamingManifestType,
    val streamPosition: Position = Position(0L),
    val contentPosition: Position = Position(0L),
    val vastAdData: VastAdData? = null,
)
