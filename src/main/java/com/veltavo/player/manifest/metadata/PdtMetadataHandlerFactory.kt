/*
 * Maps a stream type to a new PDT metadata handler for DASH or HLS; any other type yields null,
 * which callers must handle.
 */
package com.veltavo.player.manifest.metadata

import com.veltavo.player.common.models.MediaRepresentationType

class PdtMetadataHandlerFactory {

    fun create(streamType: MediaRepresentationType): PdtMetadataHandler? =
        when (streamType) {
            MediaRepresentationType.DASH -> DashPdtMetadataHandler()
            MediaRepresentationType.HLS -> HlsPdtMetadataHandler()
            else -> null
        }
}
