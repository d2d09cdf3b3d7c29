package com.veltavo.player.mediasession.metadata

import androidx.media3.common.MediaMetadata

/**
 * Supplies new media metadata builders.
 */
class MediaSessionMetadataBuilderProvider {
    /**
     * The mapper takes this provider as a constructor argument, so a different one can be passed
     * in.
     */
    @JvmName("newBuilder")
    fun newBuilder() = MediaMetadata.Builder()
}
