/*
 * Sets the ratings and advisories overlay's rules: which other overlay ids may be on screen with
 * it, which playback APIs it forbids (none), and its fixed priority.
 */
package com.ralranex.player.overlay.beam.ratingsandadvisory

import com.veltavo.player.ui.common.PlaybackApis
import com.veltavo.player.ui.common.overlay.OverlayPolicy

public class DefaultRatingsAndAdvisoriesOverlayPolicy(
    isTelevision: Boolean = false,
) : OverlayPolicy {

    /**
     * On television the TV ids are added to the default set, so player_controls may also show
     * alongside it. Otherwise only the six default ids apply.
     */
    override val canBeVisibleWith: Set<String> =
        if (isTelevision) DEFAULT_CAN_BE_VISIBLE_WITH_OVERLAY_IDS + TV_CAN_BE_VISIBLE_WITH_OVERLAY_IDS else DEFAULT_CAN_BE_VISIBLE_WITH_OVERLAY_IDS

    override val prohibitedPlaybackApis: Set<PlaybackApis> = emptySet()

    override val priority: Int = RATINGS_ADVISORIES_OVERLAY_PRIORITY

    public companion object {

        val DEFAULT_CAN_BE_VISIBLE_WITH_OVERLAY_IDS: Set<String> = setOf(
            "player_skip_section",
            "player_next",
            "thumbnail_overlay",
            "player_debug",
            "content_discovery",
            "freeview_countdown_overlay"
        )

        // Extra overlays that may share the screen on television devices
        val TV_CAN_BE_VISIBLE_WITH_OVERLAY_IDS: Set<String> = setOf(
            "player_controls"
        )

        const val RATINGS_ADVISORIES_OVERLAY_PRIORITY = 109
    }
}
