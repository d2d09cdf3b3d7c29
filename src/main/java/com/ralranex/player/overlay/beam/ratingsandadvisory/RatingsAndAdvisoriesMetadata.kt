package com.ralranex.player.overlay.beam.ratingsandadvisory

/**
 *  Data class for [RatingsAndAdvisories]
 */
data class RatingsAndAdvisoriesMetadata(
    val ratings: List<Rating>,
    val descriptors: List<Descriptor>,
    val disclosures: List<Disclosure>,
    val decorationColourCode: Int
)
