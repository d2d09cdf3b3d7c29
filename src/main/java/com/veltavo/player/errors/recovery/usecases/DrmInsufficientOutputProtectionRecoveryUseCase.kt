/*
 * Recovers from DRM output-protection failures by narrowing video track selection to the lowest
 * protection requirements, then running the inherited recovery step. Success is reported as a
 * DrmDisallowedOperationRecoverySuccessful that carries the original cause.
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
import com.veltavo.player.tracks.ExoPlayerTrackSelectorWrapper

/**
 * Allows only one recovery attempt, set through maxRetry = 1.
 */
internal class DrmInsufficientOutputProtectionRecoveryUseCase constructor(
    exoPlayerWrapper: ExoPlayerWrapper,
    errorRecoveryUseCaseRegistrar: ErrorRecoveryUseCaseRegistrar,
    handler: Handler = Handler(),
    eventConsumer: EventConsumer,
    playerStateManager: PlayerStateManager,
    private val trackSelectorWrapper: ExoPlayerTrackSelectorWrapper
) : BaseErrorRecoveryUseCase(
    exoPlayerWrapper,
    errorRecoveryUseCaseRegistrar,
    handler,
    ErrorRecoveryAttributes(
        maxRetry = 1 // allow only one shot to recover
    ),
    playerStateManager,
    eventConsumer
) {

    override fun executeRecovery() {
        // Must come before the super call, so the restriction is already in place when the base
        // recovery runs.
        trackSelectorWrapper.restrictVideoToLowestProtectionRequirements()
        // Keeps the base recovery behaviour, because this override only adds the selection change.
        super.executeRecovery()
    }

    override fun provideSuccessfulErrorRecoveryReport(): SuccessfulErrorRecoveryReport {
        // Unlike the other use cases, the message is fixed text and leaves out exceptionMessage,
        // so only originalCause links back to the failure.
        return SuccessfulErrorRecoveryReport(
            DrmDisallowedOperationRecoverySuccessful(
                message = ("Successfully recovered from insufficient output protections by restricting playback to SDR SD."),
                cause = originalCause
            )
        )
    }
}
