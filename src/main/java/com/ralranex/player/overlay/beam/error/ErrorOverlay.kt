/*
 * Shows player errors as an overlay whose view comes from a provider created once by the factory
 * and bound to the shared view model. Id, policy and stacking order are copied from the config. On
 * each UI orientation change it detaches the provider's observers from the view model, rebuilds
 * the view, then asks the player callbacks to refresh the view by id. Release detaches the
 * observers, releases the view model and drops the orientation subscription.
 */
package com.ralranex.player.overlay.beam.error

import android.view.ViewGroup
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.ui.common.events.ScreenOrientationChangeEvent
import com.veltavo.player.ui.common.overlay.OverlayPolicy
import com.veltavo.player.ui.common.overlay.PlayerOverlay
import com.veltavo.player.ui.common.overlay.PlayerOverlayCallbacks
import com.veltavo.player.ui.common.styling.StylingOverrides
import com.ralranex.player.overlay.beam.error.ui.DefaultErrorOverlayActionHandler
import com.ralranex.player.overlay.beam.error.ui.ErrorOverlayViewModel
import com.ralranex.player.overlay.beam.error.ui.PlayerErrorOverlayUiElementProvider
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo

class ErrorOverlay<V : PlayerErrorOverlayUiElementProvider> (
        eventConsumer: EventConsumer,
        playerCallbacks: PlayerOverlayCallbacks,
        private val errorOverlayViewModel: ErrorOverlayViewModel,
        private val overlayConfig: ErrorOverlayConfig,
        private val uiElementProviderFactory: () -> V,
        private val stylingOverrides: StylingOverrides
) : PlayerOverlay {

    override val policy: OverlayPolicy = overlayConfig.policy
    override val id: String = overlayConfig.id
    override val zOrderIndex: UInt = overlayConfig.zOrderIndex
    private val playerErrorOverlayUiElementProvider: V = uiElementProviderFactory()

    override var view = initViewFactory()

    private val disposable = CompositeDisposable()

    init {
        // Rebuild the view whenever the screen orientation changes
        val screenOrientationChangeEventObservable = eventConsumer.uiEventObservable
                .filter { it is ScreenOrientationChangeEvent }
                .subscribe {
                    // Observers are detached before initView binds the view model again, so the
                    // old view's bindings are not kept next to the new ones.
                    playerErrorOverlayUiElementProvider.removeObservers(errorOverlayViewModel)
                    view = initViewFactory()
                    // Replacing the view only changes this property, and this request is how the
                    // player learns that it must redraw the overlay.
                    playerCallbacks.requestViewUpdate(id)
                }
        screenOrientationChangeEventObservable.addTo(disposable)
    }

    private fun initViewFactory(): ViewGroup {
        // A handler from the config takes precedence; otherwise a new default handler wrapping the
        // same provider is created on each rebuild.
        val actionHandler = overlayConfig.actionHandler
                ?: DefaultErrorOverlayActionHandler(playerErrorOverlayUiElementProvider)
        return playerErrorOverlayUiElementProvider.initView(
            actionHandler = actionHandler,
            errorOverlayViewModel = errorOverlayViewModel,
            dataBindings = errorOverlayViewModel,
            viewActionDelegate = errorOverlayViewModel,
            stylingOverrides = stylingOverrides
        )
    }

    override fun release() {
        playerErrorOverlayUiElementProvider.removeObservers(errorOverlayViewModel)
        errorOverlayViewModel.release()
        // clear disposes the orientation subscription but leaves the composite usable.
        disposable.clear()
    }
}
