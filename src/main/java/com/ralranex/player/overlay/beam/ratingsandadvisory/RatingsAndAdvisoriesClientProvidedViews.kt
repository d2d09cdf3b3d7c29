/*
 * Pairs the views a client supplies for ratings and advisories and for disclosures. Either view
 * may be null.
 */
package com.ralranex.player.overlay.beam.ratingsandadvisory

data class RatingsAndAdvisoriesClientProvidedViews(
    val ratingsAndAdvisoriesView: RatingsAndAdvisoriesView?,
    val disclosuresView: RatingsAndAdvisoriesView?,
)
