package com.veltavo.player.cast.data

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Metadata of the content that is played over Chromecast.
 *
 * Only [id], [collectionId], [title], [subtitle] and [videoAboutToEndMs] are required;
 * every other property defaults to null.
 *
 * @property extras Additional JSON values keyed by name.
 */
@Serializable
data class CastContentMetadata(
    val id: String,
    val collectionId: String,
    val title: String,
    val subtitle: String,
    val originalSubtitle: String? = null,
    val originalTitle: String? = null,
    val initialStreamMode: String? = null,
    val seasonNumber: Int? = null,
    val episodeNumber: Int? = null,
    val heroImageUrl: String? = null,
    val wideImageUrl: String? = null,
    val videoAboutToEndMs: Long,
    val showId: String? = null,
    val videoId: String? = null,
    val videoType: String? = null,
    val ratingsAdvisories: com.veltavo.player.cast.data.RatingsAdvisories? = null,
    val extras: Map<String, JsonElement>? = null
)
