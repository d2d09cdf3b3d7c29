/*
 * Contract for turning content metadata into a playable media item: resolveContent starts the work
 * and returns a Disposable for cancelling it, while results arrive on resolvedMediaItemObservable.
 */
package com.veltavo.player.playbackinfo

import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.MediaItem
import com.veltavo.player.common.userpreferences.PlayerUserPreferencesData
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable

interface MediaItemResolver {
    fun resolveContent(
        metadata: ContentMetadata,
        userPreferences: PlayerUserPreferencesData?,
        autoplay: Boolean
    ): Disposable

    val resolvedMediaItemObservable: Observable<MediaItem>
}
