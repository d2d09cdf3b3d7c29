/*
 * Lists the kinds of content a social activity can apply to, and fills the optional contentType
 * field of the payload; each value string matches its constant name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.socialactivity

import kotlinx.serialization.Serializable

@Serializable
enum class InteractionSocialactivityV1ContentType(val value: String) {
    VIDEO("VIDEO"),
    AD("AD"),
    ALERT("ALERT"),
    ARTICLE_INTERNAL("ARTICLE_INTERNAL"),
    ARTICLE_EXTERNAL("ARTICLE_EXTERNAL"),
    SLIDESHOW("SLIDESHOW"),
    POST("POST"),
    COMMENT("COMMENT"),
    BETTING_LINK("BETTING_LINK"),
    POLL("POLL"),
    GAMECAST("GAMECAST"),
}
