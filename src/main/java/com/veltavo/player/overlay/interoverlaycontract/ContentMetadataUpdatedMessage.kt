/*
 * Wraps one ContentMetadata in a data class, giving value-based equality.
 */
package com.veltavo.player.overlay.interoverlaycontract

import com.veltavo.player.common.models.ContentMetadata

data class ContentMetadataUpdatedMessage(val updatedContentMetadata: ContentMetadata)
