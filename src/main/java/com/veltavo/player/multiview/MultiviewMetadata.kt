/*
 * Pairs one stream's content metadata with its layout rect and track tag.
 */
package com.veltavo.player.multiview

import com.veltavo.player.common.models.ContentMetadata

data class MultiviewMetadata(
    val metadata: ContentMetadata,
    val rect: MultiviewLayoutRect,
    val trackTag: String
)
