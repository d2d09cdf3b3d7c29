package com.veltavo.adtech.sdk.pauseads

import com.veltavo.player.ui.common.PlaybackApis
import com.veltavo.player.ui.common.overlay.OverlayPolicy

/**
 * Overlay policy for PauseAds overlays.
 *
 * Default configuration:
 * - Priority: 110
 * - Can be visible with: player_controls, age_rating_overlay, ratings-advisory-overlay
 * - Prohibited playback APIs: Empty by default
 */
internal data class PauseAdsOverlayPolicy(
    override val canBeVisibleWith: Set<String> = setOf(
        "player_controls",
        "age_rating_overlay",
        "ratings-advisory-overlay"
    ),
    override val prohibitedPlaybackApis: Set<PlaybackApis> = emptySet(),
    override val priority: Int = 110
) : OverlayPolicy {

    companion object {
        /**
         * Default PauseAds overlay policy.
         * Lazy initialization is used to avoid creating the object unless needed.
         */
        val default: PauseAdsOverlayPolicy by lazy {
            // Priority 110 here matches DEFAULT_PAUSE_ADS_OVERLAY_PRIORITY. Variants are derived
            // with copy(priority = ...), which returns a new object and leaves this shared default
            // unchanged.
            PauseAdsOverlayPolicy()
        }
    }
}
