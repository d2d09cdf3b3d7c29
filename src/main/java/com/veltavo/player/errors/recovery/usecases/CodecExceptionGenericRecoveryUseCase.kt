/*
 * Overrides neither evaluateRecovery nor executeRecovery and passes no recovery attributes.
 * Whether an error is accepted and how recovery and retries work all come from
 * BaseErrorRecoveryUseCase. This class only supplies a codec-specific success report.
 */
package com.veltavo.player.errors.recovery.usecases

import android.os.Handler
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.errors.recovery.BaseErrorRecoveryUseCase
import com.veltavo.player.errors.recovery.ErrorRecoveryUseCaseRegistrar
import com.veltavo.player.errors.recovery.SuccessfulErrorRecoveryReport
import com.veltavo.player.events.state.PlayerStateManager
import com.veltavo.player.exoplayer.ExoPlayerWrapper

/**
 * Handles generic recovery from a codec exception.
 */
class CodecExceptionGenericRecoveryUseCase internal constructor(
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
     * Packs the base class exceptionMessage and originalCause into
     * CodecExceptionRecoverySuccessful.
     */
    override fun provideSuccessfulErrorRecoveryReport() =
        SuccessfulErrorRecoveryReport(
            CodecExceptionRecoverySuccessful(
                message = exceptionMessage,
                cause = originalCause
            )
        )
}
