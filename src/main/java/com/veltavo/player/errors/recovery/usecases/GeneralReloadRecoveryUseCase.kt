/*
 * Decides whether an error gets one reload of the player at a position from the failure listener,
 * and performs that reload when asked. The init block subscribes to playback state events, which
 * set or clear the flags that make the reload available once per session. evaluateRecovery must
 * run before executeRecovery, because it stores the position the reload uses. release ends the
 * event subscription.
 */
package com.veltavo.player.errors.recovery.usecases

import org.koin.core.qualifier.named
import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.common.di.Di
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.models.ErrorRetryType
import com.veltavo.player.datasource.RecoverableFailureListener
import com.veltavo.player.errors.recovery.ErrorRecovery
import com.veltavo.player.errors.recovery.RecoverableFailure
import com.veltavo.player.errors.recovery.RecoveryResult
import com.veltavo.player.exoplayer.ExoPlayerWrapper
import com.veltavo.player.utils.log.PLogger

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo

internal class GeneralReloadRecoveryUseCase(
    playerId: PlayerId,
    val recoverableFailureListener: RecoverableFailureListener,
    val eventConsumer: EventConsumer,
) : ErrorRecovery {
    private val disposables = CompositeDisposable()
    /**
     * Set when a reload is granted and cleared only by a RecoverySuccessfulEvent or a
     * PlaybackInfoResolutionStartEvent, so a second error before either event is reported instead
     * of retried.
     */
    private var attemptingGeneralReload = false
    private var firstFrameRenderedInSession = false
    /**
     * Stays null until evaluateRecovery grants a reload, and is passed to rePreparePlayer as it
     * is, null included.
     */
    private var positionToReload: Long? = null

    private val exoPlayerWrapper: ExoPlayerWrapper by Di.injectFromPlayerScope(playerId, qualifier = named<ExoPlayerWrapper>())

    init {
        listenPlaybackStateEvents()
    }

    override fun evaluateRecovery(cause: Throwable, errorState: PlaybackStateEvent.ErrorEvent): RecoveryResult {
        // These defaults mean "report the error, run no recovery", and they apply whenever the
        // guard below is false.
        var shouldStopPlayback = true
        var executeRecovery = false

        // A general reload is only tried once per session, and only after playback has actually started.
        if (firstFrameRenderedInSession && !attemptingGeneralReload) {
            shouldStopPlayback = false
            attemptingGeneralReload = true
            PLogger.i(LOG_TAG, "General reload recovery attempt requested")
            // Whatever the listener returns becomes the reload position.
            positionToReload = recoverableFailureListener.onRecoverableFailure(
                RecoverableFailure.PlaybackFailure(
                    errorState,
                    ErrorRetryType.GENERAL_RELOAD,
                ),
            )
            executeRecovery = true
        }

        // shouldBeReported is true exactly when no reload was granted; an error before the first
        // frame gives RecoveryResult(false, shouldBeReported = true).
        return RecoveryResult(
            executeRecovery,
            shouldBeReported = shouldStopPlayback,
        )
    }

    /**
     * Uses the position stored by the last granted evaluateRecovery call.
     */
    override fun executeRecovery() {
        PLogger.i(LOG_TAG, "Reloading media engine at position = $positionToReload")
        exoPlayerWrapper.rePreparePlayer(positionToReload)
    }

    private fun listenPlaybackStateEvents() {
        // Made once from init; the subscription lives until release clears it.
        eventConsumer.playbackStateEventsObservable.subscribe {
            when (it) {
                is PlaybackStateEvent.RecoverySuccessfulEvent -> {
                    attemptingGeneralReload = false
                    positionToReload = null
                }

                is PlaybackStateEvent.FirstFrameRenderEvent -> {
                    firstFrameRenderedInSession = true
                }

                is PlaybackStateEvent.PlaybackInfoResolutionStartEvent -> {
                    // The start of playback info resolution begins a new session, so all three
                    // fields return to their initial values.
                    attemptingGeneralReload = false
                    firstFrameRenderedInSession = false
                    positionToReload = null
                }

                else -> Unit
            }
        }.addTo(disposables)
    }

    override fun release() {
        // CompositeDisposable.clear disposes the subscription, but the container can still accept
        // new ones afterwards.
        disposables.clear()
    }

    companion object {
        private const val LOG_TAG = "GeneralReloadRecoveryUseCase"
    }
}
