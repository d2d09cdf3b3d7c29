/*
 * Connects a thumbnail view to the player overlay system and routes scrubber messages to its view
 * model. Scrubber initialized, start, move and stop messages arrive through onMessageDispatched
 * and are forwarded to the view model, which the view observes. A subscription made at
 * construction rebuilds the view on every screen orientation change. The old view stops observing
 * before a new one is bound, and the host is then asked to refresh. release detaches the view,
 * releases the view model and disposes that subscription.
 */
package com.ralranex.player.overlay.beam.thumbnail

import android.content.Context
import android.view.KeyEvent
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.PlayerUIEvent
import com.veltavo.player.overlay.interoverlaycontract.PlayerControlsScrubberInterOverlayContract
import com.veltavo.player.ui.common.events.ScreenOrientationChangeEvent
import com.veltavo.player.ui.common.overlay.PlayerOverlay
import com.veltavo.player.ui.common.overlay.PlayerOverlayCallbacks
import com.veltavo.player.ui.common.overlay.messaging.OverlayMessage
import com.veltavo.player.ui.common.styling.StylingOverrides
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo

internal class ThumbnailOverlay(
    context: Context,
    eventConsumer: EventConsumer,
    overlayConfig: ThumbnailOverlayConfig,
    playerCallbacks: PlayerOverlayCallbacks,
    private val viewModel: ThumbnailOverlayViewModel,
    stylingOverrides: StylingOverrides,
) : PlayerOverlay {

    override val id = overlayConfig.id
    override val zOrderIndex = overlayConfig.zOrderIndex
    /**
     * Each topic listed here has a matching branch in onMessageDispatched; the getter builds a new
     * set on every read.
     */
    override val interestedMessageTopics: Set<String>
        get() = setOf(
            "topic_on_scrubber_interaction_start",
            "topic_on_scrubber_interaction_move",
            "topic_on_scrubber_interaction_stop",
            "topic_on_scrubber_initialized",
        )

    override val policy: ThumbnailOverlayPolicy = overlayConfig.policy

    override var view: ThumbnailOverlayView =
        ThumbnailOverlayView(context).apply {
            // The view model is passed as both arguments; replaceViewOnEvent binds the new view
            // the same way so both views behave alike.
            initThumbnailOverlayView(viewModel, viewModel)
            setStylingOverrides(stylingOverrides)
        }

    /**
     * Holds the orientation subscription so release can dispose it.
     */
    private val compositeDisposable: CompositeDisposable = CompositeDisposable()

    init {
        // Rebuild the view whenever the screen orientation changes
        eventConsumer.uiEventObservable
            .filter { isOrientationChangeEvent(it) }
            .subscribe {
                replaceViewOnEvent(
                    this,
                    context,
                    playerCallbacks,
                    stylingOverrides,
                    it
                )
            }
            .addTo(compositeDisposable)
    }

    override fun onMessageDispatched(message: OverlayMessage) {
        // Initialized, start and move payloads are cast with as, which throws ClassCastException
        // if another type is sent; stop carries no payload, and any other topic does nothing.
        when (message.topic) {
            "topic_on_scrubber_interaction_start" -> {
                viewModel.onScrubStartMessage(
                    message.message as PlayerControlsScrubberInterOverlayContract.ScrubberPositionMessage
                )
            }
            "topic_on_scrubber_interaction_move" -> {
                viewModel.onScrubUpdateMessage(
                    message.message as PlayerControlsScrubberInterOverlayContract.ScrubberPositionMessage
                )
            }
            "topic_on_scrubber_interaction_stop" -> {
                viewModel.onScrubEndMessage()
            }

            "topic_on_scrubber_initialized" -> {
                viewModel.onScrubInitializedMessage(
                    message.message as PlayerControlsScrubberInterOverlayContract.ScrubberPositionMessage
                )
            }
        }
    }

    /**
     * Adds no handling of its own and returns the PlayerOverlay default.
     */
    override fun onKeyEvent(event: KeyEvent): Boolean {
        return super.onKeyEvent(event)
    }

    /**
     * The view stops observing before the view model is released; disposing afterwards stops any
     * later orientation event from building a new view against the released view model.
     */
    override fun release() {
        (view as ThumbnailOverlayContract.View).removeObservers(viewModel)
        viewModel.release()
        compositeDisposable.dispose()
    }

    companion object {

        /**
         * Called from the orientation subscription; the view is a var so it can be swapped here.
         */
        internal fun replaceViewOnEvent(
            overlay: ThumbnailOverlay,
            context: Context,
            playerOverlayCallbacks: PlayerOverlayCallbacks,
            stylingOverrides: StylingOverrides,
            playerUIEvent: PlayerUIEvent
        ) {

            val oldView = overlay.view as ThumbnailOverlayContract.View
            // Detaching first means only one view observes the shared view model at a time.
            oldView.removeObservers(overlay.viewModel)

            val newView = ThumbnailOverlayView(context).apply {
                initThumbnailOverlayView(overlay.viewModel, overlay.viewModel)
                setStylingOverrides(stylingOverrides)
            }

            overlay.view = newView

            // Uses the overlay id so the host knows this overlay's view now refers to a different
            // object.
            playerOverlayCallbacks.requestViewUpdate(overlay.id)
        }

        /**
         * Only ScreenOrientationChangeEvent passes; every other UI event is filtered out before it
         * can trigger a rebuild.
         */
        private fun isOrientationChangeEvent(playerUIEvent: PlayerUIEvent): Boolean {
            return playerUIEvent is ScreenOrientationChangeEvent
        }
    }
}
