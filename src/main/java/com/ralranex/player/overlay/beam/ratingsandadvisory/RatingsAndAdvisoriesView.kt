package com.ralranex.player.overlay.beam.ratingsandadvisory

/**
 * A ratings/advisories or disclosures view supplied by the client through
 * [RatingsAndAdvisoriesViewProvider]; one that is an Android View is shown in the overlay's holder.
 */
interface RatingsAndAdvisoriesView
