/*
 * Lists fourteen kinds of clicked target, each with a string value identical to its constant name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.click

import kotlinx.serialization.Serializable

@Serializable
public enum class InteractionClickV4Type(
    public val `value`: String,
) {
    /**
     * The serializer writes the constant's name rather than value, so renaming a constant changes
     * the encoded JSON.
     */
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
