package com.veltavo.adtech.core.modules.events

import com.veltavo.adtech.core.models.PlaybackPosition

/**
 * Seek to position output event.
 */
interface SeekToOutputEvent : AdModuleEvent {

    /**
     * The position to seek the stream to.
     */
    val streamPosition: PlaybackPosition
}
