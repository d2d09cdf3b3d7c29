/*
 * Converts player models into Gemius values. It reads identifiers from content metadata extras,
 * sums content time on a timeline, maps stream modes to stream forms and builds playheads.
 * toContentPosition turns a stream position into a content position by removing the ad time before
 * it. Live playheads use pdtData for both positions, while VOD playheads pair the stream and
 * content playheads.
 */
@file:JvmName("GemiusPluginKt")

package com.veltavo.adtech.sdk.gemius

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.common.extensions.asStringOrNull
import com.veltavo.adtech.core.models.Capability
import com.veltavo.adtech.gemius.Playhead
import com.veltavo.adtech.gemius.StreamForm
import com.veltavo.adtech.sdk.playerservices.getIsCapabilityDisabled
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.PlayheadData
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.common.models.StreamMode
import com.veltavo.player.common.models.timeline.ContentRange
import com.veltavo.player.common.models.timeline.Timeline
import com.veltavo.player.common.models.timeline.extensions.getAdBreakRanges

const val GEMIUS_MAX_VOLUME = 100

/**
 * Null when there are no extras or the PROGRAM_ID entry does not read as a string.
 */
internal val ContentMetadata.analyticsId: String?
    get() = extras?.let { it["PROGRAM_ID"].asStringOrNull().asStringOrNull() }

internal val ContentMetadata.channelName: String?
    get() = extras?.let { it["CHANNEL_NAME"].asStringOrNull() }

/**
 * Only the timeline's ContentRanges (its children, each holding its chapters) are summed, so ad
 * time is left out. An empty timeline gives a zero duration.
 */
internal val Timeline.totalContentRangeDuration: Playback.Duration
    get() = children
        .filterIsInstance<ContentRange>()
        .sumOf { it.durationMs.durationMs }
        .let { Playback.Duration(it) }

/**
 * True unless the stream marks the GEMIUS capability as disabled.
 */
fun StreamInfo.isGemiusEnabled(): Boolean = getIsCapabilityDisabled(Capability.GEMIUS).not()

// Subtracts the ad time that lies before this position; stops at the first ad break that starts at or after it.
internal fun Playback.Position.toContentPosition(timeline: Timeline): Playback.Position {
    var adDuration = Playback.Duration(0L)
    for (range in timeline.getAdBreakRanges()) {
        val position = Playback.Position(range.startTimeMs.timeMs)
        if (this <= position) break
        var duration = Playback.Duration(range.durationMs.durationMs)
        // A position inside a break counts only the part already passed, so 12 000 ms within a
        // break at 10 000 ms lasting 5 000 ms maps to content position 10 000 ms.
        if (this <= position + duration) duration = this - position
        adDuration += duration
    }
    // With breaks at 10 000 ms (5 000 ms long) and 30 000 ms (10 000 ms long), position 35 000 ms
    // subtracts 5 000 + 5 000 and gives 25 000 ms.
    return this - adDuration
}

/**
 * Both start-over modes report as catch-up; with no else branch, a new StreamMode value stops
 * compilation until it is mapped here.
 */
internal fun StreamMode.toGemiusDomain(): StreamForm = when (this) {
    StreamMode.Channel -> StreamForm.LIVE
    StreamMode.Vod -> StreamForm.VOD
    StreamMode.StartOverOnNow,
    StreamMode.StartOverLive,
    -> StreamForm.CATCHUP
}

internal fun PlayheadData.toGemiusLivePlayhead(): Playhead =
    Playhead(Playback.Position(pdtData), Playback.Position(pdtData))

internal fun PlayheadData.toGemiusVodPlayhead(): Playhead =
    Playhead(Playback.Position(streamPlayheadMs.timeMs), Playback.Position(contentPlayheadMs.timeMs))
