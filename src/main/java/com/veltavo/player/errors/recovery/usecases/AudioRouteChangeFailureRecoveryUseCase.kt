/*
 * Accepts only error codes 20002 and 20009 and gives the base class a maxRetry of 1 for this case.
 * Recovery forces an AAC-only audio preference. When the tunneling feature flag is on, it also
 * disables tunneling and restricts video to AVC, then hands over to the base recovery.
 */
package com.veltavo.player.errors.recovery.usecases

import android.os.Handler
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.errors.recovery.BaseErrorRecoveryUseCase
import com.veltavo.player.errors.recovery.ErrorRecoveryAttributes
import com.veltavo.player.errors.recovery.ErrorRecoveryUseCaseRegistrar
import com.veltavo.player.errors.recovery.RecoveryResult
import com.veltavo.player.errors.recovery.SuccessfulErrorRecoveryReport
import com.veltavo.player.events.state.PlayerStateManager
import com.veltavo.player.exoplayer.ExoPlayerWrapper
import com.veltavo.player.featureconfig.FeatureConfigProvider
import com.veltavo.player.tracks.ExoPlayerTrackSelectorWrapper

/**
 * Handles recovery from an audio route change failure.
 */
class AudioRouteChangeFailureRecoveryUseCase internal constructor(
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
    ErrorRecoveryAttributes(maxRetry = 1),
    playerStateManager,
    eventConsumer
) {

    /**
     * Any other error code makes evaluateRecovery return unhandled and reported without consulting
     * the base class.
     */
    private fun isErrorCodeHandled(errorCode: Int) =
        errorCode == 20002 ||
            errorCode == 20009

    override fun evaluateRecovery(
        cause: Throwable,
        errorState: PlaybackStateEvent.ErrorEvent
    ) =
        if (isErrorCodeHandled(errorState.errorCode)) {
            super.evaluateRecovery(cause, errorState)
        } else {
            RecoveryResult(isHandled = false, shouldBeReported = true)
        }

    override fun executeRecovery() {
        // The AAC-only preference is the state that AudioCodecFallbackController treats as having
        // no mime type fallback left.
        trackSelectorWrapper.setPreferredAudioCodecs(
            listOf("audio/mp4a-latm")
        )
        // The tunneling and video codec changes depend on the flag and are applied before the base
        // recovery runs.
        if (FeatureConfigProvider.isExoPlayerTunnelingEnabled) {
            trackSelectorWrapper.disableTunneling()
            trackSelectorWrapper.setPreferredVideoCodecs(listOf("video/avc"))
        }
        super.executeRecovery()
    }

    /**
     * The report message is fixed text, unlike the other use cases, which pass on
     * exceptionMessage.
     */
    override fun provideSuccessfulErrorRecoveryReport() =
        SuccessfulErrorRecoveryReport(
            AudioRouteChangeFailureRecoverySuccessful(
                message = "Successful audio route change failure recovery.",
                cause = originalCause
            )
        )
}
