/*
 * A tracking-consent event carrying four serializable boolean flags as its attributes, with its
 * full name built from the short name trackingConsent.
 */
package com.veltavo.adtech.sdk.comscore.telemetry

import com.veltavo.adtech.sdk.telemetry.TelemetryAttributes
import kotlinx.serialization.Serializable

internal data class ComscoreTrackingConsent(
    override val attributes: Attributes
) : ComscoreTraceEvent("trackingConsent") {

    @Serializable
    data class Attributes(
        val ageRestricted: Boolean,
        val capabilityEnabled: Boolean,
        val limitAdTracking: Boolean,
        val consented: Boolean
    ) : TelemetryAttributes
}
