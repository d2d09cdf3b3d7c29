/*
 * Lists the kinds of impressed item as serializable enum constants. Each constant carries a value
 * string identical to its name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.impression

import kotlinx.serialization.Serializable

@Serializable
public enum class InteractionImpressionV3Type(public val value: String) {
    AD("AD"),
    AIRING("AIRING"),
    ALERT("ALERT"),
    CHANNEL("CHANNEL"),
    COLLECTION("COLLECTION"),
    EXTERNAL_ARTICLE("EXTERNAL_ARTICLE"),
    GAMECAST("GAMECAST"),
    INTERNAL_ARTICLE("INTERNAL_ARTICLE"),
    LINK("LINK"),
    POST("POST"),
    SHOW("SHOW"),
    SLIDESHOW("SLIDESHOW"),
    TAXONOMY_NODE("TAXONOMY_NODE"),
    VIDEO("VIDEO"),
}
