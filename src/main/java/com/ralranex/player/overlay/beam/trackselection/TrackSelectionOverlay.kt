/*
 * Wraps a track selection view-model and a factory-built view into a player overlay, sending key
 * events to the view-model. A view is built and bound to the view-model at construction, and again
 * on each screen orientation change event. After each rebuild the player is asked to refresh this
 * overlay's view. Release unbinds the current view, releases the view-model and ends the
 * orientation subscription.
 */
package com.ralranex.player.overlay.beam.trackselection

import android.view.KeyEvent
import android.view.ViewGroup
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.ui.common.events.ScreenOrientationChangeEvent
import com.veltavo.player.ui.common.overlay.PlayerOverlay
import com.veltavo.player.ui.common.overlay.PlayerOverlayCallbacks
import com.veltavo.player.ui.common.styling.StylingOverrides
import io.reactivex.rxjava3.disposables.CompositeDisposable

internal class TrackSelectionOverlay<V>(
    overlayConfig: TrackSelectionOverlayConfig,
    eventConsumer: EventConsumer,
    private val playerCallbacks: PlayerOverlayCallbacks,
    private val viewFactory: () -> V,
    private val trackSelectionOverlayViewModel: TrackSelectionOverlayViewModel,
    private val stylingOverrides: StylingOverrides,
) : PlayerOverlay where V : ViewGroup, V : TrackSelectionOverlayContract.View {
    override val id: String = overlayConfig.id
    override val zOrderIndex: UInt = overlayConfig.zOrderIndex
    override val policy = overlayConfig.policy
    /**
     * Declared as var because the orientation handler swaps in a freshly built view.
     */
    override var view = viewFactory.invoke().also {
        it.initTrackSelectionOverlayView(trackSelectionOverlayViewModel)
        it.setStylingOverrides(stylingOverrides)
    }

    private val compositeDisposable = CompositeDisposable()

    init {
        // Rebuild the view whenever the screen orientation changes
        eventConsumer.uiEventObservable
            .filter { it is ScreenOrientationChangeEvent }
            .subscribe {
                // The old view is unbound before the new one is bound, so the shared view-model is
                // not left tied to a view that is no longer shown.
                view.removeObservers(trackSelectionOverlayViewModel)
                val newView = viewFactory.invoke()
                newView.initTrackSelectionOverlayView(trackSelectionOverlayViewModel)
                newView.setStylingOverrides(stylingOverrides)
                view = newView
                // Without this call the player keeps showing the stale view object, since it is
                // told about the swap only through this overlay id.
                playerCallbacks.requestViewUpdate(id)
            }.also { compositeDisposable.add(it) }
    }

    override fun onKeyEvent(event: KeyEvent): Boolean {
        return trackSelectionOverlayViewModel.onKeyEvent(event)
    }

    override fun release() {
        view.removeObservers(trackSelectionOverlayViewModel)
        trackSelectionOverlayViewModel.release()
        // Clearing disposes the orientation subscription, so no view is rebuilt after release.
        compositeDisposable.clear()
    }
}
