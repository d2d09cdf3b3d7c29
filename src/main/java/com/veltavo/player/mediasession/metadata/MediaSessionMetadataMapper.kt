package com.veltavo.player.mediasession.metadata

import com.veltavo.player.common.models.ContentMetadata
import androidx.media3.common.MediaMetadata

class MediaSessionMetadataMapper(
    private val builderProvider: MediaSessionMetadataBuilderProvider = MediaSessionMetadataBuilderProvider()
) {

    /**
     * Appends the attributes needed for MediaSession.
     *
     * @param metadata metadata that may be detected by the MediaSession Integration layer.
     * @return [MediaMetadata] containing entries of [metadata] mapped to fields recognized by Media Session Metadata.
     */
    fun mapFrom(metadata: ContentMetadata?): MediaMetadata {
        // A null metadata or a null title becomes an empty string, so every field set below always
        // receives a non-null value.
        val title = metadata?.title ?: ""
        val subtitle = metadata?.subtitle ?: ""
        return builderProvider.newBuilder().apply {
            // title and display title
            title.let {
                setTitle(it)
                setDisplayTitle(it)
            }
            // subtitle
            subtitle.let { setSubtitle(it) }
        }.build()
    }
}
