/*
 * Carries the content and playback identifiers and the manifest type of one playback as an
 * immutable PlaybackAttributes value.
 */
package com.veltavo.adtech.sdk.telemetry.attributes

import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes
import kotlinx.serialization.Serializable

/**
 * Lets kotlinx.serialization encode and decode it through a generated serializer.
 */
@Serializable
data class PlaybackAttributesImpl(
    override val contentId: String,
    override val playbackId: String,
    override val streamingManifestType: PlaybackAttributes.StreamingManifestType
) : PlaybackAttributes
