/*
 * Handles offline playback errors through BaseErrorRecoveryUseCase, configured with one retry and
 * a 5000 ms value as the second attribute. On success it reports a nested success type whose
 * message starts with a fixed sentence, followed by the inherited exception message.
 */
package com.veltavo.player.errors.recovery.usecases

import android.os.Handler

import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.errors.recovery.BaseErrorRecoveryUseCase
import com.veltavo.player.errors.recovery.ErrorRecoveryAttributes
import com.veltavo.player.errors.recovery.ErrorRecoveryUseCaseRegistrar
import com.veltavo.player.errors.recovery.RecoverySuccessful
import com.veltavo.player.errors.recovery.SuccessfulErrorRecoveryReport
import com.veltavo.player.events.state.PlayerStateManager
import com.veltavo.player.exoplayer.ExoPlayerWrapper

internal class OfflinePlaybackRecoveryUseCase(
    exoPlayerWrapper: ExoPlayerWrapper,
    errorRecoveryUseCaseRegistrar: ErrorRecoveryUseCaseRegistrar,
    handler: Handler = Handler(),
    eventConsumer: EventConsumer,
    playerStateManager: PlayerStateManager,
) : BaseErrorRecoveryUseCase(
        exoPlayerWrapper,
        errorRecoveryUseCaseRegistrar,
        handler,
        errorRecoveryAttributes = ErrorRecoveryAttributes(
            OFFLINE_PLAYBACK_MAX_RETRIES,
            OFFLINE_PLAYBACK_SETTLE_DELAY_MS,
        ),
        playerStateManager,
        eventConsumer,
    ) {
    override fun provideSuccessfulErrorRecoveryReport(): SuccessfulErrorRecoveryReport =
        SuccessfulErrorRecoveryReport(
            OfflinePlaybackErrorRecoverySuccessful(
                "Successfully recovered offline playback after retry. $exceptionMessage",
                originalCause,
            ),
        )

    companion object {
        private const val OFFLINE_PLAYBACK_MAX_RETRIES = 1
        private const val OFFLINE_PLAYBACK_SETTLE_DELAY_MS = 5000L
    }

    /**
     * Public nested class, so callers can tell offline recoveries apart from
     * SourceErrorRecoverySuccessful by type.
     */
    class OfflinePlaybackErrorRecoverySuccessful(
        message: String,
        cause: Throwable,
    ) : RecoverySuccessful(message,
        cause)
}
