/*
 * Recovers from crypto key not found errors using the inherited recovery steps and retry limits.
 * It adds only a success report typed for this error.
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
 * Like the codec use case, it leaves ErrorRecoveryAttributes at the base default. Unless a Handler
 * is supplied, it builds one on the calling thread's Looper.
 */
internal class CryptoKeyNotFoundExceptionRecoveryUseCase constructor(
    exoPlayerWrapper: ExoPlayerWrapper,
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
    override fun provideSuccessfulErrorRecoveryReport(): SuccessfulErrorRecoveryReport {
        // Message and cause are copied unchanged from the inherited error fields.
        return SuccessfulErrorRecoveryReport(
            CryptoKeyNotFoundExceptionRecoverySuccessful(
                message = exceptionMessage,
                cause = originalCause
            )
        )
    }
}
