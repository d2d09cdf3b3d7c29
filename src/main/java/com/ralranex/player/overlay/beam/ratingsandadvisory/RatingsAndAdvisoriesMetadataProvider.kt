package com.ralranex.player.overlay.beam.ratingsandadvisory

import com.veltavo.player.common.models.ContentMetadata
import io.reactivex.rxjava3.core.Single

/**
 *  Provides ratings and advisories Metadata
 */
interface RatingsAndAdvisoriesMetadataProvider {
    /**
     *  Provides metadata for ratings and advisories overlay
     *
     *  @param programId Code of the title for which to get metadata
     */
    fun getRatingsAndAdvisoriesMetadata(programId: String): Single<RatingsAndAdvisoriesMetadata>

    /**
     *  Provides metadata for ratings and advisories overlay
     *
     *  @param contentMetadata [ContentMetadata] for which to get metadata
     */
    fun getRatingsAndAdvisoriesMetadata(contentMetadata: ContentMetadata): Single<RatingsAndAdvisoriesMetadata>
}
