/*
 * Groups three optional playback identifiers for the click payload; each defaults to null when
 * absent.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.click

import kotlinx.serialization.Serializable

@Serializable
class InteractionClickV6Playback(
    val diagnosticId: String? = null,
    val playbackId: String? = null,
    val playerId: String? = null
)
