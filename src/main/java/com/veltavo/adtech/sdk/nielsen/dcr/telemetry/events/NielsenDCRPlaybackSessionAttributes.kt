/*
 * Holds the content and playback identifiers, manifest type, stream and content positions, and
 * plugin config as one immutable value that satisfies NielsenDCRAttributes.
 */
package com.veltavo.adtech.sdk.nielsen.dcr.telemetry.events

import com.veltavo.adtech.sdk.nielsen.dcr.NielsenDcrPluginConfig
import com.veltavo.adtech.sdk.telemetry.NielsenDCRAttributes
import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes
import com.ralranex.adtech.common.Position

import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization generates a serializer here, so every property type must itself be
 * serializable or compilation fails.
 */
@Serializable
internal data class NielsenDCRPlaybackSessionAttributes(
    override val contentId: String,
    override val playbackId: String,
    override val streamingManifestType: PlaybackAttributes.StreamingManifestType,
    override val streamPosition: Position,
    override val contentPosition: Position,
    override val config: NielsenDcrPluginConfig,
) : NielsenDCRAttributes
