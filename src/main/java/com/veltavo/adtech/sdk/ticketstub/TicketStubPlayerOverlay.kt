/*
 * Builds a player overlay that shows ticket stub ad images over the player. It wires player events
 * into a ticket stub interactor and feeds the view model's bitmap stream into the view. One
 * coroutine scope owns both jobs. They start in init and end in release.
 */
package com.veltavo.adtech.sdk.ticketstub

import android.content.Context
import android.view.KeyEvent
import android.view.ViewGroup
import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.common.network.ApiFactory
import com.veltavo.adtech.eventstreams.AdTechEventStreamsCallbacks
import com.veltavo.adtech.sdk.ticketstub.playerservices.TicketStubPlayerEventsImpl
import com.veltavo.adtech.sdk.ticketstub.view.TicketStubView
import com.veltavo.adtech.sdk.ticketstub.viewmodel.TicketStubOverlayViewModelImpl
import com.veltavo.adtech.ticketstub.createTicketStubInteractor
import com.veltavo.adtech.ticketstub.domain.interactor.TicketStubInteractor
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.ui.common.overlay.OverlayPolicy
import com.veltavo.player.ui.common.overlay.OverlayTransitions
import com.veltavo.player.ui.common.overlay.PlayerOverlay
import com.veltavo.player.ui.common.overlay.PlayerOverlayCallbacks
import com.veltavo.player.ui.common.overlay.messaging.OverlayMessage
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class TicketStubPlayerOverlay(
    overlayConfig: TicketStubOverlayConfig,
    context: Context,
    playerEvents: EventConsumer,
    playerOverlayCallbacks: PlayerOverlayCallbacks,
    callbacks: AdTechEventStreamsCallbacks?,
    apiFactory: ApiFactory,
    private val ticketStubView: TicketStubView = TicketStubView.create(context),
    ticketStubOverlayId: String = PLAYER_OVERLAY_ID,
    viewModel: TicketStubOverlayViewModelImpl = TicketStubOverlayViewModelImpl(
        ticketStubAdOverlayId = ticketStubOverlayId,
        playerOverlayCallbacks = playerOverlayCallbacks
    ),
    ticketStubAdInteractor: TicketStubInteractor = createTicketStubInteractor(
        playerUIAdapter = viewModel.ticketStubAdsPlayerUIAdapter,
        appContext = context.applicationContext,
        apiFactory = apiFactory,
        eventStreamsCallbacks = callbacks,
        defaultOverlayDuration = Playback.Duration(overlayConfig.defaultOverlayDuration),
        defaultTimeOffset = Playback.Duration(overlayConfig.defaultTimeOffset)
    ),
    defaultDispatcher: CoroutineDispatcher = Dispatchers.Main
) : PlayerOverlay {
    /**
     * This scope is shared with ticketStubAdPlayerEvents, so cancelling it in release also stops
     * work that object launches on it.
     */
    private val overlayScope = CoroutineScope(defaultDispatcher)

    override val id: String = ticketStubOverlayId
    override val policy: OverlayPolicy = overlayConfig.policy
    override val zOrderIndex: UInt = overlayConfig.zOrderIndex
    override val view: ViewGroup = ticketStubView
    internal val ticketStubAdPlayerEvents: TicketStubPlayerEventsImpl = TicketStubPlayerEventsImpl(playerEvents, overlayScope)

    init {
        overlayScope.launch {
            ticketStubView.setViewModel(viewModel)
            // A non-null bitmap is drawn and null clears the view, so the view always mirrors the
            // latest emission.
            viewModel.ticketStubAdBitmap.collect {
                // Switching to Main keeps view calls on the UI thread even when another
                // defaultDispatcher is passed in.
                withContext(Dispatchers.Main) {
                    if (it != null) {
                        ticketStubView.setBitmap(it)
                    } else {
                        ticketStubView.clearBitmap()
                    }
                }
            }
        }
        // collect returns only when the flow completes, so listening runs in its own coroutine
        // rather than after the collection.
        overlayScope.launch {
            ticketStubAdInteractor.listen(ticketStubAdPlayerEvents)
        }
    }

    /**
     * Once cancelled, the scope can't run new launches, so the overlay can't be restarted after
     * release.
     */
    override fun release() {
        overlayScope.cancel()
        ticketStubView.setViewModel(null)
    }

    companion object {
        /**
         * This is the default id when no ticketStubOverlayId is passed; it is also handed to the
         * view model.
         */
        const val PLAYER_OVERLAY_ID: String = "com.ralranex.adtech.sdk.ticket-stub"
    }
}
