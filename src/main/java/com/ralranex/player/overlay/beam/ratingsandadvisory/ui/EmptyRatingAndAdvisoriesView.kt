package com.ralranex.player.overlay.beam.ratingsandadvisory.ui

import com.ralranex.player.overlay.beam.ratingsandadvisory.RatingsAndAdvisoriesView

/**
 * Stands in for a client view whose request failed; the overlay shows nothing for it.
 */
class EmptyRatingAndAdvisoriesView : RatingsAndAdvisoriesView
