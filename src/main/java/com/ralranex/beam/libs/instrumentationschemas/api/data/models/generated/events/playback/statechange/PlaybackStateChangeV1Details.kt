/*
 * Serializable details block holding the single playback action that this state change records.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.statechange

import kotlinx.serialization.Serializable

@Serializable
class PlaybackStateChangeV1Details(
    val action: PlaybackStateChangeV1Action
)
