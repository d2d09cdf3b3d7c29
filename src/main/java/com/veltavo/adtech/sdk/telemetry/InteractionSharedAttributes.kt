/*
 * Declares the fields an interaction telemetry event carries about a user action on a screen
 * element. These cover which element and action, the screen it happened on, the content and its
 * target, and the location where the element sits. contentType is a plain String.
 */
package com.veltavo.adtech.sdk.telemetry

interface InteractionSharedAttributes : TelemetryAttributes {
    val element: String
    val elementType: String
    val elementTypeSubType: String
    val action: ActionType
    val screenURI: String
    val screenName: String
    val contentType: String
    val personalized: Boolean
    val targetURI: String
    val targetText: String
    val location: String
    val locationPosition: Int

    /**
     * Content kinds whose value strings are identical to their constant names.
     */
    enum class ContentType(val value: String) {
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
}
