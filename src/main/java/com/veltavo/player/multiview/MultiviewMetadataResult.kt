/*
 * Wraps a metadata outcome; the mapper sets data on success and error on failure.
 */
package com.veltavo.player.multiview

data class MultiviewMetadataResult(
    val success: Boolean,
    val data: List<MultiviewMetadata>? = null,
    val error: Error? = null
)
