/*
 * Supplies a ratings config's visibility triggers, falling back to the single
 * main-content-playback-start trigger when the configured list is empty.
 */
package com.ralranex.player.overlay.beam.ratingsandadvisory.utils

import com.ralranex.player.overlay.beam.ratingsandadvisory.RatingsAndAdvisoriesOverlayConfig

fun RatingsAndAdvisoriesOverlayConfig.getVisibilityTriggers() =
    visibilityTriggers.ifEmpty {
        listOf(RatingsAndAdvisoriesOverlayConfig.VisibilityTrigger.MAIN_CONTENT_PLAYBACK_START)
    }
