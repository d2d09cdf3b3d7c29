/*
 * Builds one BrightLine overlay per create call. It makes a view from the factory, then wires a
 * view model to the player events, overlay callbacks, telemetry and a BrightLine adapter, and
 * passes view and view model to BrightLineOverlay. The adapter and the view model reach the view
 * only through providers that each return a fresh WeakReference. The adapter gets the inner
 * hosting view, and the view model gets the whole view.
 */
package com.veltavo.adtech.sdk.brightline

import android.content.Context
import com.veltavo.adtech.eventstreams.AdTechEventStreamsCallbacks
import com.veltavo.adtech.sdk.brightline.adapter.BrightLineAdapterImpl
import com.veltavo.adtech.sdk.brightline.telemetry.BrightLineTelemetryImpl
import com.veltavo.adtech.sdk.brightline.view.BrightLineView
import com.veltavo.adtech.sdk.brightline.viewmodel.BrightLineViewModel
import com.veltavo.adtech.sdk.telemetry.Telemetry
import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.ui.common.container.ContainerControlCallbacks
import com.veltavo.player.ui.common.overlay.PlayerOverlay
import com.veltavo.player.ui.common.overlay.PlayerOverlayCallbacks
import com.veltavo.player.ui.common.overlay.PlayerOverlayCreator
import com.veltavo.player.ui.common.overlay.events.OverlayEventDispatcher
import com.veltavo.player.ui.common.overlay.messaging.MessageDispatcher
import com.veltavo.player.ui.common.styling.StylingOverrides
import java.lang.ref.WeakReference
import kotlinx.coroutines.flow.StateFlow

/**
 * overlayConfig defaults to createBrightLineOverlayConfig(), with priority and z-order 209. The
 * builder extension passes BrightLineOverlayConfig.Default instead, whose policy also has priority
 * 209.
 */
class BrightLineOverlayCreator(
    private val context: Context,
    private val eventStreamsCallbacks: AdTechEventStreamsCallbacks?,
    private val overlayConfig: BrightLineOverlayConfig = createBrightLineOverlayConfig(),
    private val viewFactory: BrightLineView.Factory = BrightLineView.Factory(),
    private val debugEnabled: Boolean,
    private val trackingEnabled: StateFlow<Boolean?>,
    private val telemetry: Telemetry?,
) : PlayerOverlayCreator {
    override fun create(
        playerId: PlayerId,
        playerEvents: EventConsumer,
        overlayDispatcher: OverlayEventDispatcher,
        playerCallbacks: PlayerOverlayCallbacks,
        containerControlCallbacks: ContainerControlCallbacks,
        messageDispatcher: MessageDispatcher,
        stylingOverrides: StylingOverrides,
    ): PlayerOverlay {
        // The cast throws ClassCastException if the factory returns anything other than a
        // BrightLineView.
        val view = viewFactory.create(context) as BrightLineView
        // The adapter holds the context only as a WeakReference. Telemetry is wrapped in
        // BrightLineTelemetryImpl only when it is non-null; otherwise the view model gets null.
        return BrightLineOverlay(
            overlayConfig = overlayConfig,
            viewModel = BrightLineViewModel(
                id = overlayConfig.id,
                playerEvents = playerEvents,
                playerOverlayCallbacks = playerCallbacks,
                eventStreamsCallbacks = eventStreamsCallbacks,
                brightLineAdapter = BrightLineAdapterImpl(
                    context = WeakReference(context),
                    viewProvider = BrightLineViewProvider { WeakReference(view.brightLineHostingView) },
                    debugEnabled = debugEnabled,
                    trackingEnabled = trackingEnabled,
                ),
                viewProvider = BrightLineViewProvider { WeakReference(view) },
                brightlineTelemetry = telemetry?.let(::BrightLineTelemetryImpl),
            ),
            brightLineView = view,
        )
    }
}
