package com.ralranex.player.overlay.beam.watermark

import com.veltavo.player.ui.common.PlaybackApis
import com.veltavo.player.ui.common.overlay.OverlayPolicy

/**
 * Default [OverlayPolicy] for the [WatermarkOverlay].
 *
 * @param canBeVisibleWith     The set of overlay identifiers that this overlay can be visible with.
 *                             A wildcard '*' matches any other overlay.
 * @param prohibitedPlaybackApis   The set of [PlaybackApis] that are not allowed to be called while this overlay is visible.
 * @param priority            The rendering priority for the [WatermarkOverlay].
 */
class WatermarkOverlayPolicy(
    override val canBeVisibleWith: Set<String> = setOf("*"),
    override val prohibitedPlaybackApis: Set<PlaybackApis> = setOf(),
    override val priority: Int = Int.MAX_VALUE
) : OverlayPolicy {

    private companion object {
        /**
         * DeprecationLevel.ERROR makes any reference a compile error, so this private constant
         * cannot be used. Its value equals the default priority in the constructor.
         */
        @Deprecated(
            "Use setPriority instead. DO NOT MODIFY. will be removed in 4.33.0",
            ReplaceWith("overlay.setPriority(ZoneOverlay.DEFAULT_PRIORITY)", "com.veltavo.player.ui.common.overlay.*"),
            DeprecationLevel.ERROR
        )
        const val DEFAULT_PRIORITY = Int.MAX_VALUE
    }

}
