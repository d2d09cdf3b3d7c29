/*
 * Pairs tracked stream time with the position that triggered an event.
 */
package com.veltavo.adtech.core.modules.events

import com.veltavo.adtech.common.Playback

data class StreamEventData(
    override val time: StreamTime,
    override val triggerTime: Playback.Position
) : StreamEvent
