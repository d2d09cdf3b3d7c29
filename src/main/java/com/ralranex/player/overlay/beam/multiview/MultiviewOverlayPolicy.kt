/*
 * Lists the overlay ids that may stay visible alongside the multiview overlay and the playback
 * APIs it prohibits, and sets its priority. The constructor can override each of the three.
 */
package com.ralranex.player.overlay.beam.multiview

import com.veltavo.player.ui.common.PlaybackApis
import com.veltavo.player.ui.common.overlay.OverlayPolicy

class MultiviewOverlayPolicy(
    override val canBeVisibleWith: Set<String> = setOf(
        "content_discovery",
        "player_activity_indicator",
    ),
    override val prohibitedPlaybackApis: Set<PlaybackApis> = setOf(
        PlaybackApis.PLAY,
        PlaybackApis.PAUSE,
        PlaybackApis.STOP,
        PlaybackApis.SEEK,
        PlaybackApis.SKIP,
        PlaybackApis.CONDITIONAL_SEEK,
        PlaybackApis.METADATA,
    ),
    override val priority: Int = DEFAULT_PRIORITY,
) : OverlayPolicy {

    private companion object {
        const val DEFAULT_PRIORITY = 199
    }
}
