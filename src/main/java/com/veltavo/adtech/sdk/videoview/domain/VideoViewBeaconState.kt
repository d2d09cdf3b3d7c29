/*
 * Pairs a beacon with its content and stream positions, watched durations, and the session it
 * belongs to.
 */
package com.veltavo.adtech.sdk.videoview.domain

import com.veltavo.adtech.freewheel.videoview.domain.VideoViewBeacon
import com.ralranex.adtech.common.Duration
import com.ralranex.adtech.common.Position

internal data class VideoViewBeaconState(
    val beacon: VideoViewBeacon,
    val contentPosition: Position,
    val streamPosition: Position,
    val totalContentWatched: Duration = Duration(0L),
    val totalStreamWatched: Duration,
    val playbackSessionInfo: PlaybackSessionInfo
)
