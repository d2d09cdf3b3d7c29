/*
 * Converts between the player's content metadata and the cast data model. contentMetadataMapper
 * builds CastContentData: live or buffered stream type, image list, start time in ms, and the
 * initial track choices taken from optional user preferences. The initial audio language is the
 * first preferred language whether or not anything else is set, while the text language and role
 * are sent only when text is enabled. castDataToContentMetaDataMapper goes the other way and
 * always leaves the image list empty. The private helpers return null whenever a preference or
 * position has nothing to send.
 */
package com.veltavo.player.castsender

import com.veltavo.player.cast.data.CastContentData
import com.veltavo.player.cast.data.CastContentMetadata
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.PlaybackPosition
import com.veltavo.player.common.userpreferences.AudioTrackPreference
import com.veltavo.player.common.userpreferences.PlayerUserPreferencesData
import com.veltavo.player.common.userpreferences.TextTrackPreference
import com.veltavo.player.tracks.Track

/**
 * Converts ContentMetadata to CastContentData, including the preferred initial track languages and roles.
 */
val contentMetadataMapper: (ContentMetadata, PlayerUserPreferencesData?) -> CastContentData =
    { contentMetadata: ContentMetadata, userPreferencesData: PlayerUserPreferencesData? ->
        CastContentData(
            contentId = contentMetadata.id,
            "",
            streamType = if (contentMetadata.initialStreamMode.isLiveContent()) {
                // Chosen when the initial stream mode reports live content.
                CastContentData.StreamType.Live
            } else {
                CastContentData.StreamType.Buffered
            },
            metadata = CastContentData.Metadata(
                title = contentMetadata.title,
                subtitle = contentMetadata.subtitle,
                images = if (contentMetadata.extras?.get("CONTENT_PLAYLIST_ID_EXTRAS_KEY") != null) {
                    // a playlist uses the channel image when one is given
                    (contentMetadata.extras?.get("CHANNEL_IMAGE_URL_EXTRAS_KEY") as? String)?.let {
                        // For a playlist whose extras hold a String channel image URL, the list is
                        // that one image with width and height 0. A missing or non-String URL
                        // falls back to the content's own images.
                        listOf(CastContentData.Metadata.Image(it, 0, 0))
                    } ?: contentMetadata.images.map {
                        CastContentData.Metadata.Image(it.src, it.width, it.height)
                    }
                } else {
                    // Each content image maps one to one and keeps its size.
                    contentMetadata.images.map {
                        CastContentData.Metadata.Image(it.src, it.width, it.height)
                    }
                },
                currentTimeMs = contentMetadata.initialPlaybackPosition.getTimeInMsOrNull(),
            ),
            0L,
            "video/mp4",
            contentMetadata.collectionId,
            programId = contentMetadata.extras?.get("programId") as? String,
            contentContextId = contentMetadata.extras?.get("CONTENT_PLAYLIST_ID_EXTRAS_KEY") as? String,
            channelImageUrl = contentMetadata.extras?.get("CHANNEL_IMAGE_URL_EXTRAS_KEY") as? String,
            initialAudioLanguage = userPreferencesData?.audio?.languages
                ?.firstOrNull(),
            initialTextLanguage = userPreferencesData?.text
                ?.getLanguageIfEnabled(),
            initialAudioRole = userPreferencesData?.audio?.getRoleIfDescriptive(),
            initialTextRole = userPreferencesData?.text?.getRoleIfEnabled(),
        )
    }

/**
 * Null when text is disabled or when the language list is empty.
 */
private fun TextTrackPreference.getLanguageIfEnabled(): String? {
    return if (enabled) languages.firstOrNull() else null
}

/**
 * Only the descriptive audio role is forwarded. For example, a preference holding any other role
 * yields null, so no initial audio role is set.
 */
private fun AudioTrackPreference.getRoleIfDescriptive(): String? {
    return if (role == Track.AudioTrackRole.DESCRIPTIVE_AUDIO) role.value else null
}

/**
 * Unlike the language, the role is sent whenever text is enabled, even if no language is
 * preferred.
 */
private fun TextTrackPreference.getRoleIfEnabled(): String? {
    return if (enabled) role.value else null
}

/**
 * The start and live-edge positions have no fixed time and give null. The UTC live position gives
 * its UTC value in ms, not an offset into the content.
 */
private fun PlaybackPosition.getTimeInMsOrNull(): Long? {
    return when (this) {
        is PlaybackPosition.ContentPlaybackPosition -> positionMs.timeMs
        is PlaybackPosition.StreamPlaybackPosition -> positionMs.timeMs
        is PlaybackPosition.MainContentRelativePlaybackPosition -> positionMs.timeMs
        is PlaybackPosition.LiveStreamPositionUtc -> positionInUtcMs
        is PlaybackPosition.ContentStartPosition,
        is PlaybackPosition.StreamStartPosition,
        is PlaybackPosition.LiveEdgePosition,
        -> null
    }
}

/**
 * The cast side carries no image list, so images is always empty here; the hero image URL and
 * extras are copied across unchanged.
 */
val castDataToContentMetaDataMapper: (CastContentMetadata) -> ContentMetadata =
    { data: CastContentMetadata ->
        ContentMetadata(
            id = data.id,
            title = data.title,
            subtitle = data.subtitle,
            collectionId = data.collectionId,
            videoAboutToEndMs = data.videoAboutToEndMs,
            seasonNumber = data.seasonNumber,
            episodeNumber = data.episodeNumber,
            heroImageUrl = data.heroImageUrl,
            images = emptyList(),
            extras = data.extras,
        )
    }
