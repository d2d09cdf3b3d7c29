/*
 * Builds the default config: it queries the context's television flag for both the config and its
 * DefaultRatingsAndAdvisoriesOverlayPolicy, and uses MAIN_CONTENT_PLAYBACK_START as the only
 * visibility trigger.
 */
package com.ralranex.player.overlay.beam.ratingsandadvisory

import android.content.Context

import com.veltavo.player.utils.isTelevision

internal fun getDefaultRatingsAndAdvisoriesOverlayConfig(context: Context): RatingsAndAdvisoriesOverlayConfig {
    return RatingsAndAdvisoriesOverlayConfig(
        isTelevision = context.isTelevision(),
        policy = DefaultRatingsAndAdvisoriesOverlayPolicy(isTelevision = context.isTelevision()),
        visibilityTriggers = listOf(RatingsAndAdvisoriesOverlayConfig.VisibilityTrigger.MAIN_CONTENT_PLAYBACK_START)
    )
}
