/*
 * Gathers the fixed string ids for the player's overlays, one per overlay kind plus a
 * single-character wildcard. Because these are const vals, their values are inlined into callers
 * at compile time, so changing one means rebuilding everything that reads it.
 */
package com.veltavo.player.ui.common.overlay

object OverlayConstants {

    const val VERTICAL_PLAYER_CONTROLS_OVERLAY_ID = "vertical_player_controls"
    const val PLAYER_CONTROLS_OVERLAY_ID = "player_controls"
    const val WILDCARD_OVERLAY_ID = "*"
    const val ARTWORK_OVERLAY_ID = "artwork_overlay"
    const val DEFAULT_PLAYER_SKIP_SECTION_OVERLAY_ID = "player_skip_section"
    const val DEFAULT_PLAYER_PLAY_NEXT_OVERLAY_ID = "player_next"
    const val DEFAULT_PLAYER_ERRORS_OVERLAY_ID = "player_errors"
    const val DEFAULT_WATERMARK_OVERLAY_ID = "watermark_overlay"
    const val DEFAULT_THUMBNAIL_OVERLAY_ID = "thumbnail_overlay"
    /**
     * Unlike its siblings, this id uses hyphens rather than underscores, so any comparison must
     * spell it exactly.
     */
    const val DEFAULT_RATINGS_ADVISORIES_OVERLAY_ID = "ratings-advisory-overlay"
    const val DEFAULT_MULTIVIEW_OVERLAY_ID = "multiview_overlay"
    const val DEFAULT_CONTENT_DISCOVERY_OVERLAY_ID = "content_discovery"
    const val DEFAULT_PLAYER_TRACK_SELECTION_OVERLAY_ID = "track_selection"
    const val DEFAULT_PLAYER_ACTIVITY_INDICATOR_OVERLAY_ID = "player_activity_indicator"
    const val DEFAULT_SERVER_SIDE_AD_OVERLAY_ID = "server_side_ad_overlay"
    const val DEFAULT_PLAYER_DEBUG_OVERLAY_ID = "player_debug"
    const val DEFAULT_FREEVIEW_COUNTDOWN_OVERLAY_ID = "freeview_countdown_overlay"
    const val DEFAULT_AGE_RATING_OVERLAY_ID = "age_rating_overlay"
    const val DEFAULT_CAST_VIEW_OVERLAY_ID = "player_cast_view"
}
