package com.veltavo.adtech.sdk.core.telemetry

import com.veltavo.adtech.sdk.telemetry.CorePlaybackAttributes
import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes
import com.ralranex.adtech.common.Position
import kotlinx.serialization.Serializable

/**
 * Represents Core Playback Attributes
 */
@Serializable
internal data class CorePlaybackAttributesImpl(override val contentId: String,
                                               override val playbackId: String,
                                               override val streamingManifestType: PlaybackAttributes.StreamingManifestType,
                                               override val streamPosition: Position,
                                               override val contentPosition: Position) : CorePlaybackAttributes
