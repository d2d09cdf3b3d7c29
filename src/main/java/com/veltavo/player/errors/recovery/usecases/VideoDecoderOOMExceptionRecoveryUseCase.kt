/*
 * Recovers from video decoder out-of-memory failures by lowering the maximum video resolution one
 * step per retry, then handing over to the base recovery flow. The retry count from the base class
 * sets both the cap applied in executeRecovery and the resolution named in the success report.
 */
package com.veltavo.player.errors.recovery.usecases

import android.os.Handler
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.errors.recovery.BaseErrorRecoveryUseCase
import com.veltavo.player.errors.recovery.ErrorRecoveryUseCaseRegistrar
import com.veltavo.player.errors.recovery.SuccessfulErrorRecoveryReport
import com.veltavo.player.events.state.PlayerStateManager
import com.veltavo.player.exoplayer.ExoPlayerWrapper
import com.veltavo.player.tracks.ExoPlayerTrackSelectorWrapper
import com.veltavo.player.utils.VideoResolution

/**
 * Recovery usecase for Out of memory while trying to decode video
 *  - Restricts the video resolution to different one based on retry attempts
 */

internal class VideoDecoderOOMExceptionRecoveryUseCase(
    exoPlayerWrapper: ExoPlayerWrapper,
    errorRecoveryUseCaseRegistrar: ErrorRecoveryUseCaseRegistrar,
    handler: Handler = Handler(),
    eventConsumer: EventConsumer,
    playerStateManager: PlayerStateManager,
    private val trackSelectorWrapper: ExoPlayerTrackSelectorWrapper,
) : BaseErrorRecoveryUseCase(
    exoPlayerWrapper = exoPlayerWrapper,
    errorRecoveryUseCaseRegistrar = errorRecoveryUseCaseRegistrar,
    handler = handler,
    playerStateManager = playerStateManager,
    eventConsumer = eventConsumer
) {

    // Restrict from highest -> lowest resolution to try to save memory
    override fun executeRecovery() {
        // Steps down through QuadHD, FullHD, HD and SD for retryCount 0 to 3. Any other count
        // applies no cap here but still runs the base recovery.
        when (retryCount){
            RETRY_0 -> trackSelectorWrapper.restrictVideoToResolution(VideoResolution.QuadHD)
            RETRY_1 -> trackSelectorWrapper.restrictVideoToResolution(VideoResolution.FullHD)
            RETRY_2 -> trackSelectorWrapper.restrictVideoToResolution(VideoResolution.HD)
            RETRY_3 -> trackSelectorWrapper.restrictVideoToResolution(VideoResolution.SD)
        }

        super.executeRecovery()
    }

    override fun provideSuccessfulErrorRecoveryReport(): SuccessfulErrorRecoveryReport {

        // Each case names the cap executeRecovery sets at one lower retryCount. For example,
        // retryCount 2 reports FullHD, the cap applied at count 1. Counts outside 1 to 4,
        // including 0, read Unknown.
        val successfulErrorMessage = "Successfully recovered from insufficient memory error by " +
            "restricting playback to max ${when(retryCount){
            RETRY_1 -> VideoResolution.QuadHD.toString()
            RETRY_2 -> VideoResolution.FullHD.toString()
            RETRY_3 -> VideoResolution.HD.toString()
            RETRY_4 -> VideoResolution.SD.toString()
            else -> "Unknown"
        }}. $exceptionMessage"

        return SuccessfulErrorRecoveryReport(
            exception = VideoDecoderOOMErrorRecoverySuccessful(successfulErrorMessage, originalCause)
        )
    }

    /**
     * Named retry counts shared by executeRecovery and the success message.
     */
    companion object {
        private const val RETRY_0 = 0
        private const val RETRY_1 = 1
        private const val RETRY_2 = 2
        private const val RETRY_3 = 3
        private const val RETRY_4 = 4
    }
}
