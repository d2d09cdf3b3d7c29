/*
 * Handles codec exceptions by reusing the inherited recovery flow unchanged. Its only own step is
 * building the success report from the inherited exceptionMessage and originalCause.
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
 * Passes no ErrorRecoveryAttributes, because the named arguments skip that slot, so the base
 * default applies. The default Handler() binds to the constructing thread's Looper.
 */
internal class CodecExceptionSetSurfaceRecoveryUseCase constructor(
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
        // Wraps the inherited message and cause in a CodecExceptionRecoverySuccessful.
        return SuccessfulErrorRecoveryReport(
            CodecExceptionRecoverySuccessful(
                message = exceptionMessage,
                cause = originalCause
            )
        )
    }
}
