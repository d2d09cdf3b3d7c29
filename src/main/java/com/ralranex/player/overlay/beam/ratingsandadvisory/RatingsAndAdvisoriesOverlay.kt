/*
 * Wraps a RatingsAndAdvisoriesOverlayView as a player overlay and passes the same view model as
 * both arguments when the view is set up. The id, z-order and policy are copied from the config.
 * The init block builds the view and subscribes to UI events, so each ScreenOrientationChangeEvent
 * swaps in a fresh view and notifies the player. Messages on the one subscribed topic go to the
 * view model, and release undoes all of this setup.
 */
package com.ralranex.player.overlay.beam.ratingsandadvisory

import android.content.Context
import android.view.KeyEvent
import android.view.ViewGroup
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.ui.common.events.ScreenOrientationChangeEvent
import com.veltavo.player.ui.common.overlay.OverlayPolicy
import com.veltavo.player.ui.common.overlay.OverlayTransitions
import com.veltavo.player.ui.common.overlay.PlayerOverlay
import com.veltavo.player.ui.common.overlay.PlayerOverlayCallbacks
import com.veltavo.player.ui.common.overlay.messaging.OverlayMessage
import com.veltavo.player.ui.common.styling.StylingOverrides
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * [RatingsAndAdvisoriesOverlay] communicate with [RatingsAndAdvisoriesOverlayView] to show
 * ratingsAndAdvisories icon/s, descriptors, disclosures and TV ratings.
 */
class RatingsAndAdvisoriesOverlay(
    context: Context,
    eventConsumer: EventConsumer,
    overlayConfig: RatingsAndAdvisoriesOverlayConfig,
    private val viewModel: RatingsAndAdvisoriesOverlayViewModel,
    private val playerCallbacks: PlayerOverlayCallbacks,
    stylingOverrides: StylingOverrides
) : PlayerOverlay {

    private companion object {
        /**
         * Fade duration in milliseconds.
         */
        @Deprecated("FADE_DURATION_MS will be deprecated in the next release")
        const val FADE_DURATION_MS = 600L
    }

    /**
     * This is a var because an orientation change replaces it with a new instance, so code holding
     * an older reference sees a detached view.
     */
    override var view: ViewGroup

    override val id: String = overlayConfig.id

    override val zOrderIndex: UInt = overlayConfig.zOrderIndex

    override val policy: OverlayPolicy = overlayConfig.policy

    /**
     * This holds the orientation subscription, which release clears.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * The topic here must match the string checked in onMessageDispatched, or button actions never
     * arrive.
     */
    override val interestedMessageTopics: Set<String>
        get() = setOf("topic_ra_button_actioned")

    init {
        view = RatingsAndAdvisoriesOverlayView(context).apply {
            this.stylingOverrides = stylingOverrides
            this.initRatingsAndAdvisoriesOverlayView(
                viewModel,
                viewModel
            )
        }
        // Rebuild the view when the screen orientation changes
        eventConsumer.uiEventObservable
            .filter { it is ScreenOrientationChangeEvent }
            .subscribe {
                (view as RatingsAndAdvisoriesOverlayContract.View).removeObservers(viewModel)
                // The old view's observers were removed on the line above, so the discarded view
                // stops reacting to view model updates.
                view = RatingsAndAdvisoriesOverlayView(context).apply {
                    this.stylingOverrides = stylingOverrides
                    this.initRatingsAndAdvisoriesOverlayView(
                        viewModel,
                        viewModel
                    )
                }
                // This tells the player, by this overlay's id, that view now points to a new
                // instance.
                playerCallbacks.requestViewUpdate(id)
            }.also { compositeDisposable.add(it) }
    }

    override fun onKeyEvent(event: KeyEvent): Boolean = super.onKeyEvent(event)

    /**
     * Any other topic is ignored.
     */
    override fun onMessageDispatched(message: OverlayMessage) {
        when (message.topic) {
            "topic_ra_button_actioned" -> {
                viewModel.onRatingsAndAdvisoriesButtonAction()
            }
        }
    }

    override val visibilityTransitions: OverlayTransitions
        get() = super.visibilityTransitions

    /**
     * Observers are removed before the view model is released, and clearing the subscription stops
     * later orientation events from rebuilding the view.
     */
    override fun release() {
        (view as RatingsAndAdvisoriesOverlayContract.View).removeObservers(viewModel)
        viewModel.release()
        compositeDisposable.clear()
    }
}
