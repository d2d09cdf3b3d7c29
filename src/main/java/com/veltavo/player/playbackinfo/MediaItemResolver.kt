package com.veltavo.player.playbackinfo

import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.MediaItem
import com.veltavo.player.common.userpreferences.PlayerUserPreferencesData
import io.reactivex.rxjava3.core.Observable as l_2
import io.reactivex.rxjava3.disposables.Disposable as c_2

/**
 * Contract for turning content metadata plus user preferences into a MediaItem, with autoplay
 * given per call.
 */
interface MediaItemResolver {
    fun resolveContent(
        metadata: ContentMetadata,
        userPreferences: PlayerUserPreferencesData?,
        autoplay: Boolean
    ): c_2

    val resolvedMediaItemObservable: l_2<MediaItem>
}
