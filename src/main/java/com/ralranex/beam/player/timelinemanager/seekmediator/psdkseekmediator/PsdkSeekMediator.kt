package com.ralranex.beam.player.timelinemanager.seekmediator.psdkseekmediator

import com.veltavo.player.common.models.PlaybackPosition
import com.veltavo.player.common.models.timeline.LeafRange
import com.veltavo.player.common.models.timeline.Timeline
import com.veltavo.player.common.models.timeline.extensions.isPreRollAdEnded
import com.ralranex.beam.player.timelinemanager.common.models.seekmediator.ProgrammaticSeekReason
import com.ralranex.beam.player.timelinemanager.common.models.seekmediator.ProgrammaticSeekResponse
import com.ralranex.beam.player.timelinemanager.common.models.seekmediator.SeekMediationResponse
import com.ralranex.beam.player.timelinemanager.common.models.seekmediator.SeekRequest
import com.ralranex.beam.player.timelinemanager.common.seekablerange.ManifestSeekableRangeProvider
import com.ralranex.beam.player.timelinemanager.common.seekmediator.SeekMediator

/**
 * [SeekMediator] used to validate user seek requests. This SeekMediator will check if the requested position is in seekable
 * range and, if it's not, will change the seek request to be the nearest valid position. Also, whenever the pre-roll ad is
 * finished in a dynamic playback it will check if player must seek back to Live edge position (a/k/a snapback).
 *
 * @param isWatchFromLiveEdgeSelected boolean signalling if the Live Edge is the selected Redirection Marker Type option or not.
 * @param seekableRangeProvider Provider for the Seekable information that is parsed straight from the manifest.
 */
internal class PsdkSeekMediator(
    private val isWatchFromLiveEdgeSelected: Boolean,
    private val seekableRangeProvider: ManifestSeekableRangeProvider
) : SeekMediator {

    // signals if playback is dynamic or not, so the snapback check
    // is only applied to dynamic playbacks.
    private var isDynamic = false

    /**
     * Checks if the given playback position exceeds the manifest seekable range: we'll redirect to the closest
     * edge of the seekable range (start or end).
     */
    private fun checkAndGetUpdatedPositionMs(requestedPositionInUtcMs: Long): Long {
        // The range is read on every call, so clamping follows the manifest's current seekable
        // window.
        val seekableRange = seekableRangeProvider.getSeekableRange()
        // Clamps to the inclusive bounds. With start 1000 and end 5000, a request of 500 becomes
        // 1000, 6000 becomes 5000, and 3000 is kept.
        val updatedPosition = when {
            requestedPositionInUtcMs < seekableRange.startTimeMs.timeMs -> seekableRange.startTimeMs.timeMs
            requestedPositionInUtcMs > seekableRange.endTimeMs.timeMs -> seekableRange.endTimeMs.timeMs
            else -> requestedPositionInUtcMs
        }
        return updatedPosition
    }

    /**
     * Only LiveStreamPositionUtc is clamped, since the seekable range is compared in UTC
     * milliseconds; other position types pass through unchanged.
     */
    private fun getUpdatedPlaybackPosition(requestedPlaybackPosition: PlaybackPosition): PlaybackPosition {
        when (requestedPlaybackPosition) {
            is PlaybackPosition.LiveStreamPositionUtc -> return PlaybackPosition.LiveStreamPositionUtc(
                checkAndGetUpdatedPositionMs(requestedPlaybackPosition.positionInUtcMs)
            )

            else -> return requestedPlaybackPosition
        }
    }

    // signals if we should snapback to a Live Edge position
    private fun isLiveEdgeSelectedAfterPreRollAd(leafRange: LeafRange) =
        isDynamic && isWatchFromLiveEdgeSelected && leafRange.isPreRollAdEnded()

    override fun mediateSeek(
        seekRequest: SeekRequest,
        seekMediationResponse: SeekMediationResponse,
    ): SeekMediationResponse {
        // A disallowed seek is returned as is. The other responses keep every field but have their
        // destination clamped to the seekable range.
        return when (seekMediationResponse) {
            is SeekMediationResponse.SeekDuringAdDisallowed -> seekMediationResponse

            is SeekMediationResponse.Allowed ->
                seekMediationResponse.copy(
                    destinationPlaybackPosition = getUpdatedPlaybackPosition(
                        seekMediationResponse.destinationPlaybackPosition
                    )
                )

            is SeekMediationResponse.RedirectToAdBreak ->
                seekMediationResponse.copy(
                    destinationPlaybackPosition = getUpdatedPlaybackPosition(
                        seekMediationResponse.destinationPlaybackPosition
                    )
                )

            is SeekMediationResponse.RedirectToContent ->
                seekMediationResponse.copy(
                    destinationPlaybackPosition = getUpdatedPlaybackPosition(
                        seekMediationResponse.destinationPlaybackPosition
                    )
                )
        }
    }

    override fun onTimelineUpdate(timeline: Timeline?) {
        // A null timeline counts as not dynamic, which turns off snapback until a dynamic timeline
        // arrives.
        isDynamic = timeline != null && timeline.isManifestTypeDynamic
    }

    override fun onRangeEnded(
        leafRange: LeafRange,
        programmaticSeekResponse: ProgrammaticSeekResponse
    ): ProgrammaticSeekResponse {
        // An existing programmatic seek wins over snapback. It is only clamped, so snapback is
        // considered only when no seek was already requested.
        if (programmaticSeekResponse is ProgrammaticSeekResponse.ProgrammaticSeek) return programmaticSeekResponse.copy(
            destinationPlaybackPosition = getUpdatedPlaybackPosition(
                programmaticSeekResponse.destinationPlaybackPosition
            )
        )

        // Snapback needs all three: dynamic playback, the live edge option, and the ended range
        // being the pre-roll ad.
        if (isLiveEdgeSelectedAfterPreRollAd(leafRange)) {
            // LiveEdgePosition is not a UTC position, so it is never clamped here.
            return ProgrammaticSeekResponse.ProgrammaticSeek(
                destinationPlaybackPosition = PlaybackPosition.LiveEdgePosition,
                reason = ProgrammaticSeekReason.SNAPBACK
            )
        }
        return programmaticSeekResponse
    }
}
