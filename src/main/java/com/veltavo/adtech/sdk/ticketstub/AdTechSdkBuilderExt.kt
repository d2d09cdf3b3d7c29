/*
 * Registers a ticket stub player overlay on the SDK builder, giving its creator the chosen config
 * plus the builder's app context, API factory and event stream callbacks.
 */
package com.veltavo.adtech.sdk.ticketstub

import com.veltavo.adtech.sdk.AdTechSdkBuilder

/**
 * Add Ticket Stub Module
 */
fun AdTechSdkBuilder.ticketStub(overlayConfig: TicketStubOverlayConfig = TicketStubOverlayConfig.Default) {
    addPlayerOverlay {
        TicketStubOverlayCreator(
            overlayConfig = overlayConfig,
            context = appContext,
            apiFactory = apiFactory,
            eventStreamsCallbacks = eventStreamsCallbacks
        )
    }
}
