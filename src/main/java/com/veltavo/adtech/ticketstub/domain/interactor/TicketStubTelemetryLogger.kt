/*
 * Declares the operations that report a ticket stub ad's creative problems (null creative, load
 * exception, slow load), its shown and hidden events, and each beacon's sent, response and error
 * outcomes, with every call carrying the ad it concerns.
 */
package com.veltavo.adtech.ticketstub.domain.interactor

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.core.models.ads.TicketStubAd
import com.veltavo.adtech.ticketstub.domain.TicketStubBeacon

interface TicketStubTelemetryLogger {
    fun logNullCreativeError(ticketStubAd: TicketStubAd)

    fun logCreativeLoadingError(ticketStubAd: TicketStubAd, exception: Exception)

    fun logCreativeLoadedSlowly(ticketStubAd: TicketStubAd, loadTime: Playback.Duration)

    fun logTicketStubAdHiddenEvent(ticketStubAd: TicketStubAd)

    fun logTicketStubAdShownEvent(ticketStubAd: TicketStubAd)

    fun logTicketStubAdBeaconSent(ticketStubBeacon: TicketStubBeacon, ticketStubAd: TicketStubAd)

    /**
     * The raw HTTP-style response code and the success flag arrive as separate arguments, so
     * implementations receive both rather than deriving one from the other.
     */
    fun logTicketStubAdBeaconResponse(
        ticketStubBeacon: TicketStubBeacon,
        ticketStubAd: TicketStubAd,
        responseCode: Int,
        isSuccessful: Boolean
    )

    fun logTicketStubAdBeaconError(
        ticketStubBeacon: TicketStubBeacon,
        ticketStubAd: TicketStubAd,
        exception: Exception
    )

}
