/*
 * Lists the ad kinds; kotlinx serializes each by its constant name, which equals its value string.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.heartbeat

import kotlinx.serialization.Serializable

@Serializable
enum class AdHeartbeatV1AdType (val `value`: kotlin.String){
    AD("AD"),
    FILLER("FILLER"),
    KIDS_BUMPER("KIDS_BUMPER"),
    SPONSOR("SPONSOR"),
    VPAID_FILLER("VPAID_FILLER");
}
