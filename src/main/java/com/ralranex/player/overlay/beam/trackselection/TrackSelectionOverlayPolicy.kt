/*
 * Holds the visibility rules for the track selection overlay. By default it lists six overlay ids
 * it may be shown alongside, forbids no playback APIs and uses priority 201. As a data class, any
 * of these can be overridden per instance.
 */
package com.ralranex.player.overlay.beam.trackselection

import com.veltavo.player.ui.common.PlaybackApis
import com.veltavo.player.ui.common.overlay.OverlayPolicy

public data class TrackSelectionOverlayPolicy(
    override val canBeVisibleWith: Set<String> = setOf(
        "server_side_ad_overlay",
        "player_next",
        "player_skip_section",
        "player_cast_view",
        "thumbnail_overlay",
        "freeview_countdown_overlay"
    ),
    override val prohibitedPlaybackApis: Set<PlaybackApis> = setOf(),
    override val priority: Int = DEFAULT_PRIORITY,
) : OverlayPolicy {
    private companion object {

        @Deprecated(
            level = DeprecationLevel.WARNING,
            replaceWith = ReplaceWith(expression = "OverlayPolicyPriority.AUDIO_SUBTITLES_OVERLAY"),
            message = "This attribute has been deprecated in Beam UI 5.2.0, and will be removed. in favour of OverlayPolicyPriority.AUDIO_SUBTITLES_OVERLAY"
        )
        /**
         * Serves as the priority default. The deprecation here only raises a warning at use sites.
         */
        internal const val DEFAULT_PRIORITY = 201
    }
}
