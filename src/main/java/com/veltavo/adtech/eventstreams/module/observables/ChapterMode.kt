/*
 * Closed set of modes a chapter's playback can be in; every mode except Seeking is a stateless
 * singleton.
 */
package com.veltavo.adtech.eventstreams.module.observables

import com.veltavo.adtech.core.modules.events.ChapterState
import com.veltavo.adtech.core.modules.events.PlaybackEvent

internal sealed class ChapterMode {
    object PreStart : ChapterMode()
    object Ready : ChapterMode()
    /**
     * Carries the seek request plus flags for what was happening when seeking began; chapterState
     * defaults to null.
     */
    data class Seeking(
        val seekRequest: PlaybackEvent.SeekRequest,
        val seekingWhilePaused: Boolean,
        val seekingWhileBuffering: Boolean,
        val seekingWhileSeeking: Boolean,
        val chapterState: ChapterState? = null,
    ) : ChapterMode()

    object Paused : ChapterMode()
    object Buffering : ChapterMode()
    object Done : ChapterMode()
}
