/*
 * Sets which overlays, named by string, may show alongside the skip-section overlay, with no
 * prohibited playback APIs and a default priority, each replaceable through the constructor.
 */
package com.ralranex.player.overlay.beam.skipsection

import com.veltavo.player.ui.common.PlaybackApis
import com.veltavo.player.ui.common.overlay.OverlayPolicy

class SkipSectionOverlayPolicy(
    override val canBeVisibleWith: Set<String> = setOf(
        "player_controls",
        "player_cast_view",
        "ratings-advisory-overlay",
        "thumbnail_overlay",
        "freeview_countdown_overlay"
    ),
    override val prohibitedPlaybackApis: Set<PlaybackApis> = setOf(),
    override val priority: Int = DEFAULT_PRIORITY
) : OverlayPolicy {

    private companion object {
        /**
         * Default priority of the overlay.
         */
        @Deprecated(message = "")
        const val DEFAULT_PRIORITY = 196
    }
}
