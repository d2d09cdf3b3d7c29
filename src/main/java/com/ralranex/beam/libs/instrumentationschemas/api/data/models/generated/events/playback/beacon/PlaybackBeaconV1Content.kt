/*
 * Serializable content of a playback beacon, holding only an editId string.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.beacon

import kotlinx.serialization.Serializable

@Serializable
class PlaybackBeaconV1Content (
    val editId: String,
)
