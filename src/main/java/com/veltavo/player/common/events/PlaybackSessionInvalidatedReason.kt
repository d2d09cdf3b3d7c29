package com.veltavo.player.common.events

/**
 * Reason codes for a playback session's invalidation.
 */
enum class PlaybackSessionInvalidatedReason {
    // The user's entitlements have expired
    ENTITLEMENTS_EXPIRED,

    // The content has become unavailable
    CONTENT_UNAVAILABLE,

    // Loading was interrupted
    LOAD_INTERRUPTED,

    // The HDMI output is unavailable
    HDMI_OUTPUT_UNAVAILABLE
}
