package com.ralranex.beam.player.timelinemanager.seekmediator.gmssseekmediator.adskip

import com.veltavo.player.common.core.StreamTime
import com.veltavo.player.common.models.timeline.AdBreakRange
import com.veltavo.player.common.models.timeline.ContentRange
import com.veltavo.player.common.models.timeline.Timeline
import com.veltavo.player.common.models.timeline.extensions.getPlaybackPosition
import com.ralranex.beam.player.timelinemanager.common.models.seekmediator.SeekMediationResponse
import com.ralranex.beam.player.timelinemanager.common.models.seekmediator.SeekRequest
import com.ralranex.beam.player.timelinemanager.common.seekablerange.ManifestSeekableRangeProvider
import com.ralranex.beam.player.timelinemanager.common.seekmediator.adskipmanager.AdSkipManagerContract
import com.ralranex.beam.player.timelinemanager.seekmediator.gmssseekmediator.models.TimelineState
import com.ralranex.beam.player.timelinemanager.seekmediator.gmssseekmediator.models.isAdBreakAlreadyWatched

/**
 * Ad break skipping rules of a GMSS timeline: no seek while an ad break plays, a seek over an
 * unwatched ad break plays that break first, and a seek into a watched break lands on the content
 * after it.
 */
internal class DefaultAdSkipManager(
    private val manifestSeekableRangeProvider: ManifestSeekableRangeProvider,
    private val timelineState: TimelineState = TimelineState(),
) : AdSkipManagerContract {

    private var isDynamic = false

    override fun onTimelineUpdate(timeline: Timeline?) {
        isDynamic = timeline?.isManifestTypeDynamic == true
        timelineState.adBreakRangeList = timeline?.children?.filterIsInstance<AdBreakRange>() ?: emptyList()
        timelineState.contentRangeList = timeline?.children?.filterIsInstance<ContentRange>() ?: emptyList()
    }

    override fun mediateSeek(seekRequest: SeekRequest): SeekMediationResponse {
        val start = seekRequest.seekStartPositionMs
        val destination = seekRequest.seekDestinationPositionMs
        val breaks = timelineState.adBreakRangeList
        if (breaks.any { start >= it.startTimeMs && start < it.endTimeMs }) {
            return SeekMediationResponse.SeekDuringAdDisallowed
        }
        // Forward over unwatched breaks: the one nearest the destination plays first.
        val skipped = breaks.lastOrNull {
            it.startTimeMs > start && it.startTimeMs <= destination && !isAdBreakAlreadyWatched(it.adBreakIndex)
        }
        if (skipped != null) {
            return SeekMediationResponse.RedirectToAdBreak(
                destinationPlaybackPosition = skipped.startTimeMs.getPlaybackPosition(isDynamic),
                adBreakRange = skipped,
                snapbackDestinationPlaybackPosition = destination.getPlaybackPosition(isDynamic),
            )
        }
        val landedIn = breaks.firstOrNull { destination >= it.startTimeMs && destination < it.endTimeMs }
        if (landedIn != null && isAdBreakAlreadyWatched(landedIn.adBreakIndex)) {
            return SeekMediationResponse.RedirectToContent(
                getNextContentStartPosition(landedIn).getPlaybackPosition(isDynamic)
            )
        }
        return SeekMediationResponse.Allowed(destination.getPlaybackPosition(isDynamic))
    }

    override fun getNextContentStartPosition(adBreakRange: AdBreakRange): StreamTime =
        timelineState.contentRangeList.firstOrNull { it.startTimeMs >= adBreakRange.endTimeMs }?.startTimeMs
            ?: adBreakRange.endTimeMs

    override fun setAdBreakAsWatched(adBreakIndex: Int) {
        timelineState.watchedAdBreakIndices.add(adBreakIndex)
    }

    override fun isAdBreakAlreadyWatched(adBreakIndex: Int): Boolean =
        timelineState.isAdBreakAlreadyWatched(adBreakIndex)
}
