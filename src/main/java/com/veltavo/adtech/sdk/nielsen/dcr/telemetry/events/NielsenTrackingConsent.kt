/*
 * Carries four consent flags as a trace event named trackingConsent, with the flags held in a
 * serializable attributes payload.
 */
package com.veltavo.adtech.sdk.nielsen.dcr.telemetry.events

import com.veltavo.adtech.sdk.telemetry.TelemetryAttributes
import kotlinx.serialization.Serializable

/**
 * Container for tracking consent telemetry attributes.
 */
data class NielsenTrackingConsent(
    override val attributes: Attributes,
) : NielsenTraceEvent("trackingConsent") {

    /**
     * Serializable so the flags can be encoded as telemetry attributes; all four fields are
     * required and have no defaults.
     */
    @Serializable
    data class Attributes(
        val ageRestricted: Boolean,
        val capabilityEnabled: Boolean,
        val clientSideTrackingConsent: Boolean,
        val consented: Boolean,
    ) : TelemetryAttributes
}
