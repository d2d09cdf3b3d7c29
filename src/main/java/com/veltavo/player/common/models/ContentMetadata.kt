package com.veltavo.player.common.models

import com.veltavo.player.common.core.PlaybackType

/**
 * Metadata describing a piece of content for the player.
 */
data class ContentMetadata(
    val id: String,
    val title: String,
    val subtitle: String,
    val collectionId: String,
    val initialStreamMode: StreamMode = StreamMode.Vod,
    val videoAboutToEndMs: Long = 0,
    val seasonNumber: Int? = null,
    val episodeNumber: Int? = null,
    val seasonLabel: String? = null,
    val episodeLabel: String? = null,
    val heroImageUrl: String? = null,
    val images: List<Image> = emptyList(),
    var playbackType: PlaybackType? = null,
    val extras: Map<String, Any>? = null,
    val startPosition: StartPosition = StartPosition.Position(0L),
    val playbackId: String? = null,
    val initialPlaybackPosition: PlaybackPosition = startPosition.toPlaybackPosition(),
    val originalTitle: String = title,
    val originalSubtitle: String = subtitle,
    val downloadId: String? = null,
    val contentType: ContentType? = null,
    val playbackContext: PlaybackContext? = null,
)
