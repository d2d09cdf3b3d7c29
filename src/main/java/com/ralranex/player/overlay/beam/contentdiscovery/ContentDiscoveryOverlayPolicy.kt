/*
 * Declares which overlays may show alongside content discovery, with no playback APIs prohibited
 * by default and a priority taken from a deprecated constant.
 */
package com.ralranex.player.overlay.beam.contentdiscovery

import com.veltavo.player.ui.common.PlaybackApis
import com.veltavo.player.ui.common.overlay.OverlayPolicy

data class ContentDiscoveryOverlayPolicy(
    override val canBeVisibleWith: Set<String> = setOf(
        "player_controls", "ratings-advisory-overlay",
        "server_side_ad_overlay",
        "freeview_countdown_overlay",
        "multiview_overlay"
    ),
    override val prohibitedPlaybackApis: Set<PlaybackApis> = emptySet(),
    override val priority: Int = DEFAULT_PRIORITY
) : OverlayPolicy {
    /**
     * The constant only serves as the default priority above.
     */
    private companion object {
        @Deprecated("Deprecated")
        const val DEFAULT_PRIORITY = 202
    }
}
