/*
 * Serializable name and version of the media engine, nested in the playback-initiated payload.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.initiated

import kotlinx.serialization.Serializable

@Serializable
class PlaybackInitiatedV4MediaEngine(
    val name: String,
    val version: String
)
