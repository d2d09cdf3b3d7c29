/*
 * A plain value describing what to load on a cast receiver: ids, URL, live or buffered stream
 * type, optional title metadata and the initial audio and text track picks. Every field with a
 * default defaults to null.
 */
package com.veltavo.player.cast.data

/**
 * What is loaded on the cast receiver: the content, its stream type, metadata and the initial
 * track choices.
 */
data class CastContentData(
    val contentId: String,
    val contentUrl: String,
    val streamType: StreamType,
    val metadata: Metadata?,
    val durationMs: Long,
    val contentType: String,
    val collectionId: String?,
    val programId: String? = null,
    val contentContextId: String? = null,
    val channelImageUrl: String? = null,
    val initialAudioLanguage: String? = null,
    val initialTextLanguage: String? = null,
    val initialAudioRole: String? = null,
    val initialTextRole: String? = null,
) {
    /**
     * There are exactly two cases, buffered and live, each a singleton object.
     */
    sealed class StreamType {
        object Buffered : StreamType()
        object Live : StreamType()
    }

    data class Metadata(
        val title: String?,
        val subtitle: String?,
        val images: List<Image>,
        val currentTimeMs: Long?,
    ) {
        data class Image(val url: String, val width: Int, val height: Int)
    }
}
