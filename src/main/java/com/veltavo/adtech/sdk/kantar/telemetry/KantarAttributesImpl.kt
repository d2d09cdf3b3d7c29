/*
 * Holds the content and playback identifiers, manifest type, stream and content positions and
 * plugin configuration that Kantar telemetry spans carry as attributes; being serializable, every
 * field type must itself be serializable.
 */
package com.veltavo.adtech.sdk.kantar.telemetry

import com.veltavo.adtech.sdk.kantar.KantarPluginConfig
import com.veltavo.adtech.sdk.telemetry.KantarAttributes
import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes
import com.ralranex.adtech.common.Position
import kotlinx.serialization.Serializable

@Serializable
internal data class KantarAttributesImpl(
    override val contentId: String,
    override val playbackId: String,
    override val streamingManifestType: PlaybackAttributes.StreamingManifestType,
    override val streamPosition: Position,
    override val contentPosition: Position,
    override val config: KantarPluginConfig,
) : KantarAttributes
