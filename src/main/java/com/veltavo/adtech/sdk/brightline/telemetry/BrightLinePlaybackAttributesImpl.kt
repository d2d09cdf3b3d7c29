/*
 * Carries one playback's content and playback IDs, manifest type, stream and content positions,
 * and a nullable load time as serializable CorePlaybackAttributes.
 */
package com.veltavo.adtech.sdk.brightline.telemetry

import com.veltavo.adtech.sdk.telemetry.CorePlaybackAttributes
import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes
import com.ralranex.adtech.common.Position

import kotlinx.serialization.Serializable

/**
 * The serializer generated here is the one the polymorphic module registers.
 */
@Serializable
internal data class BrightLinePlaybackAttributesImpl(
    override val contentId: String,
    override val playbackId: String,
    override val streamingManifestType: PlaybackAttributes.StreamingManifestType,
    override val streamPosition: Position,
    override val contentPosition: Position,
    val loadTime: Long?,
) : CorePlaybackAttributes
