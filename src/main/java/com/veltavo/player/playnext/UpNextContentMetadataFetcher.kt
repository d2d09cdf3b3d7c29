package com.veltavo.player.playnext

import com.veltavo.player.common.models.ContentMetadata
import io.reactivex.rxjava3.core.Single

/**
 * Interface used to get the next content metadata of a [ContentMetadata] item.
 */
interface UpNextContentMetadataFetcher {

    /**
     * Gets the next page metadata of [currentContentMetadata] consumer defined conditions.
     */
    fun getNextContentMetadata(
        currentContentMetadata: ContentMetadata,
    ): Single<ContentMetadata> {
        // Default implementation has no next item (a null item is an error in RxJava); override
        // to supply one.
        return Single.error(NullPointerException("The item is null"))
    }

    /**
     * Gets the suggested metadata list of [currentContentMetadata].
     */
    fun getNextContentMetadataList(currentContentMetadata: ContentMetadata): Single<List<ContentMetadata>> {
        // Default yields an empty suggestion list unless overridden.
        return Single.just(emptyList())
    }

    /**
     * Gets the next page metadata of [contentId] consumer defined conditions.
     */
    fun getNextContentMetadata(contentId: String): Single<ContentMetadata>
}
