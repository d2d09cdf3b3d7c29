/*
 * Immutable filter over playback state events: each step returns a new copy whose output is the
 * event to forward, or null to swallow it. An app-initiated seek outside live playback starts
 * skipping, and while skipping, buffering and seek-end events are swallowed. Any other event ends
 * skipping and is forwarded, and isLive is carried over unchanged.
 */
package com.veltavo.adtech.sdk.comscore.plugin

import com.veltavo.player.common.core.SeekInitiator
import com.veltavo.player.common.events.PlaybackStateEvent

internal data class SeekState(
    val skipping: Boolean = false,
    val output: PlaybackStateEvent? = null,
    val isLive: Boolean = false,
) {

    fun step(event: PlaybackStateEvent): SeekState {
        return when (event) {
            is PlaybackStateEvent.SeekStartEvent -> {
                // For example, an APP seek on VOD gives skipping true and output null, and a later
                // SeekEnd also gives null.
                val isManualSeeking = event.seekInitiator == SeekInitiator.APP && !isLive
                return copy(skipping = isManualSeeking, output = if (isManualSeeking) null else event)
            }
            is PlaybackStateEvent.BufferingStartEvent,
            is PlaybackStateEvent.BufferingEndEvent,
            is PlaybackStateEvent.SeekEndEvent -> {
                if (skipping && !isLive) {
                    copy(skipping = true, output = null)
                } else {
                    copy(
                        skipping = false,
                        output = event
                    )
                }
            }
            else -> copy(
                skipping = false,
                output = event
            )
        }
    }
}
