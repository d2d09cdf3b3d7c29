/*
 * Presents an activity indicator as a player overlay, taking its id, stacking index and policy
 * from the config and building its view through the supplied factory. The first view is built and
 * bound to the view model at construction. Each screen orientation change unbinds the current
 * view, builds and binds a new one, then asks the player callbacks to update this overlay's view.
 * Scrubber start and stop messages go to the view model's hide and show-if-buffering methods.
 * release unbinds the view, releases the view model and ends the orientation subscription, so it
 * should be the last call.
 */
package com.ralranex.player.overlay.beam.playeractivityindicator

import android.view.KeyEvent
import android.view.ViewGroup
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.ui.common.events.ScreenOrientationChangeEvent
import com.veltavo.player.ui.common.overlay.OverlayTransitions
import com.veltavo.player.ui.common.overlay.PlayerOverlay
import com.veltavo.player.ui.common.overlay.PlayerOverlayCallbacks
import com.veltavo.player.ui.common.overlay.messaging.OverlayMessage
import io.reactivex.rxjava3.disposables.CompositeDisposable

internal class PlayerActivityIndicatorOverlay<V>(
    overlayConfig: PlayerActivityIndicatorOverlayConfig,
    eventConsumer: EventConsumer,
    private val playerCallbacks: PlayerOverlayCallbacks,
    private val viewModel: PlayerActivityIndicatorOverlayViewModel,
    private val viewFactory: () -> V
) : PlayerOverlay
        where V : ViewGroup, V : PlayerActivityIndicatorOverlayContract.View {

    override val id: String = overlayConfig.id
    override val zOrderIndex: UInt = overlayConfig.zOrderIndex
    override val policy: PlayerActivityIndicatorOverlayPolicy = overlayConfig.policy
    override var view: ViewGroup = viewFactory().also {
        // The view model is passed twice because it fills both the ViewModel and the DataBindings
        // roles of the contract.
        it.initPlayerActivityIndicatorOverlayView(
            viewModel, viewModel
        )
    }

    private val compositeDisposable = CompositeDisposable()

    init {
        // Recreate the view whenever the screen orientation changes
        val disposable = eventConsumer.uiEventObservable
            .filter { it is ScreenOrientationChangeEvent }
            .subscribe {
                (view as PlayerActivityIndicatorOverlayContract.View)
                    .removeObservers(viewModel)
                // Observers are removed from the old view first, so the discarded view stops
                // following the view model's LiveData before its replacement binds to it.
                view = viewFactory().also { newView ->
                    newView.initPlayerActivityIndicatorOverlayView(
                        viewModel, viewModel
                    )
                }
                // view now points to a new object, so the host is told by this overlay's id to
                // pick it up.
                playerCallbacks.requestViewUpdate(id)
            }
        // The subscription is kept here only so release can end it.
        compositeDisposable.add(disposable)
    }

    // These strings must match the topics handled in onMessageDispatched exactly, or the messages
    // are never acted on.
    override val interestedMessageTopics: Set<String> = setOf(
        "topic_on_scrubber_interaction_start",
        "topic_on_scrubber_interaction_stop"
    )

    override fun onKeyEvent(event: KeyEvent): Boolean = super.onKeyEvent(event)

    override val visibilityTransitions: OverlayTransitions get() =
        super.visibilityTransitions

    override fun onMessageDispatched(message: OverlayMessage) {
        // Any other topic falls through and is ignored.
        when (message.topic) {
            "topic_on_scrubber_interaction_start" -> viewModel.hideActivityIndicator()
            "topic_on_scrubber_interaction_stop" -> viewModel.showActivityIndicatorIfBuffering()
        }
    }

    override fun release() {
        (view as PlayerActivityIndicatorOverlayContract.View).removeObservers(viewModel)
        viewModel.release()
        // Once cleared, later orientation changes no longer rebuild the view.
        compositeDisposable.clear()
    }
}
