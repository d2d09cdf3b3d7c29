/*
 * Picks and runs the recovery use case for an error raised during online playback.
 * evaluateRecovery runs a fixed sequence: DRM security-level fallback, insufficient output
 * protection, audio route change failure, video start failure, then a dispatch on the type of the
 * exception's direct cause, ending in general reload when that is enabled for the error code. The
 * first step that reports the error handled or recoverable wins and the later steps are skipped.
 * All use cases come from the Koin scope tied to the playerId; most are injected lazily and
 * resolved on first read. Feature config and remote config decide which fallbacks apply and
 * whether a use case may ignore the global remote flag.
 */
package com.veltavo.player.errors.recovery

import android.media.MediaCodec

import androidx.media3.common.MimeTypes
import androidx.media3.common.PlaybackException
import androidx.media3.datasource.HttpDataSource
import androidx.media3.exoplayer.audio.AudioSink
import androidx.media3.exoplayer.drm.DrmSession
import androidx.media3.exoplayer.mediacodec.MediaCodecRenderer
import androidx.media3.exoplayer.source.BehindLiveWindowException
import androidx.media3.exoplayer.video.MediaCodecVideoDecoderException

import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.common.di.Di
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.errors.MediaCodecAudioDecoderException
import com.veltavo.player.errors.recovery.ErrorRecoveryHandler.ErrorRecoveryEvaluation
import com.veltavo.player.errors.recovery.usecases.AudioCodecExceptionRecoveryUseCase
import com.veltavo.player.errors.recovery.usecases.AudioRouteChangeFailureRecoveryUseCase
import com.veltavo.player.errors.recovery.usecases.BehindLiveWindowErrorRecoveryUseCase
import com.veltavo.player.errors.recovery.usecases.CodecExceptionGenericRecoveryUseCase
import com.veltavo.player.errors.recovery.usecases.CodecExceptionSetSurfaceRecoveryUseCase
import com.veltavo.player.errors.recovery.usecases.CryptoKeyNotFoundExceptionRecoveryUseCase
import com.veltavo.player.errors.recovery.usecases.DecoderInitExceptionErrorRecoveryUseCase
import com.veltavo.player.errors.recovery.usecases.DrmExceptionRecoveryUseCase
import com.veltavo.player.errors.recovery.usecases.DrmInsufficientOutputProtectionRecoveryUseCase
import com.veltavo.player.errors.recovery.usecases.GeneralReloadRecoveryUseCase
import com.veltavo.player.errors.recovery.usecases.InvalidResponseCodeRecoveryUseCase
import com.veltavo.player.errors.recovery.usecases.VideoDecoderExceptionRecoveryUseCase
import com.veltavo.player.errors.recovery.usecases.VideoDecoderOOMExceptionRecoveryUseCase
import com.veltavo.player.errors.recovery.usecases.VideoStartFailureRecoveryUseCase
import com.veltavo.player.featureconfig.FeatureConfigProvider
import com.veltavo.player.remoteconfig.RemoteConfigManager
import com.veltavo.player.utils.log.PLogger

import org.koin.core.parameter.emptyParametersHolder

/**
 * An implementation of [ErrorRecoveryHandler] for online playback
 */
