package com.veltavo.adtech.sdk.compat

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.sdk.playerservices.leaves
import com.veltavo.player.common.models.timeline.Range
import com.veltavo.player.common.models.timeline.Timeline
import o10.a_2

// Logs every leaf range of the timeline with its type, duration and start position.
private fun logTimeline(timeline: Timeline) {
    val lines = timeline.leaves().map { range: Range ->
        "${range::class.simpleName} ${Playback.Duration(range.durationMs)} long @ ${Playback.Position(range.startTimeMs)}"
    }
    // The header comes first, then one line per leaf range in the order leaves() returns them.
    a_2.a.d("Timeline: \n" + lines.joinToString("\n"))
}
