/*
 * Carries cast identifiers, audio and text language and role preferences, a playlist id and a
 * channel image URL.
 */
package com.veltavo.player.cast.data

internal data class CastCustomData(
    val collectionId: String?,
    val programId: String?,
    val preferredAudioLanguage: String? = null,
    val preferredTextLanguage: String? = null,
    val preferredAudioRole: String? = null,
    val preferredTextRole: String? = null,
    val playlistId:String? = null,
    val channelImageUrl:String? = null
)
