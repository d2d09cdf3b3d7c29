/*
 * A telemetry error event for a failed viewable-impression request. Its name comes from the
 * viewability subdomain, its message is supplied by the caller, and its attributes combine the
 * viewability event's attributes with the HTTP error result.
 */
package com.veltavo.adtech.sdk.viewability.telemetry.events

import com.veltavo.adtech.sdk.telemetry.HttpErrorResultAttributes
import com.veltavo.adtech.sdk.telemetry.TelemetryErrorEvent

/**
 * Logged when a viewable-impression request fails, with the message the repository gives.
 */
data class ViewableImpressionErrorEvent(
    override val message: String,
    override val attributes: Attributes,
) : TelemetryErrorEvent {

    override val name = "com.ralranex.adtech.$ADTECH_VIEWABILITY_SUBDOMAIN.viewableImpressionError"
    override val subdomain = ADTECH_VIEWABILITY_SUBDOMAIN

    interface Attributes : ViewabilityEvent.Attributes, HttpErrorResultAttributes
}
