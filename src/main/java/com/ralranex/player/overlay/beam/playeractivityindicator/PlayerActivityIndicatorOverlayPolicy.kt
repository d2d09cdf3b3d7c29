/*
 * Sets which other overlays, by id, may show at the same time as the activity indicator, with no
 * playback APIs prohibited by default and a default priority of 200.
 */
package com.ralranex.player.overlay.beam.playeractivityindicator

import com.veltavo.player.ui.common.PlaybackApis
import com.veltavo.player.ui.common.overlay.OverlayPolicy

/**
 * Each entry must equal another overlay's id string exactly, such as "player_controls".
 */
data class PlayerActivityIndicatorOverlayPolicy(
    override val canBeVisibleWith: Set<String> = setOf(
        "player_controls",
        "vertical_player_controls",
        "player_cast_view",
        "ratings-advisory-overlay",
        "thumbnail_overlay",
        "server_side_ad_overlay",
        "player_next",
        "player_skip_section",
        "age_rating_overlay",
        "track_selection",
        "content_discovery",
        "freeview_countdown_overlay",
        "multiview_overlay"
    ),
    override val prohibitedPlaybackApis: Set<PlaybackApis> = setOf(),
    override val priority: Int = DEFAULT_PRIORITY
) : OverlayPolicy {

    private companion object {
        const val DEFAULT_PRIORITY = 200
    }
}
