package com.veltavo.player.playnext

import com.veltavo.player.common.models.ContentMetadata
import io.reactivex.rxjava3.core.Single as t_2

/**
 * Interface used to get the next content metadata of a [ContentMetadata] item.
 */
interface UpNextContentMetadataFetcher {

    /**
     * Gets the next page metadata of [currentContentMetadata] consumer defined conditions.
     */
    fun getNextContentMetadata(
        currentContentMetadata: ContentMetadata,
    ): t_2<ContentMetadata> {
        // Default implementation has no next item (a null item is an error in RxJava); override
        // to supply one.
        return t_2.error(NullPointerException("The item is null"))
    }

    /**
     * Gets the suggested metadata list of [currentContentMetadata].
     */
    fun getNextContentMetadataList(currentContentMetadata: ContentMetadata): t_2<List<ContentMetadata>> {
        // Default yields an empty suggestion list unless overridden.
        return t_2.just(emptyList())
    }

    /**
     * Gets the next page metadata of [contentId] consumer defined conditions.
     */
    fun getNextContentMetadata(contentId: String): t_2<ContentMetadata>
}
