/*
 * Lists the actions a social-activity event can record, grouped by subject prefix such as COMMENT,
 * POST or USER, with paired verbs like ADD/REMOVE or FOLLOW/UNFOLLOW;
 * InteractionSocialactivityV2Activity carries exactly one of them.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.socialactivity

import kotlinx.serialization.Serializable

@Serializable
enum class InteractionSocialactivityV2Action(val value: String){
    ALERT_ENGAGEMENT("ALERT_ENGAGEMENT"),
    ALERT_SUBSCRIBE("ALERT_SUBSCRIBE"),
    ALERT_UNSUBSCRIBE("ALERT_UNSUBSCRIBE"),
    BETTING_IMPRESSION("BETTING_IMPRESSION"),
    BETTING_CLICK("BETTING_CLICK"),
    BOOKMARK_ADD("BOOKMARK_ADD"),
    BOOKMARK_REMOVE("BOOKMARK_REMOVE"),
    COMMENT_ADD("COMMENT_ADD"),
    COMMENT_EDIT("COMMENT_EDIT"),
    COMMENT_EXPAND("COMMENT_EXPAND"),
    COMMENT_REPORT("COMMENT_REPORT"),
    COMMENT_REMOVE("COMMENT_REMOVE"),
    COMMUNITY_FOLLOW("COMMUNITY_FOLLOW"),
    COMMUNITY_UNFOLLOW("COMMUNITY_UNFOLLOW"),
    CONTACT_ADD("CONTACT_ADD"),
    CONTACT_REMOVE("CONTACT_REMOVE"),
    CONTENT_SAVE("CONTENT_SAVE"),
    CONTENT_SHARE("CONTENT_SHARE"),
    CREATOR_FOLLOW("CREATOR_FOLLOW"),
    CREATOR_UNFOLLOW("CREATOR_UNFOLLOW"),
    PIN_ADD("PIN_ADD"),
    PIN_REMOVE("PIN_REMOVE"),
    POLL_IMPRESSION("POLL_IMPRESSION"),
    POLL_VOTE("POLL_VOTE"),
    POST_ADD("POST_ADD"),
    POST_EDIT("POST_EDIT"),
    POST_MODERATE("POST_MODERATE"),
    POST_REMOVE("POST_REMOVE"),
    POST_REPORT("POST_REPORT"),
    PROFILE_SHARE("PROFILE_SHARE"),
    REACTION_ADD("REACTION_ADD"),
    REACTION_REMOVE("REACTION_REMOVE"),
    USER_BAN("USER_BAN"),
    USER_BLOCK("USER_BLOCK"),
    USER_FOLLOW("USER_FOLLOW"),
    /**
     * As the last constant it has no trailing comma, so appending a new action needs a comma added
     * here.
     */
    USER_UNFOLLOW("USER_UNFOLLOW")
}
