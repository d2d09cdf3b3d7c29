package com.veltavo.player.exoplayer

import com.veltavo.player.common.core.ContentTime
import androidx.media3.common.Tracks as j0_2
import io.reactivex.rxjava3.core.Observable as l_2

interface ExoPlayerTrackReporterContract {
    /**
     * Holds the tracks together with the content position and ad state at the time of the change.
     */
    data class TracksChangedEvent(
        val tracks: j0_2,
        val contentPositionMs: ContentTime,
        val isInAd: Boolean
    )

    val tracksChangedObservable: l_2<TracksChangedEvent>
}
