/*
 * Reports two beacon events, sent and acknowledged, each with the same inputs: the beacon, its
 * index, the ticket stub ad, the stream and the Playing state it was shown at.
 */
package com.veltavo.adtech.ticketstub.domain.interactor

import com.veltavo.adtech.core.models.ads.TicketStubAd
import com.veltavo.adtech.ticketstub.domain.TicketStubBeacon

internal interface TicketStubEventStreamsAdapter {
    fun emitBeaconSentEvent(
        beacon: TicketStubBeacon,
        beaconIndex: Int,
        ticketStubAd: TicketStubAd,
        stream: Stream,
        showedAt: PlaybackStates.Playing
    )

    /**
     * Takes the same arguments as the sent event.
     */
    fun emitBeaconAcknowledgedEvent(
        beacon: TicketStubBeacon,
        beaconIndex: Int,
        ticketStubAd: TicketStubAd,
        stream: Stream,
        showedAt: PlaybackStates.Playing
    )
}
