package com.ralranex.beam.player.timelinemanager.common.seekmediator.adskipmanager

import com.veltavo.player.common.core.StreamTime
import com.veltavo.player.common.models.timeline.AdBreakRange
import com.veltavo.player.common.models.timeline.Timeline
import com.ralranex.beam.player.timelinemanager.common.models.seekmediator.SeekMediationResponse
import com.ralranex.beam.player.timelinemanager.common.models.seekmediator.SeekRequest

/**
 * Helpful API to use and know in relation to ad break skipping logic.
 */
interface AdSkipManagerContract {
    /**
     * Updates the ad skip manager with a [Timeline] for calculating the next seek to the content.
     */
    fun onTimelineUpdate(timeline: Timeline?)

    /**
     * Given [seekRequest] a [SeekRequest], this manager decides if it must override the desired position intended by the consumer's seek request.
     */
    fun mediateSeek(seekRequest: SeekRequest): SeekMediationResponse

    /**
     * What position to seek to after an ad break, with the latest timeline.
     */
    fun getNextContentStartPosition(adBreakRange: AdBreakRange): StreamTime

    /**
     * Set's the ad break index as watched, meaning we won't target that ad break again.
     */
    fun setAdBreakAsWatched(adBreakIndex: Int)

    /**
     * Returns true if the ad break was already watched, and can't be seeked to, therefore can't land on it.
     */
    fun isAdBreakAlreadyWatched(adBreakIndex: Int): Boolean
}
