/*
 * Recovers from errors raised before the first video frame by reloading playback once with the
 * playable's fallback manifest. It reports success when a frame from the fallback stream renders.
 * A subscription made at construction tracks the latest playable and first-frame rendering, and
 * updates flags that evaluateRecovery, executeRecovery and initWithNewStream also read and reset.
 * Release clears that subscription.
 */
package com.veltavo.player.errors.recovery.usecases

import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.common.di.Di
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.models.ErrorRetryInfo
import com.veltavo.player.common.models.ErrorRetryType
import com.veltavo.player.common.models.Playable
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.common.models.getStreamInfo
import com.veltavo.player.errors.recovery.ErrorRecovery
import com.veltavo.player.errors.recovery.ErrorRecoveryUseCaseRegistrar
import com.veltavo.player.errors.recovery.RecoveryResult
import com.veltavo.player.events.state.PlayerStateManager
import com.veltavo.player.exoplayer.ExoPlayerWrapper
import org.koin.core.qualifier.named
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo

class VideoStartFailureRecoveryUseCase(
    playerId: PlayerId,
    private val playerStateManager: PlayerStateManager,
    errorRecoveryUseCaseRegistrar: ErrorRecoveryUseCaseRegistrar,
    eventConsumer: EventConsumer
) : ErrorRecovery {

    // Resolved lazily from the player's own DI scope
    private val exoPlayerWrapper: ExoPlayerWrapper by Di.injectFromPlayerScope(
        playerId,
        qualifier = named<ExoPlayerWrapper>()
    )
    /**
     * Set by initWithNewStream and attached to the success event.
     */
    private var currentStreamInfo: StreamInfo? = null

    private var playable: Playable? = null
    private var cause: Throwable? = null
    private var errorState: PlaybackStateEvent.ErrorEvent? = null

    /**
     * Once any frame renders, recovery is declined until initWithNewStream resets this for a new
     * stream.
     */
    private var firstFrameRendered: Boolean = false
    private var manifestFallbackAttempted: Boolean = false

    private val disposables = CompositeDisposable()

    init {
        errorRecoveryUseCaseRegistrar.register(this)
        val subscription = eventConsumer.playbackStateEventsObservable
            .subscribe { playbackStateEvent ->
                when (playbackStateEvent) {
                    is PlaybackStateEvent.PlaybackInfoResolutionEndEvent -> playable = playbackStateEvent.playable
                    is PlaybackStateEvent.FirstFrameRenderEvent -> {
                        firstFrameRendered = true
                        if (manifestFallbackAttempted) {
                            // Only a frame from the FALLBACK stream after a fallback attempt
                            // counts as success. A frame from the PRIMARY stream reports nothing.
                            if (playbackStateEvent.streamInfo.type == StreamInfo.Type.FALLBACK) {
                                onSuccessfulManifestFallback()
                            }
                        }
                    }
                    else -> { /* no-op */ }
                }
            }
        (subscription).addTo(disposables)
    }

    private fun onSuccessfulManifestFallback() {
        // Publishes a handled, recoverable error event with the success exception and the FALLBACK
        // retry type. The error code and cause come from the accepted error, and 24000 is used
        // when no error state is stored.
        playerStateManager.set(
            PlaybackStateEvent.ErrorEvent(
                errorCode = errorState?.errorCode ?: 24000,
                exception = VideoStartFailureRecoverySuccessful(
                    message = "Successful video start failure recovery.",
                    cause = cause
                ),
                isRecoverable = true,
                isHandled = true,
                retryInfo = ErrorRetryInfo(
                    retryType = ErrorRetryType.FALLBACK
                ),
                streamInfo = currentStreamInfo
            )
        )
    }

    override fun evaluateRecovery(cause: Throwable, errorState: PlaybackStateEvent.ErrorEvent): RecoveryResult {
        // All three must hold: the last resolved playable offers a FALLBACK stream, no frame has
        // rendered, and no fallback has been tried yet.
        val recoveryAbleToBeExecuted = playable?.getStreamInfo(StreamInfo.Type.FALLBACK) != null &&
            !firstFrameRendered &&
            manifestFallbackAttempted.not()
        // Cause and state are kept only when the error is accepted, so a declined error does not
        // replace the ones the success event reports.
        if (recoveryAbleToBeExecuted) {
            this.cause = cause
            this.errorState = errorState
        }
        return RecoveryResult(
            isHandled = recoveryAbleToBeExecuted
        )
    }

    override fun executeRecovery() {
        // Set before reloading so that later errors are declined and the first FALLBACK frame is
        // reported as success.
        manifestFallbackAttempted = true
        exoPlayerWrapper.reloadWithFallbackManifest()
    }

    /**
     * Clears per-error and first-frame state for each new stream. The attempt flag resets only for
     * a PRIMARY or null stream, so switching to the FALLBACK stream keeps it and blocks a second
     * attempt.
     */
    override fun initWithNewStream(streamInfo: StreamInfo?) {
        cause = null
        errorState = null
        firstFrameRendered = false

        currentStreamInfo = streamInfo
        if (streamInfo?.type == StreamInfo.Type.PRIMARY || streamInfo == null) {
            manifestFallbackAttempted = false
        }
    }

    override fun release() {
        // Stops event handling first, then resets state through initWithNewStream's default
        // argument.
        disposables.clear()
        initWithNewStream()
    }
}
