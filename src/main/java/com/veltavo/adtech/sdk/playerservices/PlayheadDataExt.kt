/*
 * Extension properties that convert player playhead readings into ad-tech position types.
 */
package com.veltavo.adtech.sdk.playerservices

import com.veltavo.adtech.common.Playback
import com.veltavo.player.common.models.PlayheadData
import com.ralranex.adtech.common.Position

val PlayheadData.contentPosition: Position
    get() = Position(contentPlayheadMs.value)

val PlayheadData.streamPosition: Position
    get() = Position(streamPlayheadMs.value)

/**
 * Program date time is used only when positive; zero or negative falls back to the stream
 * playhead, so pdtData 0 with a stream playhead of 5000 gives Position(5000).
 */
val PlayheadData.wallClock: Playback.Position
    get() = when {
        // prefer program date time data when it is present
        pdtData > 0L -> Playback.Position(pdtData)
        else -> Playback.Position(streamPlayheadMs.value)
    }
