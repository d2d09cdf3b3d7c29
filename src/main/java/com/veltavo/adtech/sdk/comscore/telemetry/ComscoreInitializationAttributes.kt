/*
 * Defines the serializable attribute payload for the Comscore playback-session root span. It
 * carries content and playback identity, manifest type, start positions and the plugin-side
 * Comscore configuration.
 */
package com.veltavo.adtech.sdk.comscore.telemetry

import com.veltavo.adtech.sdk.comscore.ComscoreMetadata
import com.veltavo.adtech.sdk.telemetry.ComscoreConfigAttributes
import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes
import com.ralranex.adtech.common.Position
import kotlinx.serialization.Serializable

/**
 * Every field overrides a ComscoreConfigAttributes member, so the span receives the shared config
 * attribute shape.
 */
@Serializable
internal data class ComscoreInitializationAttributes(
    override val contentId: String,
    override val playbackId: String,
    override val streamingManifestType: PlaybackAttributes.StreamingManifestType,
    override val streamPosition: Position,
    override val contentPosition: Position,
    override val config: ComscoreMetadata,
) : ComscoreConfigAttributes
