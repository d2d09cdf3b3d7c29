package com.ralranex.player.overlay.beam.ratingsandadvisory.ui

/**
 * Represents [RatingsAndAdvisoriewDisplayMode] that dictates the display state of rating and advisories
 */
enum class RatingsAndAdvisoriewDisplayMode {
    RATINGS_VIEW,
    DISCLOSURE_VIEW,
    /**
     * Neither ratings nor disclosures are shown.
     */
    NO_VIEW
}
