/*
 * Models a playback session as ad, content or completion sections, each carrying a stream time
 * offset.
 */
package com.veltavo.adtech.nielsen.dcr.module

import com.veltavo.adtech.core.modules.events.AdState
import com.veltavo.adtech.core.modules.events.ChapterState
import com.veltavo.adtech.core.modules.events.StreamTime

/**
 * Section of a playback session for Nielsen tracking.
 */
sealed class NielsenSection {
    /**
     * Abstract so every subclass must supply it, letting callers read the offset without matching
     * on the subtype.
     */
    abstract val timeOffset: StreamTime

    data class Ad(
        override val timeOffset: StreamTime,
        val adState: AdState,
    ) : NielsenSection()

    data class Content(
        override val timeOffset: StreamTime,
        val chapterState: ChapterState,
    ) : NielsenSection()

    data class Complete(
        override val timeOffset: StreamTime,
    ) : NielsenSection()
}
