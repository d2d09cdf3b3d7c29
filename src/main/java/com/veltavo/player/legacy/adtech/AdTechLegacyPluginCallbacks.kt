package com.veltavo.player.legacy.adtech

import com.veltavo.player.common.models.PlaybackPosition
import com.veltavo.player.common.models.timeline.Range
import com.veltavo.player.common.models.timeline.Timeline

import androidx.annotation.Keep

/**
 * Player-side callbacks a legacy ad tech plugin calls. There are two seek overloads: one takes a
 * typed position, and the other takes a raw value that the default implementation wraps as stream
 * time.
 */
@Keep
interface AdTechLegacyPluginCallbacks {
    /**
     * Callback to inform the player that all resources have been resolved.
     */
    fun onPluginReady()

    /**
     * Callback to inform the player that the active range has changed.
     */
    fun onActiveRangeChanged(range: Range, atRangeStart: Boolean)

    /**
     * Callback to inform the player that the timeline has to be updated.
     */
    fun onTimelineUpdated(timeline: Timeline)

    /**
     * Callback to inform the player to seek to the position provided.
     */
    fun seek(position: PlaybackPosition)

    /**
     * Callback to inform the player to seek to the position provided.
     */
    @Keep
    fun seek(position: Long)

}
