/*
 * Serializable holder for three playback identifiers, each nullable and defaulting to null when
 * absent.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.impression

import kotlinx.serialization.Serializable

@Serializable
class InteractionImpressionV5Playback(
    val diagnosticId: String? = null,
    val playbackId: String? = null,
    val playerId: String? = null,
)
