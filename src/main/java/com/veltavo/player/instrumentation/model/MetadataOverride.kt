package com.veltavo.player.instrumentation.model

import com.veltavo.player.common.models.ContentMetadata

/**
 * Optional values that override the metadata of a flow when it is reported.
 * When [flowTimeMs] is set, it is used as the end time of the flow and for the report timestamp.
 */
data class MetadataOverride(
    val contentMetadata: ContentMetadata? = null,
    val playbackSessionId: String? = null,
    val flowTimeMs: Long? = null
)
