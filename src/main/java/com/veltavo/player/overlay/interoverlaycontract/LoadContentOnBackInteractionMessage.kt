/*
 * Two nullable fields default to null, so callers may omit either.
 */
package com.veltavo.player.overlay.interoverlaycontract

import com.veltavo.player.common.models.ContentMetadata

data class LoadContentOnBackInteractionMessage(
    val backButtonText: Int? = null,
    val contentMetadata: ContentMetadata? = null,
)
