package com.ralranex.beam.player.timelinemanager.common.seekmediator

import com.veltavo.player.common.models.timeline.LeafRange
import com.veltavo.player.common.models.timeline.Timeline
import com.ralranex.beam.player.timelinemanager.common.models.seekmediator.ProgrammaticSeekResponse
import com.ralranex.beam.player.timelinemanager.common.models.seekmediator.SeekMediationResponse
import com.ralranex.beam.player.timelinemanager.common.models.seekmediator.SeekRequest

/**
 * A plugin to [SeekMediatorManagerContract].
 *
 * This interface provides a [Timeline] to make decisions from and override the [SeekMediationResponse] of the seek request and responses respectively.
 */
interface SeekMediator {
    /**
     * Provides the new timeline after it's updated.
     */
    fun onTimelineUpdate(timeline: Timeline?)

    /**
     * Mediate the [seekMediationResponse] and be able to override it. If no override is desired, simply returned the [seekMediationResponse].
     *
     * @param seekRequest A request from the player or session to seek.
     * @param seekMediationResponse The response from one of the [SeekMediator]s yet to be mediated. This can be overridden by the current mediator if desired.
     */
    fun mediateSeek(
        seekRequest: SeekRequest,
        seekMediationResponse: SeekMediationResponse,
    ): SeekMediationResponse

    /**
     * Forwards the player event on when a range has ended. A [SeekMediator] may handle the event and return a seek to a new position.
     *
     * @param leafRange The range that ended.
     * @param programmaticSeekResponse The response from one of the seek mediators yet to be mediated. This can be overridden by the current mediator if desired.
     */
    fun onRangeEnded(leafRange: LeafRange, programmaticSeekResponse: ProgrammaticSeekResponse): ProgrammaticSeekResponse
}
