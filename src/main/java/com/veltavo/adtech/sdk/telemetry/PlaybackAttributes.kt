package com.veltavo.adtech.sdk.telemetry

/**
 * Attributes identifying the playback an event belongs to.
 */
interface PlaybackAttributes : TelemetryAttributes {
    val contentId: String
    val playbackId: String
    val streamingManifestType: StreamingManifestType

    enum class StreamingManifestType { STATIC, DYNAMIC }
}
