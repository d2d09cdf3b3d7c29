package com.ralranex.player.overlay.beam.playerdebug

import com.veltavo.player.ui.common.PlaybackApis
import com.veltavo.player.ui.common.overlay.OverlayPolicy

/**
 * Holds information related to [PlayerDebugOverlay] behavior.
 *
 * @param canBeVisibleWith Set of overlay ids that [PlayerDebugOverlay]
 *  allows to be shown with at required zOrder (if any).
 *
 * @param prohibitedPlaybackApis Set of PlaybackApis that are prohibited
 *  when [PlayerDebugOverlay] is shown.
 *
 * @param priority See [OverlayPolicy.priority]
 */
data class PlayerDebugOverlayPolicy(
    override val canBeVisibleWith: Set<String> = setOf("*"),
    override val prohibitedPlaybackApis: Set<PlaybackApis> = emptySet(),
    override val priority: Int = DEFAULT_PRIORITY
) : OverlayPolicy {

    private companion object {
        /**
         * By default canBeVisibleWith holds only "*", no playback APIs are prohibited, and
         * priority is 1.
         */
        const val DEFAULT_PRIORITY = 1
    }
}
