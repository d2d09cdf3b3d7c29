package com.veltavo.player.playbackinfo

import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.MediaItem
import com.veltavo.player.common.userpreferences.PlayerUserPreferencesData
import tu.l_2
import vu.c_2

/**
 * Contract for turning content metadata plus user preferences into a MediaItem, with autoplay
 * given per call.
 */
internal interface MediaItemResolver {
    fun resolveContent(
        metadata: ContentMetadata,
        userPreferences: PlayerUserPreferencesData,
        autoplay: Boolean
    ): c_2

    fun getResolvedMediaItemObservable(): l_2<MediaItem>
}
