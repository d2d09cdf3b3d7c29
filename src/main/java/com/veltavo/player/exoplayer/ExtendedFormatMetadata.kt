/*
 * Carries extra per-format details (dynamic range type, manifest MIME type and language, and
 * string properties) as a Media3 metadata entry, so they travel with a Format; each field defaults
 * to unknown or null.
 */
package com.veltavo.player.exoplayer

import androidx.media3.common.Format
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Metadata
import androidx.media3.common.util.UnstableApi
import com.veltavo.player.common.models.DynamicRangeType

/**
 * An implementation of the [Metadata.Entry] interface that carries extended information about a format.
 */
@UnstableApi
data class ExtendedFormatMetadata(
    val dynamicRangeType: DynamicRangeType = DynamicRangeType.UNKNOWN,
    val manifestMimeType: String? = null,
    val additionalProperties: Map<String, String>? = null,
    val manifestLanguage: String? = null
) : Metadata.Entry {
    /**
     * No raw bytes are wrapped, so this is always null.
     */
    override fun getWrappedMetadataBytes(): ByteArray? = null

    override fun getWrappedMetadataFormat(): Format? = null

    /**
     * Left empty, so this entry adds nothing to built MediaMetadata.
     */
    override fun populateMediaMetadata(builder: MediaMetadata.Builder) {}
}
