/*
 * Holds the stream and content positions and watched durations as plain fixed values, with no
 * delegation or computation behind them.
 */
package com.veltavo.adtech.core.coordinator.helpers

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.core.modules.events.StreamTime

internal data class StreamTimeImpl(
    override val streamPosition: Playback.Position,
    override val contentPosition: Playback.Position,
    override val totalContentWatched: Playback.Duration,
    override val totalStreamWatched: Playback.Duration
) : StreamTime
