/*
 * Rebases a non-VOD playback response onto the program date time reported with the first rendered
 * frame. Ad breaks, their linear ads and chapters all move by the same amount, and the forecast
 * timeline is rebuilt from the moved breaks. Three guards run in order: stream mode, then the
 * pre-roll check, then the offset size. Any guard that fails returns the input object unchanged.
 */
package com.veltavo.adtech.sdk.compat.adapter.usecases

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.core.models.PlaybackResponse
import com.veltavo.adtech.core.models.ads.AdBreak
import com.veltavo.adtech.core.models.ads.Chapter
import com.veltavo.adtech.core.models.ads.isPreRoll
import com.veltavo.adtech.core.models.timeline.TimelineInfo
import com.veltavo.adtech.core.models.timeline.generateLiveTimelineEntries
import com.veltavo.adtech.sdk.compat.adapter.AdjustInitialTimelineStartForLiveUseCase
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.models.StreamMode

/**
 * Shifts the timeline, ad break and chapter offsets of a non-VOD stream by the playhead's program date time
 * at the first rendered frame, when that offset is at least 250 ms.
 * This only modifies the PlaybackResponse in the case that we detect a pre-roll ad break.
 */
class AdjustInitialTimelineStartForLiveUseCaseImpl : AdjustInitialTimelineStartForLiveUseCase {

    override fun adjustInitialTimelineStartForLive(
        rawPlaybackResponse: PlaybackResponse,
        firstFrameRenderEvent: PlaybackStateEvent.FirstFrameRenderEvent
    ): PlaybackResponse {
        if (firstFrameRenderEvent.streamInfo.streamMode == StreamMode.Vod) {
            return rawPlaybackResponse
        }
        // Only the first ad break is inspected. For example, a first break that is a pre-roll at 0
        // ms continues, but one at 300 ms returns the response untouched.
        if (!rawPlaybackResponse.hasPreroll()) return rawPlaybackResponse

        // Subtracting position 0 from the program date time position gives a Duration equal to
        // pdtData. For example, a pdtData of 1,700,000 becomes a Duration of 1,700,000.
        val offsetMs = Playback.Position(firstFrameRenderEvent.playheadData.pdtData) - Playback.Position(0L)
        // Smaller offsets, such as 120 ms, are ignored, and the raw response is returned below.
        if (offsetMs >= Playback.Duration(250L)) {
            val adBreaks = rawPlaybackResponse.adBreaks.map { aBreak ->
                aBreak.adjustTimeOffset(offsetMs)
            }
            val chapters = rawPlaybackResponse.chapters.map { chapter ->
                chapter.adjustTimeOffset(offsetMs)
            }
            // The forecast timeline is regenerated from the shifted ad breaks so it matches their
            // new offsets. Chapters are not used to build it.
            return rawPlaybackResponse.copy(
                adBreaks = adBreaks,
                chapters = chapters,
                forecastTimeline = generateLiveTimelineEntries(adBreaks),
            )
        }

        return rawPlaybackResponse
    }

    private fun TimelineInfo.hasPreroll(): Boolean {
        val firstAdBreak = adBreaks.firstOrNull()
        // The same 250 ms limit applies here as to the offset. A pre-roll at exactly 250 ms does
        // not count.
        return firstAdBreak != null && firstAdBreak.isPreRoll() &&
            firstAdBreak.timeOffset < Playback.Position(250L)
    }

    /**
     * Linear ads are shifted by the same offset as their break, so their spacing inside the break
     * is kept.
     */
    private fun AdBreak.adjustTimeOffset(offsetMs: Playback.Duration): AdBreak {
        return copy(
            timeOffset = timeOffset + offsetMs,
            linearAds = linearAds.map { linearAd -> linearAd.copy(timeOffset = linearAd.timeOffset + offsetMs) }
        )
    }

    private fun Chapter.adjustTimeOffset(offsetMs: Playback.Duration): Chapter {
        return copy(
            timeOffset = timeOffset + offsetMs
        )
    }
}
