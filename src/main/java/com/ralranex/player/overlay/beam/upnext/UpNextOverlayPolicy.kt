/*
 * Lists which overlays may show alongside up-next, bans no playback APIs and assigns priority 197;
 * each value is a constructor default that callers can override.
 */
package com.ralranex.player.overlay.beam.upnext

import com.veltavo.player.ui.common.PlaybackApis
import com.veltavo.player.ui.common.overlay.OverlayPolicy

data class UpNextOverlayPolicy(
    override val canBeVisibleWith: Set<String> = setOf(
        "player_controls",
        "player_cast_view",
        "ratings-advisory-overlay",
        "thumbnail_overlay",
        "freeview_countdown_overlay"
    ),
    override val prohibitedPlaybackApis: Set<PlaybackApis> = emptySet(),
    override val priority: Int = DEFAULT_PRIORITY
) : OverlayPolicy {
    private companion object {
        const val DEFAULT_PRIORITY = 197
    }
}
