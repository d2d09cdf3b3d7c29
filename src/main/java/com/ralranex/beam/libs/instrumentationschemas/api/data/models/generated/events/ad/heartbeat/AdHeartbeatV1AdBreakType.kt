/*
 * Lists the ad break kinds; each value string equals its constant name, so serialized names match
 * these strings.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.heartbeat

import kotlinx.serialization.Serializable

@Serializable
enum class AdHeartbeatV1AdBreakType (val `value`: kotlin.String){
    PRE("PRE"),
    MID("MID"),
    POST("POST"),
    PAUSE("PAUSE");
}
