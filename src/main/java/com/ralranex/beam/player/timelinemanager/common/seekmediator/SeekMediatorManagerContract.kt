package com.ralranex.beam.player.timelinemanager.common.seekmediator

import com.veltavo.player.common.models.timeline.LeafRange
import com.ralranex.beam.player.timelinemanager.common.models.seekmediator.ProgrammaticSeekResponse
import com.ralranex.beam.player.timelinemanager.common.models.seekmediator.SeekMediationResponse
import com.ralranex.beam.player.timelinemanager.common.models.seekmediator.SeekRequest
import kotlinx.coroutines.flow.Flow

/**
 * Given a [Timeline], a [SeekMediatorManagerContract] decides if it should override the desired position intended by the consumer's seek request.
 *
 * For example, if the user can't seek into an ad, this manager allows overriding the requested position, to land at a position they can seek to.
 */
interface SeekMediatorManagerContract {

    /**
     * Observes seek requests that are overridden as they happen.
     */
    val programmaticSeekRequests: Flow<ProgrammaticSeekResponse.ProgrammaticSeek>

    /**
     * Given [seekRequest] and a [Timeline], this manager should be able to provide a new seek request position, fit to the given [Timeline].
     */
    fun mediateSeek(
        seekRequest: SeekRequest,
    ): SeekMediationResponse

    /**
     * Forwards the player event on when a range has ended. A [SeekMediator] may handle the event and return a seek to a new position.
     *
     * @param leafRange The range that ended.
     */
    fun onRangeEnded(
        leafRange: LeafRange,
    ): ProgrammaticSeekResponse
}
