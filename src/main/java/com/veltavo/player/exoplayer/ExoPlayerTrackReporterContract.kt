/*
 * Declares an RxJava stream of track changes, each tagged with the content position and whether an
 * ad was playing.
 */
package com.veltavo.player.exoplayer

import com.veltavo.player.common.core.ContentTime
import androidx.media3.common.Tracks
import io.reactivex.rxjava3.core.Observable

interface ExoPlayerTrackReporterContract {
    data class TracksChangedEvent(
        val tracks: Tracks,
        val contentPositionMs: ContentTime,
        val isInAd: Boolean
    )

    val tracksChangedObservable: Observable<TracksChangedEvent>
}
