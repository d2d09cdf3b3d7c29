/*
 * Turns ticket stub ad lifecycle, beacon and creative-loading events into one-line messages and
 * hands each to a single log function. Every override only builds a string and passes it on. By
 * default that function writes the string to Timber at debug level under the TicketStubAds tag.
 */
package com.veltavo.adtech.ticketstub.observability

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.core.models.ads.TicketStubAd
import com.veltavo.adtech.ticketstub.domain.TicketStubBeacon
import com.veltavo.adtech.ticketstub.domain.interactor.TicketStubTelemetryLogger
import timber.log.Timber as Logger

private const val TICKET_STUB_AD_TELEMETRY_TAG = "TicketStubAds"

/**
 * A different function can be passed here, and every message then goes only to it. The default
 * must call tag before d, because Timber applies an explicit tag only to the next log call on that
 * thread.
 */
class TicketStubTelemetryLoggerImpl(
    private val log: (String) -> Unit = { message ->
        Logger.tag(TICKET_STUB_AD_TELEMETRY_TAG)
        Logger.d(message)
    },
) : TicketStubTelemetryLogger {
    override fun logTicketStubAdHiddenEvent(ticketStubAd: TicketStubAd) {
        log("TicketStubAd hidden")
    }

    override fun logTicketStubAdShownEvent(ticketStubAd: TicketStubAd) {
        log("TicketStubAd shown for creative ${ticketStubAd.creative}")
    }

    override fun logTicketStubAdBeaconSent(tiketStubAdBeacon: TicketStubBeacon, ticketStubAd: TicketStubAd) {
        log("Sent TicketStubAd beacon $tiketStubAdBeacon")
    }

    override fun logTicketStubAdBeaconResponse(
        tiketStubAdBeacon: TicketStubBeacon,
        tiketStubAd: TicketStubAd,
        responseCode: Int,
        isSuccessful: Boolean,
    ) {
        log("Received $responseCode for TicketStubAd beacon $tiketStubAdBeacon")
    }

    override fun logTicketStubAdBeaconError(
        ticketStubBeacon: TicketStubBeacon,
        ticketStubAd: TicketStubAd,
        exception: Exception,
    ) {
        // If the exception has no message, the string template prints "null" in its place.
        log("Error sending TicketStubAd beacon $ticketStubBeacon: ${exception.message}")
    }

    override fun logNullCreativeError(tiketStubAd: TicketStubAd) {
        log("TicketStubAd creative was null. Cannot display TicketStubAd")
    }

    override fun logCreativeLoadingError(tiketStubAd: TicketStubAd, exception: Exception) {
        // The creative is interpolated with its own string form, so a null creative shows as
        // "null".
        log("Error loading TicketStubAd creative for ${tiketStubAd.creative}: ${exception.message}")
    }

    override fun logCreativeLoadedSlowly(tiketStubAd: TicketStubAd, loadTime: Playback.Duration) {
        log("TicketStubAd loaded slowly, taking ${loadTime.toSeconds()}s")
    }
}
