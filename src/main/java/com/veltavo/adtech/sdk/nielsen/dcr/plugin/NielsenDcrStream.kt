package com.veltavo.adtech.sdk.nielsen.dcr.plugin

import com.veltavo.adtech.sdk.nielsen.dcr.NielsenDcrPluginConfig
import com.veltavo.adtech.sdk.nielsen.dcr.domain.NielsenVideoMetadata
import com.veltavo.adtech.sdk.nielsen.dcr.payload.RegionalNielsenPayloadFactory
import com.veltavo.adtech.sdk.nielsen.dcr.telemetry.NielsenTelemetry
import com.veltavo.player.common.models.PlayheadData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * State of a single Nielsen DCR stream: its identifiers, metadata, configuration,
 * playhead state, plugin event flow, payload factory and optional tracer.
 */
internal data class NielsenDcrStream(
    val playbackId: String,
    val contentId: String,
    val videoMetadata: NielsenVideoMetadata,

    val config: NielsenDcrPluginConfig,
    val sessid: String,
    val startTimestampMs: Long,

    val playheadState: StateFlow<PlayheadData>,
    val pluginEventsFlow: Flow<NielsenPluginEvent>,

    val payloadFactory: RegionalNielsenPayloadFactory,
    val forensicTracer: NielsenTelemetry.NielsenPlaybackSessionTracer?,
)
