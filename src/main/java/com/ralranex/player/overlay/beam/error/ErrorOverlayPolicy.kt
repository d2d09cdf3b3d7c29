package com.ralranex.player.overlay.beam.error

import com.veltavo.player.ui.common.PlaybackApis
import com.veltavo.player.ui.common.overlay.OverlayPolicy

/**
 * Represents configuration for this overlay.
 *
 * @property priority the priority of this overlay. [DEFAULT_PRIORITY] used by default.
 */
class ErrorOverlayPolicy(
    override val canBeVisibleWith: Set<String> = emptySet(),
    override val prohibitedPlaybackApis: Set<PlaybackApis> = setOf(
        PlaybackApis.SKIP,
        PlaybackApis.SEEK,
        PlaybackApis.PLAY,
        PlaybackApis.PAUSE,
        PlaybackApis.METADATA,
        PlaybackApis.TRACK_SELECTION
    ),
    override val priority: Int = DEFAULT_PRIORITY
) : OverlayPolicy {

    /**
     * Private, so this deprecated value is reachable only as the constructor's default priority;
     * other priorities must be passed in explicitly.
     */
    private companion object {
        @Deprecated(
            message = "Use PlayerOverlayPriority"
        )
        const val DEFAULT_PRIORITY = 250
    }
}
