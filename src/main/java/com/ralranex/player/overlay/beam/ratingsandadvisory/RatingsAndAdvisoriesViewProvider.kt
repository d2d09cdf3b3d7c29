package com.ralranex.player.overlay.beam.ratingsandadvisory

import com.veltavo.player.common.models.ContentMetadata

import io.reactivex.rxjava3.core.Single

/**
 * This interface helps client application know about ratings, advisories and content disclosure display
 * The implementers will provide views specific to ratings and disclosures
 */
public interface RatingsAndAdvisoriesViewProvider {

    /**
     * This will return ratings or advisories type view based on client supplied content metadata
     *
     * @param contentMetadata - content metadata for current playback
     */
    public fun getRatingsAndAdvisoriesView(contentMetadata: ContentMetadata): Single<RatingsAndAdvisoriesView>

    /**
     * This will return disclosure information view based on client supplied content metadata
     *
     * @param contentMetadata - content metadata for current playback
     */
    public fun getDisclosuresView(contentMetadata: ContentMetadata): Single<RatingsAndAdvisoriesView>
}
