/*
 * Models a chapter starting or ending as module input events. Each subclass builds its interface
 * members by delegation: chapter fields come from a ChapterEventData and stream fields from a
 * StreamEventData, so only name and toString are written per subclass.
 */
package com.veltavo.adtech.core.modules.events

import com.veltavo.adtech.common.Dims
import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.core.models.ClosedCaptionSettings
import com.veltavo.adtech.core.models.PlaybackStartType
import com.veltavo.adtech.core.models.StreamType
import com.veltavo.adtech.core.models.ads.Chapter

sealed class ChapterEvent : ModuleInputEvent(), CoordinatorEvent.ChapterEvent, StreamEvent, CoordinatorEventWithStreamState {

    data class ChapterStarted(
        val data: ChapterEventData,
        val streamEventData: StreamEventData,
    ) : ChapterEvent(), CoordinatorEvent.ChapterEvent by data, StreamEvent by streamEventData {
        override val name = "chapter-started"
        /**
         * Overriding toString replaces the data-class default with logChapterEvent's output, as
         * ChapterEnded also does.
         */
        override fun toString() = logChapterEvent(this)
    }

    data class ChapterEnded(
        val data: ChapterEventData,
        val streamEventData: StreamEventData,
    ) : ChapterEvent(), CoordinatorEvent.ChapterEvent by data, StreamEvent by streamEventData {
        override val name = "chapter-ended"
        override fun toString() = logChapterEvent(this)
    }
}
