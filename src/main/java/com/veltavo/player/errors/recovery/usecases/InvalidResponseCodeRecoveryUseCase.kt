/*
 * Handles invalid response code errors by setting up BaseErrorRecoveryUseCase with a maximum of
 * three retries. On success it reports a SourceErrorRecoverySuccessful built from the inherited
 * exceptionMessage and originalCause.
 */
package com.veltavo.player.errors.recovery.usecases

import android.os.Handler

import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.errors.recovery.BaseErrorRecoveryUseCase
import com.veltavo.player.errors.recovery.ErrorRecoveryAttributes
import com.veltavo.player.errors.recovery.ErrorRecoveryUseCaseRegistrar
import com.veltavo.player.errors.recovery.SuccessfulErrorRecoveryReport
import com.veltavo.player.events.state.PlayerStateManager
import com.veltavo.player.exoplayer.ExoPlayerWrapper

internal class InvalidResponseCodeRecoveryUseCase(
    exoPlayerWrapper: ExoPlayerWrapper,
    errorRecoveryUseCaseRegistrar: ErrorRecoveryUseCaseRegistrar,
    handler: Handler = Handler(),
    eventConsumer: EventConsumer,
    playerStateManager: PlayerStateManager,
) : BaseErrorRecoveryUseCase(
        exoPlayerWrapper,
        errorRecoveryUseCaseRegistrar,
        handler,
        errorRecoveryAttributes = ErrorRecoveryAttributes(MAX_RETRY),
        playerStateManager,
        eventConsumer,
    ) {
    override fun provideSuccessfulErrorRecoveryReport(): SuccessfulErrorRecoveryReport =
        SuccessfulErrorRecoveryReport(
            SourceErrorRecoverySuccessful(
                exceptionMessage,
                originalCause,
            ),
        )

    companion object {
        // Passed as the only ErrorRecoveryAttributes argument.
        private const val MAX_RETRY = 3
    }
}
