/*
 * Holds one video entry decoded by kotlinx.serialization, with its timing, audio tracks, and
 * optional default selections, text tracks, annotations and reporting metadata.
 */
package com.ralranex.player.bolt.pir.model.response

import kotlinx.serialization.Serializable

/**
 * Fields that default to null may be left out of the input, but decoding fails if type,
 * manifestationId, start, duration or audioTracks is missing.
 */
@Serializable
internal data class VideoItem(
    val type: String,
    val manifestationId: String,
    val defaultAudioSelection: DefaultTrack?= null,
    val defaultTextSelection: DefaultTrack?= null,
    val start: Double,
    val duration: Double,
    val audioTracks: List<AudioTrack>,
    val textTracks: List<TextTrack>?= null,
    val annotations: List<Annotation>?= null,
    val packagingProfile: String ?= null,
    val encodingPlatform: String ?= null,
    val reportingProperties: List<ReportingProperty>?= null
)
