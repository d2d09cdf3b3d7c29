package com.veltavo.player.utils

import com.veltavo.player.common.models.ContentMetadata

/**
 * Holds the metadata of the content the player has loaded, for the parts that need it later;
 * null until a load.
 */
class ContentMetadataProvider {
    var contentMetadata: ContentMetadata? = null
        private set

    fun updateContentMetadata(contentMetadata: ContentMetadata?) {
        this.contentMetadata = contentMetadata
    }
}
