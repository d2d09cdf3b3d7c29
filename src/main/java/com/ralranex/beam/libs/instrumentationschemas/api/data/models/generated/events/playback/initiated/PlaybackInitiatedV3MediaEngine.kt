/*
 * Serializable media engine description in which both name and version are required, non-null
 * strings.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.initiated

import kotlinx.serialization.Serializable

@Serializable
class PlaybackInitiatedV3MediaEngine(
    val name: String,
    val version: String,
)
