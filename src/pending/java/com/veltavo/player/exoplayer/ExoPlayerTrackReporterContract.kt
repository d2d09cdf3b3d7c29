package com.veltavo.player.exoplayer

import com.veltavo.player.common.core.ContentTime
import s3.j0_2
import tu.l_2

internal interface ExoPlayerTrackReporterContract {
    /**
     * Holds the tracks together with the content position and ad state at the time of the change.
     */
    data class TracksChangedEvent(
        val tracks: j0_2,
        val contentPositionMs: ContentTime,
        val isInAd: Boolean
    )

    fun getTracksChangedObservable(): l_2<TracksChangedEvent>
}
