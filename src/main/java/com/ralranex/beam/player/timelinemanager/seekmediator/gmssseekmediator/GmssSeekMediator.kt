/*
 * Wraps the ad skip manager's seek rules for GMSS timelines. mediateSeek remembers where a seek
 * that was redirected into an ad break wanted to go. When playback finishes that break's last ad,
 * onRangeEnded marks the break watched and seeks to that remembered position. onTimelineUpdate
 * must run first so the dynamic-manifest flag is current when a skip position is converted.
 */
package com.ralranex.beam.player.timelinemanager.seekmediator.gmssseekmediator

import com.veltavo.player.common.models.PlaybackPosition
import com.veltavo.player.common.models.timeline.AdBreakRange
import com.veltavo.player.common.models.timeline.LeafRange
import com.veltavo.player.common.models.timeline.LinearAdRange
import com.veltavo.player.common.models.timeline.Timeline
import com.veltavo.player.common.models.timeline.extensions.getNextLeafRange
import com.veltavo.player.common.models.timeline.extensions.getPlaybackPosition
import com.ralranex.beam.player.timelinemanager.common.models.seekmediator.ProgrammaticSeekReason
import com.ralranex.beam.player.timelinemanager.common.models.seekmediator.ProgrammaticSeekResponse
import com.ralranex.beam.player.timelinemanager.common.models.seekmediator.SeekMediationResponse
import com.ralranex.beam.player.timelinemanager.common.models.seekmediator.SeekRequest
import com.ralranex.beam.player.timelinemanager.common.seekmediator.SeekMediator
import com.ralranex.beam.player.timelinemanager.common.seekmediator.adskipmanager.AdSkipManagerContract

/**
 * [SeekMediator] of GMSS streams: applies the ad skip rules of [adSkipManager] to seeks, marks an ad
 * break watched when its last ad ends, then resumes at the position a redirected seek asked for,
 * and skips a watched ad break that playback reaches.
 */
internal class GmssSeekMediator(
    private val adSkipManager: AdSkipManagerContract,
) : SeekMediator {

    /**
     * Passed to getPlaybackPosition when converting the content start after a skipped break.
     */
    private var isDynamic = false
    // The position a seek redirected into an ad break asked for, keyed by that break's index.
    private var snapback: Pair<Int, PlaybackPosition>? = null

    override fun onTimelineUpdate(timeline: Timeline?) {
        isDynamic = timeline?.isManifestTypeDynamic == true
        adSkipManager.onTimelineUpdate(timeline)
    }

    override fun mediateSeek(
        seekRequest: SeekRequest,
        seekMediationResponse: SeekMediationResponse,
    ): SeekMediationResponse {
        // Only an upstream Allowed is mediated further. When the skip manager also allows, the
        // upstream instance is returned unchanged.
        if (seekMediationResponse !is SeekMediationResponse.Allowed) return seekMediationResponse
        return when (val response = adSkipManager.mediateSeek(seekRequest)) {
            is SeekMediationResponse.Allowed -> seekMediationResponse
            is SeekMediationResponse.RedirectToAdBreak -> response.also {
                // A redirect without a destination resets snapback to null, dropping any earlier
                // one. Example: a seek to 30:00 redirected into break 2 stores (2, 30:00).
                snapback = it.snapbackDestinationPlaybackPosition?.let { position -> it.adBreakRange.adBreakIndex to position }
            }
            else -> response
        }
    }

    override fun onRangeEnded(
        leafRange: LeafRange,
        programmaticSeekResponse: ProgrammaticSeekResponse
    ): ProgrammaticSeekResponse {
        // A programmatic seek already chosen upstream takes precedence.
        if (programmaticSeekResponse is ProgrammaticSeekResponse.ProgrammaticSeek) return programmaticSeekResponse
        val next = leafRange.getNextLeafRange()
        // This is the last ad of its break: the next leaf is content, or there is none.
        if (leafRange is LinearAdRange && next !is LinearAdRange) {
            val adBreak = leafRange.parent
            adSkipManager.setAdBreakAsWatched(adBreak.adBreakIndex)
            // Continuing the example: when break 2 ends, snapback is cleared and playback seeks to
            // 30:00 with reason SNAPBACK. A stored entry for another break is kept.
            val (index, position) = snapback ?: return programmaticSeekResponse
            if (index != adBreak.adBreakIndex) return programmaticSeekResponse
            snapback = null
            return ProgrammaticSeekResponse.ProgrammaticSeek(position, ProgrammaticSeekReason.SNAPBACK)
        }
        // Reached only when the next leaf is a linear ad; its parent is the break about to start.
        val nextAdBreak = (next as? LinearAdRange)?.parent as AdBreakRange? ?: return programmaticSeekResponse
        // Skips a watched break only when entering it from content. Moving between ads inside a
        // break never triggers the skip.
        if (leafRange !is LinearAdRange && adSkipManager.isAdBreakAlreadyWatched(nextAdBreak.adBreakIndex)) {
            return ProgrammaticSeekResponse.ProgrammaticSeek(
                adSkipManager.getNextContentStartPosition(nextAdBreak).getPlaybackPosition(isDynamic),
                ProgrammaticSeekReason.SKIP_ALREADY_WATCHED_AD_BREAK
            )
        }
        return programmaticSeekResponse
    }
}
