/*
 * Sets how the ticket stub overlay coexists with other overlays: which overlay names it may be
 * visible with, its priority and which playback APIs it prohibits. By default it prohibits none.
 */
package com.veltavo.adtech.sdk.ticketstub

import com.veltavo.player.ui.common.PlaybackApis
import com.veltavo.player.ui.common.overlay.OverlayPolicy

public data class TicketStubOverlayPolicy(
    override val canBeVisibleWith: Set<String> = setOf(
        "player_controls",
        "player_activity_indicator",
        "vertical_player_controls",
        "age_rating_overlay",
        "ratings-advisory-overlay",
        "content_discovery",
        "track_selection"
    ),
    override val priority: Int = DEFAULT_TICKET_STUB_OVERLAY_PRIORITY,
    override val prohibitedPlaybackApis: Set<PlaybackApis> = emptySet()
) : OverlayPolicy {
    public companion object {
        /**
         * Uses the seven listed companion overlays, priority 202 and an empty set of prohibited
         * playback APIs.
         */
        public val Default: TicketStubOverlayPolicy = TicketStubOverlayPolicy()

        const val DEFAULT_TICKET_STUB_OVERLAY_PRIORITY = 202
    }
}