internal class OnlinePlaybackErrorRecoveryHandler(
    playerId: PlayerId,
    private val remoteConfigManager: RemoteConfigManager,
    private val errorRecoveryUseCaseRegistrar: ErrorRecoveryUseCaseRegistrar
) : ErrorRecoveryHandler {
    /**
     * The player scope is looked up when the handler is constructed, but the use case itself is
     * resolved on first read; SYNCHRONIZED mode makes concurrent first reads share one instance.
     * The lazily injected fields below follow the same pattern.
     */
    private val behindLiveWindowErrorRecoveryUseCase: BehindLiveWindowErrorRecoveryUseCase
            by Di.koin()
                .getScope(Di.toPlayerScopeId(playerId))
                .inject(mode = LazyThreadSafetyMode.SYNCHRONIZED) { emptyParametersHolder() }

    private val decoderInitExceptionErrorRecoveryUseCase: DecoderInitExceptionErrorRecoveryUseCase
            by Di.koin()
                .getScope(Di.toPlayerScopeId(playerId))
                .inject(mode = LazyThreadSafetyMode.SYNCHRONIZED) { emptyParametersHolder() }

    private val invalidResponseCodeRecoveryUseCase: InvalidResponseCodeRecoveryUseCase
            by Di.koin()
                .getScope(Di.toPlayerScopeId(playerId))
                .inject(mode = LazyThreadSafetyMode.SYNCHRONIZED) { emptyParametersHolder() }

    private val codecExceptionSetSurfaceRecoveryUseCase: CodecExceptionSetSurfaceRecoveryUseCase
            by Di.koin()
                .getScope(Di.toPlayerScopeId(playerId))
                .inject(mode = LazyThreadSafetyMode.SYNCHRONIZED) { emptyParametersHolder() }

    private val codecExceptionGenericRecoveryUseCase: CodecExceptionGenericRecoveryUseCase
            by Di.koin()
                .getScope(Di.toPlayerScopeId(playerId))
                .inject(mode = LazyThreadSafetyMode.SYNCHRONIZED) { emptyParametersHolder() }

    private val videoDecoderExceptionRecoveryUseCase: VideoDecoderExceptionRecoveryUseCase
            by Di.koin()
                .getScope(Di.toPlayerScopeId(playerId))
                .inject(mode = LazyThreadSafetyMode.SYNCHRONIZED) { emptyParametersHolder() }

    private val videoDecoderOOMExceptionRecoveryUseCase: VideoDecoderOOMExceptionRecoveryUseCase
            by Di.koin()
                .getScope(Di.toPlayerScopeId(playerId))
                .inject(mode = LazyThreadSafetyMode.SYNCHRONIZED) { emptyParametersHolder() }

    private val cryptoKeyNotFoundExceptionRecoveryUseCase: CryptoKeyNotFoundExceptionRecoveryUseCase
            by Di.koin()
                .getScope(Di.toPlayerScopeId(playerId))
                .inject(mode = LazyThreadSafetyMode.SYNCHRONIZED) { emptyParametersHolder() }

    private val drmInsufficientOutputProtectionRecoveryUseCase: DrmInsufficientOutputProtectionRecoveryUseCase
            by Di.koin()
                .getScope(Di.toPlayerScopeId(playerId))
                .inject(mode = LazyThreadSafetyMode.SYNCHRONIZED) { emptyParametersHolder() }

    private val audioRouteChangeFailureRecoveryUseCase: AudioRouteChangeFailureRecoveryUseCase
            by Di.koin()
                .getScope(Di.toPlayerScopeId(playerId))
                .inject(mode = LazyThreadSafetyMode.SYNCHRONIZED) { emptyParametersHolder() }

    private val audioCodecExceptionRecoveryUseCase: AudioCodecExceptionRecoveryUseCase
            by Di.koin()
                .getScope(Di.toPlayerScopeId(playerId))
                .inject(mode = LazyThreadSafetyMode.SYNCHRONIZED) { emptyParametersHolder() }

    private val drmExceptionRecoveryUseCase: DrmExceptionRecoveryUseCase
            by Di.koin()
                .getScope(Di.toPlayerScopeId(playerId))
                .inject(mode = LazyThreadSafetyMode.SYNCHRONIZED) { emptyParametersHolder() }

    /**
     * Resolved eagerly at construction, unlike the lazy fields above; evaluateRecovery consults it
     * for every error that the pre-checks do not handle.
     */
    private val videoStartFailureRecoveryUseCase: VideoStartFailureRecoveryUseCase = Di.koin()
        .getScope(Di.toPlayerScopeId(playerId))
        .get<VideoStartFailureRecoveryUseCase> { emptyParametersHolder() }

    /**
     * Also resolved eagerly, though only maybeEvaluateForGeneralReloadRecovery uses it, for causes
     * that match no other branch.
     */
    private val generalReloadRecoveryUseCase: GeneralReloadRecoveryUseCase = Di.koin()
        .getScope(Di.toPlayerScopeId(playerId))
        .get<GeneralReloadRecoveryUseCase> { emptyParametersHolder() }

    /**
     * Every evaluation in this class goes through this wrapper to the ErrorEvent extension, so the
     * use case and the ignoreGlobalRemoteFlag value are the only things that differ between paths.
     */
    private fun evaluateRecovery(errorState: PlaybackStateEvent.ErrorEvent, recovery: ErrorRecovery, ignoreGlobalRemoteFlag: Boolean) =
        errorState.evaluateRecovery(recovery, ignoreGlobalRemoteFlag)

    /**
     * Evaluates recovery for a decoder initialization exception.
     *
     * @param exception exception cause
     * @param errorState the error that should be recovered
     * @return the evaluation result, either handled or not handled instance of [ErrorRecoveryEvaluation]
     */
    private fun evaluateDecoderInitializationExceptionRecovery(
        exception: MediaCodecRenderer.DecoderInitializationException,
        errorState: PlaybackStateEvent.ErrorEvent
    ): ErrorRecoveryEvaluation {
        // Try the audio or video codec fallback use case first, if enabled for the mime type
        val recoveryUseCase = when {
            // The mime type comes from the exception itself; a mime type that is neither audio nor
            // video, or a disabled fallback, leaves recoveryUseCase null and goes straight to the
            // decoder init use case.
            MimeTypes.isAudio(exception.mimeType) && FeatureConfigProvider.isAudioTrackFallbackEnabled ->
                audioCodecExceptionRecoveryUseCase
            MimeTypes.isVideo(exception.mimeType) && FeatureConfigProvider.videoFallbackConfig.isVideoCodecFallbackEnabled ->
                videoDecoderExceptionRecoveryUseCase
            else -> null
        }
        if (recoveryUseCase != null) {
            // The codec fallback is evaluated with the global remote flag ignored, so only the
            // feature config decides whether it is tried.
            val result = evaluateRecovery(errorState, recoveryUseCase, ignoreGlobalRemoteFlag = true)
            // A result from the fallback is returned at once; only when there is none does control
            // reach the plain decoder init evaluation, also with the global flag ignored.
            result?.let { recoveryResult ->
                return recoveryResult
            }
        }
        // if recovery could not be evaluated from the above use cases or the fallbacks are turned off, evaluate normal decoder init error recovery
        return evaluateRecovery(errorState, decoderInitExceptionErrorRecoveryUseCase, ignoreGlobalRemoteFlag = true)
    }

    private fun evaluateDrmExceptionRecovery(errorState: PlaybackStateEvent.ErrorEvent) : ErrorRecoveryEvaluation {
        // The DRM security-level fallback is enabled per error code; when it is off, an evaluation
        // carrying only the error state and no use case is returned, and the caller checks
        // isRecoverable to decide whether to go on to the next check.
        return if (FeatureConfigProvider.isDrmSecurityLevelFallbackEnabled(errorState.errorCode)) {
            evaluateRecovery(errorState, drmExceptionRecoveryUseCase, ignoreGlobalRemoteFlag = true)
        } else {
            ErrorRecoveryEvaluation(errorState)
        }
    }

    private fun evaluateMediaCodecAudioDecoderExceptionRecovery(errorState: PlaybackStateEvent.ErrorEvent): ErrorRecoveryEvaluation {
        // With audio track fallback on, the audio codec use case runs and ignores the global flag;
        // otherwise the decoder init use case runs, and cpe3049FixEnabled from remote config
        // decides whether it ignores the global flag, the same rule as for
        // AudioSink.InitializationException.
        if (FeatureConfigProvider.isAudioTrackFallbackEnabled) {
            return evaluateRecovery(errorState, audioCodecExceptionRecoveryUseCase, ignoreGlobalRemoteFlag = true)
        } else {
            return evaluateRecovery(
                errorState = errorState,
                recovery = decoderInitExceptionErrorRecoveryUseCase,
                ignoreGlobalRemoteFlag = remoteConfigManager.getRemoteConfigs().cpe3049FixEnabled
            )
        }
    }

    /**
     * Helper method to determine the exception cause and call the correct recovery handler
     *
     * @param errorState the error that should be recovered
     * @return the evaluation result, either handled or not handled instance of [ErrorRecoveryEvaluation]
     */
    private fun evaluateRecoveryForExceptionCause(
        errorState: PlaybackStateEvent.ErrorEvent
    ): ErrorRecoveryEvaluation {
        // Only the direct cause is inspected, not the outer exception or deeper causes; a null
        // cause falls to the else branch and so to general reload.
        val cause = errorState.exception.cause
        PLogger.d("evaluateRecovery(): errorStateExceptionCause: $cause")
        // Most branches return early; only a no-key CryptoException, InvalidResponseCodeException
        // and BehindLiveWindowException assign useCase and reach the final evaluation, which
        // ignores the global flag.
        val useCase = when (cause) {
            is MediaCodec.CryptoException -> if (isKeyNotFound(cause)) {
                cryptoKeyNotFoundExceptionRecoveryUseCase
            } else {
                // A CryptoException with any other error code ends here with an evaluation that
                // has no use case; general reload is not tried for it.
                return ErrorRecoveryEvaluation(errorState)
            }
            is HttpDataSource.InvalidResponseCodeException -> invalidResponseCodeRecoveryUseCase
            is BehindLiveWindowException -> behindLiveWindowErrorRecoveryUseCase
            is AudioSink.InitializationException -> {
                return evaluateRecovery(errorState, decoderInitExceptionErrorRecoveryUseCase,
                    ignoreGlobalRemoteFlag = remoteConfigManager.getRemoteConfigs().cpe3049FixEnabled)
            }
            is MediaCodecRenderer.DecoderInitializationException -> {
                // Audio and video decoder init failures share this exception type, so the mime
                // type on the exception picks the branch inside the helper.
                return evaluateDecoderInitializationExceptionRecovery(cause, errorState)
            }
            is MediaCodec.CodecException -> {
                // The use case and its remote flag are both chosen from the same message, so the
                // two helpers below must keep matching branches or a use case would be paired with
                // the other's flag.
                return evaluateRecovery(errorState, getCodecExceptionUseCase(errorState.exception), getCodecExceptionRemoteFlag(errorState.exception))
            }
            is MediaCodecAudioDecoderException -> {
                return evaluateMediaCodecAudioDecoderExceptionRecovery(errorState)
            }
            is MediaCodecVideoDecoderException -> {
                // The global flag is ignored only when video codec fallback is enabled in feature
                // config; the helper chooses the OOM or the plain video decoder use case.
                return evaluateRecovery(errorState, getVideoDecoderExceptionUseCase(cause), FeatureConfigProvider.videoFallbackConfig.isVideoCodecFallbackEnabled)
            }
            else -> {
                // Any cause not matched above, including a null cause, is offered to general
                // reload only if enabled for the error code.
                return maybeEvaluateForGeneralReloadRecovery(errorState)
            }
        }

        return evaluateRecovery(errorState, useCase, ignoreGlobalRemoteFlag = true)
    }

    /**
     * Returns the remote config flag that applies to the codec exception, based on its message.
     */
    private fun getCodecExceptionRemoteFlag(exception: Exception): Boolean {
        // The cause's message is preferred; when the cause or its message is null, the outer
        // exception's message is used. Matching is exact string equality, so extra text picks the
        // generic flag.
        val message = exception.cause?.message ?: exception.message
        return when (message) {
            // Example: a message equal to ERROR_MSG_SET_SURFACE_0xFF yields cpe3742FixEnabled; any
            // other message, or null, yields genericCodecExceptionFixEnabled.
            ERROR_MSG_SET_SURFACE_0xFF -> remoteConfigManager.getRemoteConfigs().cpe3742FixEnabled
            else -> remoteConfigManager.getRemoteConfigs().genericCodecExceptionFixEnabled
        }
    }

    /**
     * Returns the set surface codec exception use case if the message matches the set surface error,
     * otherwise returns the generic codec exception use case
     */
    private fun getCodecExceptionUseCase(exception: Exception): ErrorRecovery {
        // Same message rule as getCodecExceptionRemoteFlag, so a set-surface message picks both
        // the set-surface use case and its matching flag.
        val message = exception.cause?.message ?: exception.message
        return when (message) {
            ERROR_MSG_SET_SURFACE_0xFF -> codecExceptionSetSurfaceRecoveryUseCase
            else -> codecExceptionGenericRecoveryUseCase
        }
    }

    private fun getVideoDecoderExceptionUseCase(exception: MediaCodecVideoDecoderException): BaseErrorRecoveryUseCase {
        return when {
            // This inspects the video decoder exception's own cause, which is one level deeper
            // than the cause dispatched on in evaluateRecoveryForExceptionCause.
            isCodecExceptionDueToOutOfMemory(exception.cause) ->
                videoDecoderOOMExceptionRecoveryUseCase
            else ->
                videoDecoderExceptionRecoveryUseCase
        }
    }

    /**
     * Determines if the [MediaCodec.CodecException] is caused by insufficient resources.
     *
     * @param throwable the cause of the error event.
     * @return true if the exception is caused by insufficient resource otherwise false.
     */
    private fun isCodecExceptionDueToOutOfMemory(throwable: Throwable?): Boolean {
        // The type check also covers a null throwable, which gives false and so the plain video
        // decoder use case.
        return throwable is MediaCodec.CodecException && (throwable.errorCode == MediaCodec.CodecException.ERROR_INSUFFICIENT_RESOURCE)
    }

    /**
     * Determines the kind of [MediaCodec.CryptoException] that triggered the error
     *
     * @param throwable source [MediaCodec.CryptoException]
     * @return true if the crypto exception is `ERROR_NO_KEY`, otherwise false
     */
    private fun isKeyNotFound(throwable: MediaCodec.CryptoException): Boolean =
        throwable.errorCode == MediaCodec.CryptoException.ERROR_NO_KEY

    /**
     * Evaluates general reload recovery if it is enabled for the error state's classification code,
     * or its error code when there is no classification.
     *
     * @param errorState the error that should be recovered
     * @return the evaluation result, either handled or not handled instance of [ErrorRecoveryEvaluation]
     */
    private fun maybeEvaluateForGeneralReloadRecovery(
        errorState: PlaybackStateEvent.ErrorEvent
    ): ErrorRecoveryEvaluation {
        // The classification's numeric code takes precedence; the raw error code is only used when
        // the event has no classification.
        val errorCode = errorState.classification?.numeric ?: errorState.errorCode
        return if (FeatureConfigProvider.isGeneralReloadRecoveryEnabled(errorCode)) {
            evaluateRecovery(
                errorState,
                generalReloadRecoveryUseCase,
                ignoreGlobalRemoteFlag = true
            )
        } else {
            ErrorRecoveryEvaluation(errorState)
        }
    }

    /**
     * Evaluates DRM exception, insufficient output protection and audio route change failure recovery
     * before the video start failure recovery
     *
     * @param errorState the error that should be recovered
     * @return the evaluation result, or null if none of these use cases handled the error
     */
    private fun preVideoStartFailureRecoveryUseCaseCheck(
        errorState: PlaybackStateEvent.ErrorEvent
    ): ErrorRecoveryEvaluation? {
        val cause: Throwable? = errorState.exception.cause
        // Both DRM session failures and crypto failures try the security-level fallback first; a
        // non-recoverable result does not stop the chain, so a no-key CryptoException can still
        // reach the key-not-found use case later in the cause dispatch.
        if ((cause is DrmSession.DrmSessionException) || (cause is MediaCodec.CryptoException)) {
            val evaluation = evaluateDrmExceptionRecovery(errorState)
            if (evaluation.isRecoverable) {
                return evaluation
            }
        }

        // Passing true ignores the global remote flag; a non-recoverable result falls through to
        // the audio route check.
        if (requiresInsufficientOutputProtectionsFallback(errorState)) {
            val result = evaluateRecovery(
                errorState,
                drmInsufficientOutputProtectionRecoveryUseCase,
                true
            )

            if (result.isRecoverable) {
                return result
            }
        }
        // This use case is called directly with the outer exception rather than its cause, unlike
        // the video start failure use case, which receives the cause when there is one.
        val recoveryResult = audioRouteChangeFailureRecoveryUseCase.evaluateRecovery(errorState.exception, errorState)
        PLogger.d("evaluateRecovery(): audioRouteChangeFailureRecoveryResult: isHandled ${recoveryResult.isHandled}")
        if (recoveryResult.isHandled) {
            // A handled result is turned into a copy of the event marked handled, keeping the use
            // case's own decision on whether it should still be reported.
            val recoveryEval = errorState.copy(shouldBeReported = recoveryResult.shouldBeReported, isHandled = true)
            return ErrorRecoveryEvaluation(
                recoveryEval,
                audioRouteChangeFailureRecoveryUseCase
            )
        }
        // Null tells evaluateRecovery that none of the pre-checks applied and that the chain
        // should continue.
        return null
    }

    private fun requiresInsufficientOutputProtectionsFallback(errorEvent: PlaybackStateEvent.ErrorEvent): Boolean {
        // True for error code 40011, or for a PlaybackException whose code is 6006 and whose cause
        // is a CryptoException. Both parts of the second condition are required.
        return (errorEvent.errorCode == 40011) ||
                ((errorEvent.exception as? PlaybackException)?.errorCode == 6006 &&
                        (errorEvent.exception.cause is MediaCodec.CryptoException))

    }

    override fun evaluateRecovery(errorState: PlaybackStateEvent.ErrorEvent): ErrorRecoveryEvaluation {
        // The pre-checks always run first, so DRM, output protection and audio route recovery take
        // priority over every cause-based use case.
        preVideoStartFailureRecoveryUseCaseCheck(errorState)?.let {
            return it
        }

        // Try the video start failure recovery before evaluating by the exception cause
        val recoveryResult = videoStartFailureRecoveryUseCase.evaluateRecovery(errorState.exception.cause ?: errorState.exception, errorState)
        PLogger.d("evaluateRecovery(): vsfRecoveryResult: isHandled ${recoveryResult.isHandled}")
        // The video start failure use case received the cause, or the outer exception when the
        // cause is null; if it handles the error, the event is copied as handled with its
        // reporting decision, as in the audio route path.
        if (recoveryResult.isHandled) {
            val recoveryEval = errorState.copy(shouldBeReported = recoveryResult.shouldBeReported, isHandled = true)
            return ErrorRecoveryEvaluation(
                recoveryEval,
                videoStartFailureRecoveryUseCase
            )
        }

        // Only errors that no earlier step handled reach the dispatch on the cause's type.
        return evaluateRecoveryForExceptionCause(errorState)
    }

    override fun initWithNewStream(streamInfo: StreamInfo?) {
        // Stream changes are forwarded to the registrar; this handler keeps no per-stream state of
        // its own.
        errorRecoveryUseCaseRegistrar.initWithNewStream(streamInfo)
    }

    override fun release() {
        // Release is forwarded to the registrar; nothing else is torn down here.
        errorRecoveryUseCaseRegistrar.release()
    }

    companion object {
        /**
         * Compared by exact equality against the codec exception's message in both codec helpers.
         */
        private const val ERROR_MSG_SET_SURFACE_0xFF = "Error 0xffffffff"
        private const val ERROR_MSG_INSUFFICIENT_RESOURCE_0xF4 = "Error 0xfffffff4"
    }
}
