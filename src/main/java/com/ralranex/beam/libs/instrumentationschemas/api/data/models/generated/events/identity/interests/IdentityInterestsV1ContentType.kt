/*
 * Enumerates the kinds of content an interests event can refer to, written to JSON by SerialName
 * and mirrored in the value property.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.interests

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * **Enum values:**
 * - `"AD"`
 * - `"AIRING"`
 * - `"ALERT"`
 * - `"CHANNEL"`
 * - `"COLLECTION"`
 * - `"EXTERNAL_ARTICLE"`
 * - `"GAMECAST"`
 * - `"INTERNAL_ARTICLE"`
 * - `"LINK"`
 * - `"POST"`
 * - `"SHOW"`
 * - `"SLIDESHOW"`
 * - `"TAXONOMY_NODE"`
 * - `"VIDEO"`
 */
@Serializable
enum class IdentityInterestsV1ContentType(val value: String) {
    /**
     * SerialName sets the JSON string, while value is a separate copy; renaming only one makes the
     * serialized output disagree with value.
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

    /**
     * With default format settings, decoding a content-type string not listed here fails, so new
     * kinds must be added before they arrive in JSON.
     */
    @SerialName("VIDEO")
    VIDEO("VIDEO")
}
