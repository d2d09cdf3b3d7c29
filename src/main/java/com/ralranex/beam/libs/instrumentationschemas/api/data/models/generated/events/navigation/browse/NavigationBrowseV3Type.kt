/*
 * Lists the content kinds a browse event can name, each carrying its wire string in value.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.navigation.browse

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public enum class NavigationBrowseV3Type(public val value: String) {
    /**
     * SerialName fixes the JSON text, so renaming a constant alone leaves the wire form unchanged;
     * keep each SerialName equal to its value so the JSON and value never disagree.
     */
    @SerialName("AD")
    AD("AD"),
    @SerialName("AIRING")
    AIRING("AIRING"),
    @SerialName("ALERT")
    ALERT("ALERT"),
    @SerialName("CHANNEL")
    CHANNEL("CHANNEL"),
    @SerialName("COLLECTION")
    COLLECTION("COLLECTION"),
    @SerialName("EXTERNAL_ARTICLE")
    EXTERNAL_ARTICLE("EXTERNAL_ARTICLE"),
    @SerialName("GAMECAST")
    GAMECAST("GAMECAST"),
    @SerialName("INTERNAL_ARTICLE")
    INTERNAL_ARTICLE("INTERNAL_ARTICLE"),
    @SerialName("LINK")
    LINK("LINK"),
    @SerialName("POST")
    POST("POST"),
    @SerialName("SHOW")
    SHOW("SHOW"),
    @SerialName("SLIDESHOW")
    SLIDESHOW("SLIDESHOW"),
    @SerialName("TAXONOMY_NODE")
    TAXONOMY_NODE("TAXONOMY_NODE"),
    @SerialName("VIDEO")
    VIDEO("VIDEO")
}
