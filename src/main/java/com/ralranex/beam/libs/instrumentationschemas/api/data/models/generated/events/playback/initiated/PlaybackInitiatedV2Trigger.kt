/*
 * Lists the causes that can start a playback. Serialization writes each constant's name, and value
 * repeats that name exactly.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.initiated

import kotlinx.serialization.Serializable

@Serializable
enum class PlaybackInitiatedV2Trigger(val value: String) {
    AUTO(value =  "AUTO"),
    CONTINUOUS(value =  "CONTINUOUS"),
    USER_INITIATED(value =  "USER_INITIATED"),
    CONFIRMED_CONTINUOUS(value =  "CONFIRMED_CONTINUOUS"),
    END_CARD(value =  "END_CARD")
}
