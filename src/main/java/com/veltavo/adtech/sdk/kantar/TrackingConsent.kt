/*
 * Defines the Kantar trace event named "trackingConsent", whose serializable attributes carry four
 * nullable consent and capability flags for telemetry.
 */
package com.veltavo.adtech.sdk.kantar

import com.veltavo.adtech.sdk.telemetry.TelemetryAttributes

import kotlinx.serialization.Serializable

internal data class TrackingConsent(
    override val attributes: Attributes
) : KantarTraceEvent("trackingConsent") {

    @Serializable
    data class Attributes(
        val ageRestricted: Boolean?,
        val capabilityEnabled: Boolean?,
        val clientSideTrackingConsent: Boolean?,
        val consented: Boolean?
    ) : TelemetryAttributes
}
