/*
 * Lets the BrightLine overlay be visible together with the four listed overlay ids, and prohibits
 * every playback API except PLAY and PAUSE. Default is one lazily built instance with all
 * defaults, priority 209.
 */
package com.veltavo.adtech.sdk.brightline

import com.veltavo.player.ui.common.PlaybackApis
import com.veltavo.player.ui.common.overlay.OverlayPolicy

class BrightLineOverlayPolicy(
    override val canBeVisibleWith: Set<String> =
        setOf(
            "player_controls",
            "server_side_ad_overlay",
            "age_rating_overlay",
            "ratings-advisory-overlay",
        ),
    override val prohibitedPlaybackApis: Set<PlaybackApis> =
        PlaybackApis.entries.toSet() - setOf(PlaybackApis.PLAY, PlaybackApis.PAUSE),
    override val priority: Int = DEFAULT_BRIGHT_LINE_OVERLAY_PRIORITY,
) : OverlayPolicy {
    companion object {
        val Default by lazy {
            BrightLineOverlayPolicy()
        }
    }
}
