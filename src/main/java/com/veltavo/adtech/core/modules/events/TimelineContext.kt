/*
 * Models a timeline position as inside an ad (its index in the break and the break's index),
 * inside a chapter (its index), or Unknown, which holds no data.
 */
package com.veltavo.adtech.core.modules.events

import com.veltavo.adtech.core.models.ads.AdBreak
import com.veltavo.adtech.core.models.ads.Chapter
import com.veltavo.adtech.core.models.ads.LinearAd

sealed class TimelineContext {
    data class InAd(
        override val adIndexInBreak: Int,
        override val adBreakIndex: Int,
        override val ad: LinearAd,
        override val adBreak: AdBreak,
    ) : TimelineContext(), AdState
    data class InChapter(
        override val chapterIndex: Int,
        override val chapter: Chapter,
    ) : TimelineContext(), ChapterState
    object Unknown : TimelineContext()
}
