/*
 * Builds the initial BrainState. The playhead, the first stream time position and the chapter
 * start all sit at the smallest Long value, and the chapter index is -1. The timeline state and
 * both entry lists are empty, the boolean flags are false and the timeline search starts from
 * index 0.
 */
@file:JvmName("BrainStateKt")

package com.veltavo.adtech.core.coordinator.helpers

import com.veltavo.adtech.common.Dims
import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.core.coordinator.events.PlayheadEvent
import com.veltavo.adtech.core.models.ClosedCaptionSettings
import com.veltavo.adtech.core.models.ads.Chapter
import com.veltavo.adtech.core.modules.events.TimelineContext

/**
 * The initial state of the brain.
 */
internal val initialBrainState = BrainState(
    object : PlayheadEvent {
        // The smallest Long value marks a placeholder playhead, and the same value seeds the
        // stream time and chapter start below.
        override val position: Playback.Position = Playback.Position(Long.MIN_VALUE)
    },
    StreamStateImpl(
        createStreamTime(
            Playback.Position(Long.MIN_VALUE),
            Playback.Position(0L),
            Playback.Duration(0L),
            Playback.Duration(0L),
        ),
        TimelineContext.InChapter(
            -1,
            Chapter(
                Playback.Position(Long.MIN_VALUE),
                Playback.Duration(0L)
            )
        ),
        null,
        false,
        ClosedCaptionSettings(
            false,
            ""
        ),
        "",
        Dims(0, 0)
    ),
    TimelineState.empty,
    false,
    false,
    Playback.Position(0L),
    false,
    emptyList(),
    emptyList(),
    0
)
