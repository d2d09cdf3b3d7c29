/*
 * Recovers from decoder initialization errors by re-preparing the player through the wrapper, in
 * place of the base recovery step. Success is reported as a DecoderRecoverySuccessful.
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
 * Keeps its own reference to the wrapper, which is also passed to the base, so executeRecovery can
 * call it directly.
 */
internal class DecoderInitExceptionErrorRecoveryUseCase constructor(
    private val exoPlayerWrapper: ExoPlayerWrapper,
    errorRecoveryUseCaseRegistrar: ErrorRecoveryUseCaseRegistrar,
    handler: Handler = Handler(),
    eventConsumer: EventConsumer,
    playerStateManager: PlayerStateManager
) : BaseErrorRecoveryUseCase(
    exoPlayerWrapper,
    errorRecoveryUseCaseRegistrar,
    handler,
    playerStateManager = playerStateManager,
    eventConsumer = eventConsumer
) {
    /**
     * Does not call super.executeRecovery(), so only the re-prepare runs here.
     */
    override fun executeRecovery() {
        exoPlayerWrapper.rePreparePlayerForMediaCodecErrorRecovery()
        // Counts the attempt in the inherited retryCount, which this override has to update
        // itself.
        retryCount++
    }

    override fun provideSuccessfulErrorRecoveryReport(): SuccessfulErrorRecoveryReport {
        return SuccessfulErrorRecoveryReport(
            DecoderRecoverySuccessful(
                message = exceptionMessage,
                cause = originalCause
            )
        )
    }
}
