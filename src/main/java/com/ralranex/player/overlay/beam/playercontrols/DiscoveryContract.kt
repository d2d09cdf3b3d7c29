/*
 * Gathers overlay ids as compile-time string constants, visible only inside this module, so
 * callers can compare ids or match them in when branches without repeating literals. Each value is
 * the constant's name without the OVERLAY_ prefix, in lower case. Entries run in alphabetical
 * order of name, and the controls' own id is among them.
 */
package com.ralranex.player.overlay.beam.playercontrols

/**
 * Ids of the discovery overlays (recommendations, credits, play-next, reactions, ...) that can take
 * focus from the player controls; while one of them holds focus the controls do not take it back.
 */
internal object DiscoveryContract {
    /**
     * A new id belongs at its alphabetical place, with a value that follows the same naming rule.
     */
    const val OVERLAY_BEST_OF_REACTION_PLUGIN = "best_of_reaction_plugin"
    const val OVERLAY_BINGEABLE_ENHANCED_MARQUEE_TEMP_ERROR_PLUGIN = "bingeable_enhanced_marquee_temp_error_plugin"
    const val OVERLAY_BINGEABLE_MY_LIST_TEMP_ERROR_PLUGIN = "bingeable_my_list_temp_error_plugin"
    const val OVERLAY_BUMPER_PLUGIN = "bumper_plugin"
    const val OVERLAY_CONTINUOUS_PLAY_PLUGIN = "continuous_play_plugin"
    const val OVERLAY_CONTROLS_PLUGIN = "controls_plugin"
    const val OVERLAY_COUNT_DOWN_PLUGIN = "count_down_plugin"
    const val OVERLAY_CREDITS_COUNTDOWN_NAV_PLUGIN = "credits_countdown_nav_plugin"
    const val OVERLAY_CREDITS_PLUGIN = "credits_plugin"
    const val OVERLAY_CRITICAL_REACTIONS = "critical_reactions"
    /**
     * Unlike its neighbours, this name ends in _ID, and by the same rule so does its value.
     */
    const val OVERLAY_ENHANCED_MARQUEE_PLUGIN_ID = "enhanced_marquee_plugin_id"
    const val OVERLAY_GRID_PLUGIN = "grid_plugin"
    const val OVERLAY_INTERACTIVE_MODE_PLUGIN = "interactive_mode_plugin"
    const val OVERLAY_LENS_PLUGIN = "lens_plugin"
    const val OVERLAY_MOBILE_ATTACHED_INFO_OVERLAY_PLUGIN = "mobile_attached_info_overlay_plugin"
    const val OVERLAY_PAUSE_SPLASH_PLUGIN = "pause_splash_plugin"
    const val OVERLAY_PLAYBACK_STATS = "playback_stats"
    const val OVERLAY_PLAYNEXT_SPLASH_PLUGIN = "playnext_splash_plugin"
    /**
     * PLAY_CARD sorts after PLAYBACK and PLAYNEXT because the underscore comes after the letters
     * in ASCII.
     */
    const val OVERLAY_PLAY_CARD_PLUGIN_BOTTOM_HALF = "play_card_plugin_bottom_half"
    const val OVERLAY_PLAY_NEXT_VIEW_PLUGIN = "play_next_view_plugin"
    const val OVERLAY_PLAY_NEXT_VIEW_PLUGIN_COUNTDOWN = "play_next_view_plugin_countdown"
    const val OVERLAY_PLAY_NEXT_VIEW_PLUGIN_TEMP_ERROR = "play_next_view_plugin_temp_error"
    const val OVERLAY_PLAY_NEXT_WITH_ACTIONS_PLUGIN = "play_next_with_actions_plugin"
    const val OVERLAY_REACTION_BUTTON_PLUGIN = "reaction_button_plugin"
    const val OVERLAY_RECOMMENDATIONS_PLUGIN = "recommendations_plugin"
    const val OVERLAY_TACTICAL_MAP_PLUGIN = "tactical_map_plugin"
    const val OVERLAY_TRANSITION_PLUGIN = "transition_plugin"
    const val OVERLAY_WARNING_SLATE_PLUGIN = "warning_slate_plugin"
}
