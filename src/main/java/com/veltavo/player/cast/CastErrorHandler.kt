/*
 * Turns cast receiver errors into a player error state while the lifecycle is started. On start it
 * drops any earlier subscription and subscribes to the interactor's cast events, keeping only
 * CastReceiverError. Each such event sets an ErrorEvent with the CastRemotePlayer error code on
 * the state manager. On stop the subscription is cleared, so receiver errors that arrive while
 * stopped set no state.
 */
package com.veltavo.player.cast

import com.veltavo.player.cast.events.CastEvent
import com.veltavo.player.cast.interactor.CastInteractor
import com.veltavo.player.common.events.LifecycleEvent
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.utils.PlayerErrorType
import com.veltavo.player.events.state.PlayerStateManager
import com.veltavo.player.utils.lifecycle.PlayerLifecycleObserver
import io.reactivex.rxjava3.disposables.CompositeDisposable

internal class CastErrorHandler(
    private val castInteractor: CastInteractor,
    private val playerStateManager: PlayerStateManager
) : PlayerLifecycleObserver {
    // Kept apart from the lifecycle disposables so that it can be cleared before subscribing again.
    private val disposables: CompositeDisposable = CompositeDisposable()

    override val compositeDisposable: CompositeDisposable = CompositeDisposable()

    /**
     * Clearing first means a repeated onStart leaves one subscription rather than two, so each
     * receiver error sets the error state exactly once.
     */
    override fun onStart(lifecycleEvent: LifecycleEvent.OnStart) {
        cleanUp()
        observeCastEvents()
    }

    override fun onStop(lifecycleEvent: LifecycleEvent.OnStop) {
        cleanUp()
    }

    private fun cleanUp() {
        // Clears the current cast event subscriptions
        disposables.clear()
    }

    private fun observeCastEvents() {
        // Adds the subscription to the disposables
        disposables.add(
            castInteractor.observeCastEvents()
                .filter { it == CastEvent.CastReceiverError }
                .subscribe { setCastErrorState() }
        )
    }

    private fun setCastErrorState() {
        val errorState = PlayerErrorType.OtherError.CastRemotePlayer
        playerStateManager.set(PlaybackStateEvent.ErrorEvent(errorState.errorCode, Exception("Unrecoverable error on cast remote player")))
    }
}
