package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.socialactivity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class InteractionSocialactivityV5Action(
    val value: String,
) {
    // Action: ALERT_ENGAGEMENT
    @SerialName("ALERT_ENGAGEMENT")
    ALERT_ENGAGEMENT("ALERT_ENGAGEMENT"),
    // Action: ALERT_SUBSCRIBE
    @SerialName("ALERT_SUBSCRIBE")
    ALERT_SUBSCRIBE("ALERT_SUBSCRIBE"),
    // Action: ALERT_UNSUBSCRIBE
    @SerialName("ALERT_UNSUBSCRIBE")
    ALERT_UNSUBSCRIBE("ALERT_UNSUBSCRIBE"),
    // Action: BETTING_IMPRESSION
    @SerialName("BETTING_IMPRESSION")
    BETTING_IMPRESSION("BETTING_IMPRESSION"),
    // Action: BETTING_CLICK
    @SerialName("BETTING_CLICK")
    BETTING_CLICK("BETTING_CLICK"),
    // Action: BOOKMARK_ADD
    @SerialName("BOOKMARK_ADD")
    BOOKMARK_ADD("BOOKMARK_ADD"),
    // Action: BOOKMARK_REMOVE
    @SerialName("BOOKMARK_REMOVE")
    BOOKMARK_REMOVE("BOOKMARK_REMOVE"),
    // Action: COMMENT_ADD
    @SerialName("COMMENT_ADD")
    COMMENT_ADD("COMMENT_ADD"),
    // Action: COMMENT_EDIT
    @SerialName("COMMENT_EDIT")
    COMMENT_EDIT("COMMENT_EDIT"),
    // Action: COMMENT_EXPAND
    @SerialName("COMMENT_EXPAND")
    COMMENT_EXPAND("COMMENT_EXPAND"),
    // Action: COMMENT_REPORT
    @SerialName("COMMENT_REPORT")
    COMMENT_REPORT("COMMENT_REPORT"),
    // Action: COMMENT_REMOVE
    @SerialName("COMMENT_REMOVE")
    COMMENT_REMOVE("COMMENT_REMOVE"),
    // Action: COMMUNITY_FOLLOW
    @SerialName("COMMUNITY_FOLLOW")
    COMMUNITY_FOLLOW("COMMUNITY_FOLLOW"),
    // Action: COMMUNITY_UNFOLLOW
    @SerialName("COMMUNITY_UNFOLLOW")
    COMMUNITY_UNFOLLOW("COMMUNITY_UNFOLLOW"),
    // Action: CONTACT_ADD
    @SerialName("CONTACT_ADD")
    CONTACT_ADD("CONTACT_ADD"),
    // Action: CONTACT_REMOVE
    @SerialName("CONTACT_REMOVE")
    CONTACT_REMOVE("CONTACT_REMOVE"),
    // Action: CONTENT_SAVE
    @SerialName("CONTENT_SAVE")
    CONTENT_SAVE("CONTENT_SAVE"),
    // Action: CONTENT_SHARE
    @SerialName("CONTENT_SHARE")
    CONTENT_SHARE("CONTENT_SHARE"),
    // Action: CREATOR_FOLLOW
    @SerialName("CREATOR_FOLLOW")
    CREATOR_FOLLOW("CREATOR_FOLLOW"),
    // Action: CREATOR_UNFOLLOW
    @SerialName("CREATOR_UNFOLLOW")
    CREATOR_UNFOLLOW("CREATOR_UNFOLLOW"),
    // Action: PIN_ADD
    @SerialName("PIN_ADD")
    PIN_ADD("PIN_ADD"),
    // Action: PIN_REMOVE
    @SerialName("PIN_REMOVE")
    PIN_REMOVE("PIN_REMOVE"),
    // Action: POLL_IMPRESSION
    @SerialName("POLL_IMPRESSION")
    POLL_IMPRESSION("POLL_IMPRESSION"),
    // Action: POLL_VOTE
    @SerialName("POLL_VOTE")
    POLL_VOTE("POLL_VOTE"),
    // Action: POST_ADD
    @SerialName("POST_ADD")
    POST_ADD("POST_ADD"),
    // Action: POST_EDIT
    @SerialName("POST_EDIT")
    POST_EDIT("POST_EDIT"),
    // Action: POST_MODERATE
    @SerialName("POST_MODERATE")
    POST_MODERATE("POST_MODERATE"),
    // Action: POST_REMOVE
    @SerialName("POST_REMOVE")
    POST_REMOVE("POST_REMOVE"),
    // Action: POST_REPORT
    @SerialName("POST_REPORT")
    POST_REPORT("POST_REPORT"),
    // Action: PROFILE_SHARE
    @SerialName("PROFILE_SHARE")
    PROFILE_SHARE("PROFILE_SHARE"),
    // Action: REACTION_ADD
    @SerialName("REACTION_ADD")
    REACTION_ADD("REACTION_ADD"),
    // Action: REACTION_REMOVE
    @SerialName("REACTION_REMOVE")
    REACTION_REMOVE("REACTION_REMOVE"),
    // Action: USER_BAN
    @SerialName("USER_BAN")
    USER_BAN("USER_BAN"),
    // Action: USER_BLOCK
    @SerialName("USER_BLOCK")
    USER_BLOCK("USER_BLOCK"),
    // Action: USER_FOLLOW
    @SerialName("USER_FOLLOW")
    USER_FOLLOW("USER_FOLLOW"),
    // Action: USER_UNFOLLOW
    @SerialName("USER_UNFOLLOW")
    USER_UNFOLLOW("USER_UNFOLLOW"),
}
