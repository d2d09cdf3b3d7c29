package com.ralranex.player.overlay.beam.ratingsandadvisory

import com.veltavo.player.ui.common.overlay.OverlayPolicy

/**
 * Configuration options for the [RatingsAndAdvisories]
 */
data class RatingsAndAdvisoriesOverlayConfig(
    /**
     * The platform that the app is running on.
     */
    val isTelevision: Boolean = false,

    /**
     * The [PlayerOverlay.id] for the ratingsAndAdvisories.
     */
    val id: String = "ratings-advisory-overlay",

    /**
     * Provides the z-layer index to be applied to the [RatingsAndAdvisories]
     * within the parent [PlayerOverlayManager].
     */
    val zOrderIndex: UInt = DEFAULT_RATINGS_ADVISORIES_OVERLAY_Z_ORDER_INDEX,

    /**
     * Defines the policy for the display of [RatingsAndAdvisories] within the parent
     * [PlayerOverlayManager].
     *
     * The default policy differs based on the platform.
     */
    val policy: OverlayPolicy = DefaultRatingsAndAdvisoriesOverlayPolicy(isTelevision),

    /**
     * Provides data to be consumed by the [RatingsAndAdvisories]
     */
    val ratingsAndAdvisoriesMetadataProvider: RatingsAndAdvisoriesMetadataProvider? = null,

    /**
     * Allows for customising the entire ratingsAndAdvisories UI.
     */
    val ratingsAndAdvisoriesViewProvider: RatingsAndAdvisoriesViewProvider? = null,

    /**
     * The list of [VisibilityTrigger]s that indicate when the ratings and advisories
     * overlay should appear.
     */
    val visibilityTriggers: List<VisibilityTrigger> =
        listOf(VisibilityTrigger.MAIN_CONTENT_PLAYBACK_START),

    /**
     * Duration in milliseconds for which the ratings and advisories overlay is shown.
     */
    val visibilityDurationMs: Long = DEFAULT_VISIBILITY_DURATION,
) {
    /**
     * Private defaults, used only when a caller leaves that parameter out.
     */
    companion object {
        /**
         * Default ZOrder Index for the RatingsAndAdvisories Overlay
         */
        private const val DEFAULT_RATINGS_ADVISORIES_OVERLAY_Z_ORDER_INDEX = 13u

        /**
         * 7000 ms, so the overlay shows for 7 seconds unless visibilityDurationMs is given.
         */
        private const val DEFAULT_VISIBILITY_DURATION = 7000L
    }

    /**
     * The default list holds only MAIN_CONTENT_PLAYBACK_START, so the other triggers apply only
     * when passed in visibilityTriggers.
     */
    enum class VisibilityTrigger {
        MAIN_CONTENT_PLAYBACK_START,
        MIDROLL_AD_BREAK_PLAYBACK_END,
        PLAYER_CONTROLS_ACTION
    }
}
