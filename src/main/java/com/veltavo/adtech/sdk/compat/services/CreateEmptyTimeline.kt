package com.veltavo.adtech.sdk.compat.services

import com.veltavo.adtech.common.Playback
import com.veltavo.player.common.core.Duration
import com.veltavo.player.common.core.StreamTime
import com.veltavo.player.common.models.timeline.Timeline
import com.veltavo.player.common.models.timeline.vastdata.TimelineData

// A timeline with a single content range holding one chapter that spans the whole duration.
fun createEmptyTimeline(duration: Playback.Duration): Timeline = buildTimeline {
    // The timeline, content and chapter all start at stream time zero and share one length, so the
    // chapter covers everything.
    timeline(
        StreamTime(0L),
        Duration(duration.toMilliseconds()),
        getData = { TimelineData.empty }
    ) {
        it.content(StreamTime(0L), Duration(duration.toMilliseconds())) {
            it.chapter(StreamTime(0L), Duration(duration.toMilliseconds()))
        }
    }
}
