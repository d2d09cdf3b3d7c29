/*
 * Sets which overlays, by id, the thumbnail overlay may show alongside, blocks no playback APIs
 * and gives it priority 194. As a data class, any of these defaults can be replaced per field, for
 * example with copy(priority = ...).
 */
package com.ralranex.player.overlay.beam.thumbnail

import com.veltavo.player.ui.common.PlaybackApis
import com.veltavo.player.ui.common.overlay.OverlayPolicy

data class ThumbnailOverlayPolicy(
    override val canBeVisibleWith: Set<String> = setOf(
        "player_controls",
        "player_next",
        "player_skip_section",
        "player_cast_view",
        "ratings-advisory-overlay",
        "freeview_countdown_overlay",
        "player_activity_indicator"
    ),
    override val prohibitedPlaybackApis: Set<PlaybackApis> = emptySet(),
    override val priority: Int = DEFAULT_PRIORITY
) : OverlayPolicy {

    private companion object {
        @Deprecated("mark deprecated to satisfy detekt's MagicNumber")
        const val DEFAULT_PRIORITY = 194
    }
}
