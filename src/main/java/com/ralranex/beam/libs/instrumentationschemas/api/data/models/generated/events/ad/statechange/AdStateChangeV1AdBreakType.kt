/*
 * Four ad break kinds, each holding a string value equal to its own constant name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.statechange

import kotlinx.serialization.Serializable

/**
 * Ad break type.
 */
@Serializable
public enum class AdStateChangeV1AdBreakType(
    public val `value`: String,
) {
    PRE("PRE"),
    MID("MID"),
    POST("POST"),
    PAUSE("PAUSE"),
}
