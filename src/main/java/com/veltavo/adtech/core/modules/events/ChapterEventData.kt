/*
 * Holds one chapter's playback details, such as duration, captions, audio language and resolution;
 * every CoordinatorEvent member is delegated to the wrapped CoordinatorEventData, so the stream
 * identity is stored once and shared.
 */
package com.veltavo.adtech.core.modules.events

import com.veltavo.adtech.common.Dims
import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.core.models.ClosedCaptionSettings
import com.veltavo.adtech.core.models.ads.Chapter

data class ChapterEventData(
    val coordinatorEventData: CoordinatorEventData,
    override val duration: Playback.Duration,
    override val chapterIndex: Int,
    override val chapter: Chapter,
    override val isFullScreen: Boolean,
    override val closedCaptions: ClosedCaptionSettings,
    override val audioLanguage: String,
    override val videoResolution: Dims
) : CoordinatorEvent.ChapterEvent,
    CoordinatorEvent by coordinatorEventData
