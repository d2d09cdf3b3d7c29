/*
 * Decides how an offline-playback error is recovered by picking one of two recovery use cases for
 * each error and letting the error event run the evaluation. The general reload use case is
 * resolved from the player scope when the handler is built. The offline use case is lazy and is
 * created on first use. Stream changes and release go only to the offline use case.
 */
package com.veltavo.player.errors.recovery

import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.common.di.Di
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.errors.recovery.usecases.GeneralReloadRecoveryUseCase
import com.veltavo.player.errors.recovery.usecases.OfflinePlaybackRecoveryUseCase
import com.veltavo.player.featureconfig.FeatureConfigProvider

internal class OfflinePlaybackErrorRecoveryHandler(playerId: PlayerId) : ErrorRecoveryHandler {

    private val offlinePlaybackRecoveryUseCase: Lazy<OfflinePlaybackRecoveryUseCase> =
        Di.injectFromPlayerScope(playerId)

    private val generalReloadRecoveryUseCase: GeneralReloadRecoveryUseCase =
        Di.getFromPlayerScope(playerId)

    private fun maybeEvaluateForGeneralReloadRecovery(
        errorState: PlaybackStateEvent.ErrorEvent
    ): ErrorRecoveryHandler.ErrorRecoveryEvaluation {
        // Prefer the classified numeric code, falling back to the raw error code
        val playerCode = errorState.classification?.numeric ?: errorState.errorCode
        val useCase = if (
            FeatureConfigProvider.isGeneralReloadRecoveryEnabled(playerCode)
        ) {
            generalReloadRecoveryUseCase
        } else {
            offlinePlaybackRecoveryUseCase.value
        }
        return errorState.evaluateRecovery(
            useCase,
            true,
        )
    }

    override fun evaluateRecovery(errorState: PlaybackStateEvent.ErrorEvent) = maybeEvaluateForGeneralReloadRecovery(errorState)

    override fun initWithNewStream(streamInfo: StreamInfo?) {
        // Builds the lazy offline use case here if it has not been created yet.
        offlinePlaybackRecoveryUseCase.value.initWithNewStream(streamInfo)
    }

    override fun release() {
        // Skips release when the offline use case was never created, so releasing does not build
        // it only to tear it down.
        if (offlinePlaybackRecoveryUseCase.isInitialized()) {
            offlinePlaybackRecoveryUseCase.value.release()
        }
    }
}
