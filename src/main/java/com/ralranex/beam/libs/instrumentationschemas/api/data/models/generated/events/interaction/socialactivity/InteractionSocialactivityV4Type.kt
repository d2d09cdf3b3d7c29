package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.socialactivity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class InteractionSocialactivityV4Type(
    val value: String,
) {
    // Type: AD
    @SerialName("AD")
    AD("AD"),
    // Type: ALERT
    @SerialName("ALERT")
    ALERT("ALERT"),
    // Type: CHANNEL
    @SerialName("CHANNEL")
    CHANNEL("CHANNEL"),
    // Type: COLLECTION
    @SerialName("COLLECTION")
    COLLECTION("COLLECTION"),
    // Type: EXTERNAL_ARTICLE
    @SerialName("EXTERNAL_ARTICLE")
    EXTERNAL_ARTICLE("EXTERNAL_ARTICLE"),
    // Type: GAMECAST
    @SerialName("GAMECAST")
    GAMECAST("GAMECAST"),
    // Type: INTERNAL_ARTICLE
    @SerialName("INTERNAL_ARTICLE")
    INTERNAL_ARTICLE("INTERNAL_ARTICLE"),
    // Type: LINK
    @SerialName("LINK")
    LINK("LINK"),
    // Type: POST
    @SerialName("POST")
    POST("POST"),
    // Type: SHOW
    @SerialName("SHOW")
    SHOW("SHOW"),
    // Type: SLIDESHOW
    @SerialName("SLIDESHOW")
    SLIDESHOW("SLIDESHOW"),
    // Type: TAXONOMY_NODE
    @SerialName("TAXONOMY_NODE")
    TAXONOMY_NODE("TAXONOMY_NODE"),
    // Type: VIDEO
    @SerialName("VIDEO")
    VIDEO("VIDEO"),
}
