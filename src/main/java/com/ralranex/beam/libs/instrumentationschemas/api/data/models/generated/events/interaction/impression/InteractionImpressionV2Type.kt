/*
 * Lists the kinds of content an impression can refer to; each constant carries a string value
 * equal to its own name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.impression

import kotlinx.serialization.Serializable

@Serializable
enum class InteractionImpressionV2Type(val value: String) {
    AD("AD"),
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
