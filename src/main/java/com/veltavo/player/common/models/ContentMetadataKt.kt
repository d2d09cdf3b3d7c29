/*
 * Reads optional values from a ContentMetadata's extras by fixed string keys. Each getter returns
 * null when extras is null, the key is absent, or the stored value has another type.
 */
package com.veltavo.player.common.models

fun ContentMetadata.getContentPlaylistIdOrNull(): String? =
    extras?.get("CONTENT_PLAYLIST_ID_EXTRAS_KEY") as? String

fun ContentMetadata.getArtWorkImageUrlOrNull(): String? =
    extras?.get("ARTWORK_IMAGE_URL_EXTRAS_KEY") as? String

fun ContentMetadata.getArtWorkBackgroundImageUrlOrNull(): String? =
    extras?.get("ARTWORK_BACKGROUND_URL_EXTRAS_KEY") as? String

fun ContentMetadata.getChannelImageUrlOrNull(): String? =
    extras?.get("CHANNEL_IMAGE_URL_EXTRAS_KEY") as? String

/**
 * Unlike the other getters, this one expects a stored PlayerTheme object rather than a string.
 */
fun ContentMetadata.getPlayerTheme(): PlayerTheme? =
    extras?.get("PlayerThemeExtraKey") as? PlayerTheme

fun ContentMetadata.containsProgramId(): Boolean =
    getContentIdType() == ContentIdType.PROGRAM_ID

fun ContentMetadata.getContentIdType(): ContentIdType {
    // Any idType is stringified and matched on its raw value, so "programId" gives PROGRAM_ID,
    // while a missing or unmatched value falls back to EDIT_ID.
    return extras?.get("idType")?.toString()?.toContentIdTypeOrNull()
        ?: ContentIdType.EDIT_ID
}
