package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.socialactivity

import kotlinx.serialization.Serializable

/**
 * Describes the social activity being performed by user in platform.
 */
@Serializable
public enum class InteractionSocialactivityV4Action(
    public val `value`: String,
) {
    /**
     * Engaging with an alert containing updates sent to users about a specific topic, event, or content.
     */
    ALERT_ENGAGEMENT("ALERT_ENGAGEMENT"),
    /**
     * Subscribing to receive updates or notifications about a specific topic, event, or content.
     */
    ALERT_SUBSCRIBE("ALERT_SUBSCRIBE"),
    /**
     * Unsubscribing from receiving updates or notifications about a specific topic, event, or content.
     */
    ALERT_UNSUBSCRIBE("ALERT_UNSUBSCRIBE"),
    /**
     * Viewing betting content or odds information.
     */
    BETTING_IMPRESSION("BETTING_IMPRESSION"),
    /**
     * Performing a click-to-bet action within the platform.
     */
    BETTING_CLICK("BETTING_CLICK"),
    /**
     * Adding a post to a bookmarked list within the app.
     */
    BOOKMARK_ADD("BOOKMARK_ADD"),
    /**
     * Removing a post from a bookmarked list in the app.
     */
    BOOKMARK_REMOVE("BOOKMARK_REMOVE"),
    /**
     * Adding a comment to a post.
     */
    COMMENT_ADD("COMMENT_ADD"),
    /**
     * Modifying an existing comment on a post.
     */
    COMMENT_EDIT("COMMENT_EDIT"),
    /**
     * Expanding a collapsed comment section to view additional content or follow a discussion.
     */
    COMMENT_EXPAND("COMMENT_EXPAND"),
    /**
     * Reporting a comment.
     */
    COMMENT_REPORT("COMMENT_REPORT"),
    /**
     * Removing a comment from a post.
     */
    COMMENT_REMOVE("COMMENT_REMOVE"),
    /**
     * Following a community within the app.
     */
    COMMUNITY_FOLLOW("COMMUNITY_FOLLOW"),
    /**
     * Unfollowing a community within the app.
     */
    COMMUNITY_UNFOLLOW("COMMUNITY_UNFOLLOW"),
    /**
     * Adding a new contact, such as a friend or follower, within the app.
     */
    CONTACT_ADD("CONTACT_ADD"),
    /**
     * Removing an existing contact from a user's contact list within the app.
     */
    CONTACT_REMOVE("CONTACT_REMOVE"),
    /**
     * Saving an item, such as a post or article, to a user's saved items within the app.
     */
    CONTENT_SAVE("CONTENT_SAVE"),
    /**
     * Sharing a content with friends, followers, or others within the platform or on external platforms.
     */
    CONTENT_SHARE("CONTENT_SHARE"),
    /**
     * Following a creator within the app.
     */
    CREATOR_FOLLOW("CREATOR_FOLLOW"),
    /**
     * Unfollowing a creator within the app.
     */
    CREATOR_UNFOLLOW("CREATOR_UNFOLLOW"),
    /**
     * Adding a pin within the app.
     */
    PIN_ADD("PIN_ADD"),
    /**
     * Removing a pin from the app.
     */
    PIN_REMOVE("PIN_REMOVE"),
    /**
     * Viewing an interactive poll or survey embedded within the content.
     */
    POLL_IMPRESSION("POLL_IMPRESSION"),
    /**
     * Submitting a vote in a poll or survey embedded within the content.
     */
    POLL_VOTE("POLL_VOTE"),
    /**
     * Creating and publishing a new post within the app.
     */
    POST_ADD("POST_ADD"),
    /**
     * Modifying an existing post within the app.
     */
    POST_EDIT("POST_EDIT"),
    /**
     * Moderating a post within the app.
     */
    POST_MODERATE("POST_MODERATE"),
    /**
     * Removing a post from the app.
     */
    POST_REMOVE("POST_REMOVE"),
    /**
     * Reporting a post.
     */
    POST_REPORT("POST_REPORT"),
    /**
     * Sharing a user's profile within the platform or on external platforms.
     */
    PROFILE_SHARE("PROFILE_SHARE"),
    /**
     * Reacting to a post.
     */
    REACTION_ADD("REACTION_ADD"),
    /**
     * Removing a reaction from a post within the app.
     */
    REACTION_REMOVE("REACTION_REMOVE"),
    /**
     * Banning a user.
     */
    USER_BAN("USER_BAN"),
    /**
     * Blocking a user.
     */
    USER_BLOCK("USER_BLOCK"),
    /**
     * Following a user.
     */
    USER_FOLLOW("USER_FOLLOW"),
    /**
     * Unfollowing a user.
     */
    USER_UNFOLLOW("USER_UNFOLLOW"),
}
