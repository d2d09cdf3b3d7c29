package com.veltavo.adtech.sdk.ad.ui

import com.veltavo.player.ui.common.PlaybackApis
import com.veltavo.player.ui.common.overlay.OverlayPolicy

/**
 * [OverlayPolicy] for the server side ad overlay.
 *
 * This [OverlayPolicy] allows the following:
 *   - canBeVisibleWith: Player Controls, Cast, Content Discovery and Activity Indicator Overlays.
 *   - prohibitedPlaybackApis: Operations that cannot be processed through the player while an ad is playing.
 */
data class ServerSideAdOverlayPolicy(
    override val canBeVisibleWith: Set<String> = setOf(
        "player_controls",
        "player_cast_view",
        "content_discovery",
        "player_activity_indicator",
    ),
    override val prohibitedPlaybackApis: Set<PlaybackApis> = setOf(
        PlaybackApis.SKIP,
        PlaybackApis.SEEK,
        PlaybackApis.TRACK_SELECTION,
        PlaybackApis.STOP,
        PlaybackApis.METADATA,
        PlaybackApis.MORE_EPISODES,
    ),
    override val priority: Int = DEFAULT_PRIORITY
) : OverlayPolicy {
    companion object {
        const val DEFAULT_PRIORITY = 210
        /**
         * This shared instance holds every default. Because this is a data class, use copy() to
         * change one field while keeping the default sets and priority.
         */
        val Default = ServerSideAdOverlayPolicy()
    }
}
