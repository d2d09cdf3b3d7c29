/*
 * Wraps an up-next view and its view model as a player overlay. The id, z-order and policy come
 * from the config, key events go to the view model, and messages on two topics become view model
 * calls. On every screen orientation change, observers are removed from the old view. A fresh view
 * from the factory is then wired to the same view model and styling, and the host is asked to show
 * it. release undoes this: it removes observers, releases the view model and clears the
 * orientation subscription.
 */
package com.ralranex.player.overlay.beam.upnext

import android.view.KeyEvent
import android.view.ViewGroup

import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.overlay.interoverlaycontract.RatingsAndAdvisoriesButtonInterOverlayContract
import com.veltavo.player.ui.common.events.ScreenOrientationChangeEvent
import com.veltavo.player.ui.common.overlay.OverlayTransitions
import com.veltavo.player.ui.common.overlay.PlayerOverlay
import com.veltavo.player.ui.common.overlay.PlayerOverlayCallbacks
import com.veltavo.player.ui.common.overlay.messaging.OverlayMessage
import com.veltavo.player.ui.common.styling.StylingOverrides


import io.reactivex.rxjava3.disposables.CompositeDisposable

class UpNextOverlay<V>(
    overlayConfig: UpNextOverlayConfig,
    eventConsumer: EventConsumer,
    private val playerCallbacks: PlayerOverlayCallbacks,
    private val viewModel: UpNextOverlayViewModel,
    private val viewFactory: () -> V,
    private val stylingOverrides: StylingOverrides,
) : PlayerOverlay where V : ViewGroup, V : UpNextOverlayContract.View {

    override val id: String = overlayConfig.id
    override val zOrderIndex: UInt = overlayConfig.zOrderIndex
    override val policy: UpNextOverlayPolicy = overlayConfig.policy

    /**
     * This is a var because each orientation change replaces it, and each new instance gets the
     * same initialisation and styling.
     */
    override var view: ViewGroup = viewFactory.invoke().apply {
        initUpNextOverlayView(viewModel)
        setStylingOverrides(stylingOverrides)
    }

    private val compositeDisposable = CompositeDisposable()

    init {
        // Recreates the view whenever the screen orientation changes
        val disposable = eventConsumer
            .uiEventObservable
            .filter { it is ScreenOrientationChangeEvent }
            .subscribe {
                (view as UpNextOverlayContract.View).removeObservers(viewModel)
                view = viewFactory.invoke().apply {
                    initUpNextOverlayView(viewModel)
                    setStylingOverrides(stylingOverrides)
                }
                // The host looks the overlay up by id to attach the replacement view.
                playerCallbacks.requestViewUpdate(id)
            }
        // The subscription is held here so that release can dispose it.
        compositeDisposable.add(disposable)
    }

    override fun onKeyEvent(event: KeyEvent): Boolean = viewModel.onKeyEvent(event)

    /**
     * Messages arrive only for these topics, and onMessageDispatched handles each one.
     */
    override val interestedMessageTopics: Set<String> = setOf(
        "topic_on_scrubber_interaction_start",
        "topic_ra_button_visibility",
    )

    /**
     * A visibility message whose payload is not the expected type is ignored through the safe
     * cast.
     */
    override fun onMessageDispatched(message: OverlayMessage) {
        when (message.topic) {
            "topic_on_scrubber_interaction_start" -> {
                viewModel.onScrubStartMessage()
            }
            "topic_ra_button_visibility" -> {
                (message.message as? RatingsAndAdvisoriesButtonInterOverlayContract.RatingsAndAdvisoriesButtonVisibilityMessage)
                    ?.let { viewModel.onRatingsAndAdvisoriesButtonVisibilityChanged(it.isVisible) }
            }
        }
    }

    /**
     * This returns the inherited transitions unchanged.
     */
    override val visibilityTransitions: OverlayTransitions get() {
        return super.visibilityTransitions
    }

    override fun release() {
        (view as UpNextOverlayContract.View).removeObservers(viewModel)
        viewModel.release()
        // After this call, orientation events no longer rebuild the view.
        compositeDisposable.clear()
    }
}
