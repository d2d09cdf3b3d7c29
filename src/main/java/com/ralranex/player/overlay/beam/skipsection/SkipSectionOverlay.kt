/*
 * Hosts the skip-section UI as a player overlay, taking its id, z-order and policy from the
 * config. It builds a view from the factory, binds it to one shared view model and applies
 * styling. On each orientation event it unbinds the old view, builds a new one and asks the player
 * to refresh this overlay's view. Key events and the two subscribed topics go to the view model.
 * On release it unbinds the view, releases the view model and disposes the event subscription.
 */
package com.ralranex.player.overlay.beam.skipsection

import android.view.KeyEvent
import android.view.ViewGroup
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.overlay.interoverlaycontract.RatingsAndAdvisoriesButtonInterOverlayContract.RatingsAndAdvisoriesButtonVisibilityMessage
import com.veltavo.player.ui.common.events.ScreenOrientationChangeEvent
import com.veltavo.player.ui.common.overlay.OverlayPolicy
import com.veltavo.player.ui.common.overlay.PlayerOverlay
import com.veltavo.player.ui.common.overlay.PlayerOverlayCallbacks
import com.veltavo.player.ui.common.overlay.messaging.OverlayMessage
import com.veltavo.player.ui.common.styling.StylingOverrides
import io.reactivex.rxjava3.disposables.CompositeDisposable

internal class SkipSectionOverlay<V : SkipSectionContract.View>(
    overlayConfig: SkipSectionOverlayConfig,
    eventConsumer: EventConsumer,
    private val playerCallbacks: PlayerOverlayCallbacks,
    private val viewModel: SkipSectionOverlayViewModel,
    private val viewFactory: () -> V,
    private val stylingOverrides: StylingOverrides
) : PlayerOverlay {
    override val id: String = overlayConfig.id

    override val zOrderIndex: UInt = overlayConfig.zOrderIndex

    override val policy: OverlayPolicy = overlayConfig.policy

    /**
     * Mutable because orientation changes replace it; both creation paths bind the view model
     * before applying styling.
     */
    private var skipSectionOverlayView: V = viewFactory().apply {
        initViewModel(viewModel)
        setStylingOverrides(stylingOverrides)
    }

    override var view: ViewGroup = skipSectionOverlayView.view

    private val compositeDisposable = CompositeDisposable()

    init {
        // The view is recreated whenever the screen orientation changes
        eventConsumer.uiEventObservable
            .filter { it is ScreenOrientationChangeEvent }
            .subscribe {
                // Unbinding first means the discarded view no longer reacts to the view model's
                // updates.
                skipSectionOverlayView.removeObservers(viewModel)
                skipSectionOverlayView = viewFactory().apply {
                    initViewModel(viewModel)
                    setStylingOverrides(stylingOverrides)
                }
                // Must be reassigned before the update request so the player picks up the new
                // ViewGroup.
                view = skipSectionOverlayView.view
                playerCallbacks.requestViewUpdate(id)
            }.also {
                compositeDisposable.add(it)
            }
    }

    /**
     * These strings must match the branches in onMessageDispatched; topics outside this set are
     * not handled there.
     */
    override val interestedMessageTopics: Set<String> = setOf(
        "topic_on_scrubber_interaction_start",
        "topic_ra_button_visibility"
    )

    override fun onKeyEvent(event: KeyEvent): Boolean {
        // The returned flag reports whether the view model handled the key.
        return viewModel.onKeyEvent(event)
    }

    override fun onMessageDispatched(message: OverlayMessage) {
        when (message.topic) {
            "topic_on_scrubber_interaction_start" -> {
                viewModel.onScrubStartMessage()
            }
            "topic_ra_button_visibility" -> {
                (message.message as? RatingsAndAdvisoriesButtonVisibilityMessage)?.let {
                    viewModel.onRatingsAndAdvisoriesButtonVisibilityChanged(it.isVisible)
                }
            }
        }
    }

    override fun release() {
        skipSectionOverlayView.removeObservers(viewModel)
        viewModel.release()
        compositeDisposable.clear()
    }
}
