package com.veltavo.player.errors.recovery

import com.veltavo.player.common.events.PlaybackStateEvent.ErrorEvent
import com.veltavo.player.common.models.StreamInfo

/**
 * Decides for each player error whether to publish it and which recovery, if any, should run.
 */
public interface ErrorRecoveryHandler {

    /**
     * Data holder class that contains information on how we should handle an [ErrorEvent]
     * such as publishing to an event bus and track it as an error, or if an [errorRecovery]
     * exists anything we need to do to attempt recovery of the [errorEvent]
     */
    public data class ErrorRecoveryEvaluation(
        val errorEvent: ErrorEvent,
        val errorRecovery: ErrorRecovery? = null,
        val shouldPublishToEventBus: Boolean = true
    )

    /**
     * Evaluates how we should handle an [ErrorEvent]. Returns [ErrorRecoveryEvaluation] indicating
     * whether we need to track the error in an event or metrics system and if there are any
     * steps required to recover the [ErrorEvent.errorCode]
     * @param errorState the error raised by the player
     * @return [ErrorRecoveryEvaluation] indicating how we should handle the given [errorState]
     */
    public fun evaluateRecovery(errorState: ErrorEvent): ErrorRecoveryEvaluation

    /**
     * Prepares error recovery for a new stream
     */
    public fun initWithNewStream(streamInfo: StreamInfo?)

    /**
     * Called when error recovery is torn down.
     */
    public fun release()
}
