package com.veltavo.player.errors.recovery.usecases

import android.os.Handler
import androidx.media3.exoplayer.mediacodec.MediaCodecRenderer
import androidx.media3.exoplayer.video.MediaCodecVideoDecoderException
import com.veltavo.player.capabilities.GlobalDeviceCapabilityCache
import com.veltavo.player.capabilities.WidevineRestrictionState
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.errors.recovery.BaseErrorRecoveryUseCase
import com.veltavo.player.errors.recovery.ErrorRecoveryUseCaseRegistrar
import com.veltavo.player.errors.recovery.RecoveryResult
import com.veltavo.player.errors.recovery.SuccessfulErrorRecoveryReport
import com.veltavo.player.events.state.PlayerStateManager
import com.veltavo.player.exoplayer.ExoPlayerMediaCodecSelector
import com.veltavo.player.exoplayer.ExoPlayerWrapper
import com.veltavo.player.tracks.ExoPlayerTrackSelectorWrapper
import com.veltavo.player.utils.VideoResolution

/**
 * Recovery usecase for video decoder errors. The recovery is done through
 * - Restricting playback to SD resolution
 * - Switching the preferred video codec
 * - Falling back to a software video decoder
 */
internal class VideoDecoderExceptionRecoveryUseCase(
    exoPlayerWrapper: ExoPlayerWrapper,
    private val exoPlayerTrackSelectorWrapper: ExoPlayerTrackSelectorWrapper,
    errorRecoveryUseCaseRegistrar: ErrorRecoveryUseCaseRegistrar,
    handler: Handler = Handler(),
    eventConsumer: EventConsumer,
    playerStateManager: PlayerStateManager,
    private val exoPlayerMediaCodecSelector: ExoPlayerMediaCodecSelector,
    private val fallbackController: VideoCodecFallbackController = VideoCodecFallbackController(
        exoPlayerTrackSelectorWrapper, exoPlayerMediaCodecSelector
    ),
) : BaseErrorRecoveryUseCase(
    exoPlayerWrapper = exoPlayerWrapper,
    errorRecoveryUseCaseRegistrar = errorRecoveryUseCaseRegistrar,
    handler = handler,
    playerStateManager = playerStateManager,
    eventConsumer = eventConsumer
) {
    /**
     * Set in evaluateRecovery and read again in executeRecovery, so both look up the fallback type
     * with the same mime type. It is null when the cause is neither of the two matched exception
     * types.
     */
    private var errorCodecMimeType: String? = null

    // The order of selecting the codec is based on if the device was trying to select dolby vision,
    // and only try to select the codec if it's done initially before the retry happen.
    private fun getPreferredVideoCodec(): List<String> {
        // HEVC is offered ahead of AVC only on the first attempt after a Dolby Vision failure. Any
        // later attempt, or any other codec, narrows the preference to AVC alone.
        return if (errorCodecMimeType == "video/dolby-vision" && retryCount == 0) {
            listOf("video/hevc", "video/avc")
        } else {
            listOf("video/avc")
        }
    }

    override fun evaluateRecovery(cause: Throwable, errorState: PlaybackStateEvent.ErrorEvent): RecoveryResult {
        // Store the codec mime type from the exception, which can be used when performing codec fallback
        errorCodecMimeType = when (cause) {
                is MediaCodecRenderer.DecoderInitializationException -> cause.codecInfo?.mimeType ?: cause.mimeType
                is MediaCodecVideoDecoderException -> cause.codecInfo?.mimeType
                else -> null
            }

        val currentAttemptedFallback = fallbackController.getCurrentFallbackType(errorCodecMimeType)

        // NONE means no fallback is left for this mime type, so recovery is declined.
        return if (currentAttemptedFallback == VideoCodecFallbackController.FallbackType.NONE) {
            RecoveryResult(isHandled = false)
        } else {
            super.evaluateRecovery(cause, errorState)
        }
    }

    override fun executeRecovery() {

        when (fallbackController.getCurrentFallbackType(errorCodecMimeType)) {
            VideoCodecFallbackController.FallbackType.RESOLUTION_FALLBACK -> {
                exoPlayerTrackSelectorWrapper.restrictVideoToResolution(VideoResolution.SD)
            }
            VideoCodecFallbackController.FallbackType.MIME_TYPE_FALLBACK -> {
                exoPlayerTrackSelectorWrapper.setPreferredVideoCodecs(getPreferredVideoCodec())
            }
            VideoCodecFallbackController.FallbackType.SOFTWARE_DECODER_FALLBACK -> {
                // Force a Widevine L3 playback session before switching to software decoding
                GlobalDeviceCapabilityCache.widevineRestrictionState = (
                    WidevineRestrictionState.FORCE_WIDEVINE_L3_PLAYBACK_SESSION
                )

                exoPlayerMediaCodecSelector.updateSoftwareVideoDecoderPreference(true)
            }
            else -> Unit
        }

        // The base recovery runs last, after the track selector or codec selector has been changed
        // for the chosen fallback.
        super.executeRecovery()
    }

    override fun provideSuccessfulErrorRecoveryReport(): SuccessfulErrorRecoveryReport =
        SuccessfulErrorRecoveryReport(
            exception = VideoDecoderErrorRecoverySuccessful(exceptionMessage, originalCause)
        )
}
