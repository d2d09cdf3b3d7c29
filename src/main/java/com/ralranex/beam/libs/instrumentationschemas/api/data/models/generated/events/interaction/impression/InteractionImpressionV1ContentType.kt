/*
 * Enumerates impression content kinds; each value string matches its constant name, and
 * kotlinx.serialization encodes enums by constant name, not by value.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.impression

import kotlinx.serialization.Serializable

@Serializable
enum class InteractionImpressionV1ContentType(val value: String) {
    VIDEO("VIDEO"),
    AD("AD"),
    ALERT("ALERT"),
    INTERNAL_ARTICLE("INTERNAL_ARTICLE"),
    EXTERNAL_ARTICLE("EXTERNAL_ARTICLE"),
    SLIDESHOW("SLIDESHOW"),
    POST("POST"),
    GAMECAST("GAMECAST"),
    COLLECTION("COLLECTION"),
}
