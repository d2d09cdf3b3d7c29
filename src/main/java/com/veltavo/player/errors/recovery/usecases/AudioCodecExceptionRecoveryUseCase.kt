/*
 * Recovers from audio decoder failures by saving the failing codec's mime type and info in
 * evaluateRecovery, then asking AudioCodecFallbackController which fallback is still available.
 * When the controller answers NONE, the error is left unhandled and reported; otherwise the base
 * class makes the decision. executeRecovery asks the controller again with the saved codec info,
 * then either narrows the preferred audio codecs or turns on the software audio decoder preference
 * before calling the base recovery. evaluateRecovery has to run first so that the saved fields
 * describe the current failure.
 */
package com.veltavo.player.errors.recovery.usecases

import android.os.Handler
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo
import androidx.media3.exoplayer.mediacodec.MediaCodecRenderer
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.errors.MediaCodecAudioDecoderException
import com.veltavo.player.errors.recovery.BaseErrorRecoveryUseCase
import com.veltavo.player.errors.recovery.ErrorRecoveryUseCaseRegistrar
import com.veltavo.player.errors.recovery.RecoveryResult
import com.veltavo.player.errors.recovery.SuccessfulErrorRecoveryReport
import com.veltavo.player.events.state.PlayerStateManager
import com.veltavo.player.exoplayer.ExoPlayerMediaCodecSelector
import com.veltavo.player.exoplayer.ExoPlayerWrapper
import com.veltavo.player.tracks.ExoPlayerTrackSelectorWrapper

/**
 * Handles recovery from an audio codec exception by switching to a fallback audio codec
 * or to a software decoder.
 */
class AudioCodecExceptionRecoveryUseCase internal constructor(
    exoPlayerWrapper: ExoPlayerWrapper,
    private val exoPlayerTrackSelectorWrapper: ExoPlayerTrackSelectorWrapper,
    errorRecoveryUseCaseRegistrar: ErrorRecoveryUseCaseRegistrar,
    handler: Handler = Handler(),
    eventConsumer: EventConsumer,
    playerStateManager: PlayerStateManager,
    private val exoPlayerMediaCodecSelector: ExoPlayerMediaCodecSelector,
    private val fallbackController: AudioCodecFallbackController =
        AudioCodecFallbackController(
            exoPlayerTrackSelectorWrapper = exoPlayerTrackSelectorWrapper,
            exoPlayerMediaCodecSelector = exoPlayerMediaCodecSelector
        )
) : BaseErrorRecoveryUseCase(
    exoPlayerWrapper,
    errorRecoveryUseCaseRegistrar,
    handler,
    eventConsumer = eventConsumer,
    playerStateManager = playerStateManager
) {

    /**
     * These fields keep their values between calls and change only when a cause matches one of the
     * two exception types in evaluateRecovery.
     */
    private var errorCodecMimeType: String? = null
    private var errorCodecInfo: MediaCodecInfo? = null

    /**
     * Provides the audio codecs to prefer after a codec failure: E-AC3 followed by AAC when the
     * failing codec was E-AC3 JOC, otherwise AAC only.
     * @return the list of preferred audio codec mime types
     */
    private fun getPreferredAudioCodec(): List<String> =
        if (errorCodecMimeType == "audio/eac3-joc") {
            // For an E-AC3 JOC failure, plain E-AC3 becomes the first choice and AAC the second.
            // This two-entry list still lets the controller pick MIME_TYPE_FALLBACK after a later
            // failure.
            listOf("audio/eac3", "audio/mp4a-latm")
        } else {
            // Any other mime type, including null, gives AAC alone. Once the track selector holds
            // exactly this list, isMimeTypeSwitchable returns false.
            listOf("audio/mp4a-latm")
        }

    private fun updateErrorInfo(errorCodecMimeType: String?, errorCodecInfo: MediaCodecInfo?) {
        this.errorCodecMimeType = errorCodecMimeType
        this.errorCodecInfo = errorCodecInfo
    }

    override fun evaluateRecovery(
        cause: Throwable,
        errorState: PlaybackStateEvent.ErrorEvent
    ): RecoveryResult {
        // The when has no else branch, so any other cause leaves the codec info from the previous
        // matching exception in place.
        when (cause) {
            is MediaCodecRenderer.DecoderInitializationException -> updateErrorInfo(cause.mimeType, cause.codecInfo)
            is MediaCodecAudioDecoderException -> updateErrorInfo(
                cause.codecInfo?.mimeType,
                cause.codecInfo
            )
        }
        // The controller returns MIME_TYPE_FALLBACK unless the preference is already AAC only.
        // After that it returns SOFTWARE_DECODER_FALLBACK only if the flag is on, software
        // decoding is not yet preferred and the codec is known to be non-software-only. A null
        // codecInfo therefore ends in NONE.
        return if (fallbackController.getCurrentFallbackType(errorCodecInfo) ==
            AudioCodecFallbackController.FallbackType.NONE
        ) {
            RecoveryResult(isHandled = false, shouldBeReported = true)
        } else {
            super.evaluateRecovery(cause, errorState)
        }
    }

    override fun executeRecovery() {
        // The answer here matches the one in evaluateRecovery only if the preferred codecs and the
        // decoder preference have not changed between the two calls.
        when (fallbackController.getCurrentFallbackType(errorCodecInfo)) {
            AudioCodecFallbackController.FallbackType.MIME_TYPE_FALLBACK -> {
                exoPlayerTrackSelectorWrapper.setPreferredAudioCodecs(getPreferredAudioCodec())
            }

            AudioCodecFallbackController.FallbackType.SOFTWARE_DECODER_FALLBACK -> {
                exoPlayerMediaCodecSelector.updateSoftwareAudioDecoderPreference(true)
            }

            AudioCodecFallbackController.FallbackType.NONE -> {}
        }
        // The base recovery runs after the preference change so that it uses the new codec choice.
        // It also runs when the result is NONE.
        super.executeRecovery()
    }

    override fun provideSuccessfulErrorRecoveryReport(): SuccessfulErrorRecoveryReport {
        return SuccessfulErrorRecoveryReport(
            AudioCodecRecoverySuccessful(exceptionMessage, originalCause)
        )
    }
}
