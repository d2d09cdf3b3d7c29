package com.veltavo.player.common.events

import io.reactivex.rxjava3.core.Observable as l_2

/**
 * Lets the host subscribe to [PlayerOverlayEvent] updates through one observable.
 */
interface OverlayEventConsumer {
    /**
     * Observable field for the host to subscribe to [PlayerOverlayEvent]
     */
    val overlayEventsObservable: l_2<PlayerOverlayEvent>
}
