/*
 * Enumerates the kinds of content a social-activity event can concern, from media such as VIDEO
 * and SLIDESHOW to community items such as POST, COMMENT and POLL.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.socialactivity

import kotlinx.serialization.Serializable

@Serializable
enum class InteractionSocialactivityV2ContentType(val value: String){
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
    GAMECAST("GAMECAST")
}
