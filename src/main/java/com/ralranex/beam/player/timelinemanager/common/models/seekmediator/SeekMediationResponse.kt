package com.ralranex.beam.player.timelinemanager.common.models.seekmediator

import com.veltavo.player.common.models.PlaybackPosition
import com.veltavo.player.common.models.timeline.AdBreakRange

/**
 * Outcome of mediating a requested seek. Allowed and both redirect variants implement
 * SeekToDestination and carry a position to seek to. SeekDuringAdDisallowed implements
 * SeekDisallowed and carries none, so callers can branch on those two interfaces instead of each
 * variant.
 */
sealed class SeekMediationResponse {

    /**
     * Seek response for when the requested seek is allowed as is.
     */
    data class Allowed(
        override val destinationPlaybackPosition: PlaybackPosition
    ) : SeekMediationResponse(),
        SeekToDestination

    /**
     * SeekDuringAdDisallowed is the response when a seek during an ad is disallowed.
     */
    object SeekDuringAdDisallowed : SeekMediationResponse(),
        SeekDisallowed

    /**
     * RedirectToAdBreak is the response that redirects the seek to a destination in the ad break [adBreakRange].
     */
    data class RedirectToAdBreak(
        override val destinationPlaybackPosition: PlaybackPosition,
        val adBreakRange: AdBreakRange,
        val snapbackDestinationPlaybackPosition: PlaybackPosition?
    ) :
        SeekMediationResponse(), SeekToDestination

    /**
     * Seek response when playback should be redirected to content.
     */
    data class RedirectToContent(
        override val destinationPlaybackPosition: PlaybackPosition
    ) : SeekMediationResponse(), SeekToDestination
}
