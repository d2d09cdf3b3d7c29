/*
 * Enumerates the four ad break kinds; each entry's value string matches its own name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.initiated

import kotlinx.serialization.Serializable

/**
 * The type of the Ad Break.
 */
@Serializable
public enum class AdInitiatedV1AdBreakType(public val `value`: String) {
    PRE("PRE"),
    MID("MID"),
    POST("POST"),
    PAUSE("PAUSE")
}
