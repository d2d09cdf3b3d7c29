/*
 * Serializable enum of the two beacon kinds, where each constant's value string equals its name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.breakbeacon

import kotlinx.serialization.Serializable

@Serializable
enum class AdBreakBeaconV1BeaconType(val value: String) {
    SLOTIMPRESSION("SLOTIMPRESSION"),
    SLOTCOMPLETE("SLOTCOMPLETE")
}
