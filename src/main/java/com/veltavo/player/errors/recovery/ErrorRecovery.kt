package com.veltavo.player.errors.recovery

import com.veltavo.player.common.events.PlaybackStateEvent.ErrorEvent
import com.veltavo.player.common.models.StreamInfo

/**
 * A use case is asked through evaluateRecovery first and runs executeRecovery only for a handled
 * result.
 */
public interface ErrorRecovery {

    /**
     * Evaluates if we should attempt to recover from the given error condition.
     * @param cause - the cause of the error
     * @param errorState - an event dispatched when an error condition occurs during playback
     * @return a [RecoveryResult] which contains information on how we should handle the error case
     */
    public fun evaluateRecovery(cause: Throwable, errorState: ErrorEvent): RecoveryResult

    /**
     * Executes a recovery attempt after a [evaluateRecovery] call returns a handled result
     */
    public fun executeRecovery()
    /**
     * No-op by default. A null streamInfo is passed when no stream is known.
     */
    public fun initWithNewStream(streamInfo: StreamInfo? = null) {}
    public fun release()
}
