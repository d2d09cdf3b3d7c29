/*
 * Recovers from behind-live-window errors by using the base class evaluation and recovery
 * unchanged. It adds only a debug log line and a success report of its own nested type.
 */
package com.veltavo.player.errors.recovery.usecases

import android.os.Handler
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.errors.recovery.BaseErrorRecoveryUseCase
import com.veltavo.player.errors.recovery.ErrorRecoveryUseCaseRegistrar
import com.veltavo.player.errors.recovery.RecoverySuccessful
import com.veltavo.player.errors.recovery.SuccessfulErrorRecoveryReport
import com.veltavo.player.events.state.PlayerStateManager
import com.veltavo.player.exoplayer.ExoPlayerWrapper
import com.veltavo.player.utils.log.PLogger

/**
 * Handles the recovery from a behind live window error. It simply triggers the catch-up
 * mechanism by re-preparing the player.
 */
class BehindLiveWindowErrorRecoveryUseCase internal constructor(
    exoPlayerWrapper: ExoPlayerWrapper,
    errorRecoveryUseCaseRegistrar: ErrorRecoveryUseCaseRegistrar,
    handler: Handler = Handler(),
    eventConsumer: EventConsumer,
    playerStateManager: PlayerStateManager
) : BaseErrorRecoveryUseCase(
    exoPlayerWrapper,
    errorRecoveryUseCaseRegistrar,
    handler,
    eventConsumer = eventConsumer,
    playerStateManager = playerStateManager
) {

    /**
     * The log is written before the base recovery runs, so it appears even if that recovery later
     * fails.
     */
    override fun executeRecovery() {
        PLogger.d("BehindLiveWindow error happened, re-preparing the player to catch up the live edge...")
        super.executeRecovery()
    }

    /**
     * Wraps the base class exceptionMessage and originalCause in the nested success type.
     */
    override fun provideSuccessfulErrorRecoveryReport(): SuccessfulErrorRecoveryReport =
        SuccessfulErrorRecoveryReport(
            BehindLiveWindowErrorRecoverySuccessful(
                message = exceptionMessage,
                cause = originalCause
            )
        )

    /**
     * Nested success type, referred to from outside as
     * BehindLiveWindowErrorRecoveryUseCase.BehindLiveWindowErrorRecoverySuccessful.
     */
    class BehindLiveWindowErrorRecoverySuccessful(
        message: String,
        cause: Throwable
    ) : RecoverySuccessful(message, cause)
}
