package com.ralranex.player.overlay.beam.playercontrols

import com.veltavo.player.ui.common.PlaybackApis
import com.veltavo.player.ui.common.overlay.OverlayPolicy

/**
 * The player controls may show with the overlays that sit beside them (seek thumbnail, skip
 * section, up next, ratings, activity spinner, debug); no playback API is prohibited while they
 * show.
 */
data class PlayerControlsOverlayPolicy(
    val isTelevision: Boolean = false,
    override val canBeVisibleWith: Set<String> = setOf(
        "thumbnail_overlay",
        "player_skip_section",
        "up_next_overlay",
        "ratings-advisory-overlay",
        "player_activity_indicator",
        "player_debug",
        "watermark_overlay",
    ),
    override val prohibitedPlaybackApis: Set<PlaybackApis> = emptySet(),
    override val priority: Int = DEFAULT_PRIORITY,
) : OverlayPolicy {
    private companion object {
        const val DEFAULT_PRIORITY = 195
    }
}
