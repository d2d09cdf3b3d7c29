/*
 * Lists the social actions an interaction event can report. kotlinx serialization writes each one
 * as the string in its @SerialName annotation. For every entry, the constant name, that annotation
 * and the value property hold the same text.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.socialactivity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class InteractionSocialactivityV3Action(val value: String) {
    @SerialName("ALERT_ENGAGEMENT")
    ALERT_ENGAGEMENT("ALERT_ENGAGEMENT"),
    @SerialName("ALERT_SUBSCRIBE")
    ALERT_SUBSCRIBE("ALERT_SUBSCRIBE"),
    @SerialName("ALERT_UNSUBSCRIBE")
    ALERT_UNSUBSCRIBE("ALERT_UNSUBSCRIBE"),
    @SerialName("BETTING_IMPRESSION")
    BETTING_IMPRESSION("BETTING_IMPRESSION"),
    @SerialName("BETTING_CLICK")
    BETTING_CLICK("BETTING_CLICK"),
    @SerialName("BOOKMARK_ADD")
    BOOKMARK_ADD("BOOKMARK_ADD"),
    @SerialName("BOOKMARK_REMOVE")
    BOOKMARK_REMOVE("BOOKMARK_REMOVE"),
    @SerialName("COMMENT_ADD")
    COMMENT_ADD("COMMENT_ADD"),
    @SerialName("COMMENT_EDIT")
    COMMENT_EDIT("COMMENT_EDIT"),
    @SerialName("COMMENT_EXPAND")
    COMMENT_EXPAND("COMMENT_EXPAND"),
    @SerialName("COMMENT_REPORT")
    COMMENT_REPORT("COMMENT_REPORT"),
    @SerialName("COMMENT_REMOVE")
    COMMENT_REMOVE("COMMENT_REMOVE"),
    @SerialName("COMMUNITY_FOLLOW")
    COMMUNITY_FOLLOW("COMMUNITY_FOLLOW"),
    @SerialName("COMMUNITY_UNFOLLOW")
    COMMUNITY_UNFOLLOW("COMMUNITY_UNFOLLOW"),
    @SerialName("CONTACT_ADD")
    CONTACT_ADD("CONTACT_ADD"),
    @SerialName("CONTACT_REMOVE")
    CONTACT_REMOVE("CONTACT_REMOVE"),
    @SerialName("CONTENT_SAVE")
    CONTENT_SAVE("CONTENT_SAVE"),
    @SerialName("CONTENT_SHARE")
    CONTENT_SHARE("CONTENT_SHARE"),
    @SerialName("CREATOR_FOLLOW")
    CREATOR_FOLLOW("CREATOR_FOLLOW"),
    @SerialName("CREATOR_UNFOLLOW")
    CREATOR_UNFOLLOW("CREATOR_UNFOLLOW"),
    @SerialName("PIN_ADD")
    PIN_ADD("PIN_ADD"),
    @SerialName("PIN_REMOVE")
    PIN_REMOVE("PIN_REMOVE"),
    @SerialName("POLL_IMPRESSION")
    POLL_IMPRESSION("POLL_IMPRESSION"),
    @SerialName("POLL_VOTE")
    POLL_VOTE("POLL_VOTE"),
    @SerialName("POST_ADD")
    POST_ADD("POST_ADD"),
    @SerialName("POST_EDIT")
    POST_EDIT("POST_EDIT"),
    @SerialName("POST_MODERATE")
    POST_MODERATE("POST_MODERATE"),
    @SerialName("POST_REMOVE")
    POST_REMOVE("POST_REMOVE"),
    @SerialName("POST_REPORT")
    POST_REPORT("POST_REPORT"),
    @SerialName("PROFILE_SHARE")
    PROFILE_SHARE("PROFILE_SHARE"),
    @SerialName("REACTION_ADD")
    REACTION_ADD("REACTION_ADD"),
    @SerialName("REACTION_REMOVE")
    REACTION_REMOVE("REACTION_REMOVE"),
    @SerialName("USER_BAN")
    USER_BAN("USER_BAN"),
    @SerialName("USER_BLOCK")
    USER_BLOCK("USER_BLOCK"),
    @SerialName("USER_FOLLOW")
    USER_FOLLOW("USER_FOLLOW"),
    /**
     * A new entry needs both the annotation and a matching constructor string to keep the pattern
     * above.
     */
    @SerialName("USER_UNFOLLOW")
    USER_UNFOLLOW("USER_UNFOLLOW"),
}
