package com.veltavo.adtech.sdk.openmeasurement.telemetry

import com.veltavo.adtech.sdk.telemetry.ErrorAttributes
import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes
import com.veltavo.adtech.sdk.telemetry.PlayheadAttributes
import com.veltavo.adtech.sdk.telemetry.TelemetryErrorEvent

/**
 * Each of these classes will represent an Open Measurement TelemetryErrorEvent.
 */
internal sealed class OpenMeasurementErrorEvent(shortName: String) : TelemetryErrorEvent {

    /**
     * Built from the subclass's short name. For example, "adVerification" gives
     * "com.ralranex.adtech.openMeasurement.adVerification".
     */
    override val name = "com.ralranex.adtech.openMeasurement.$shortName"

    /**
     * Every subclass shares this one subdomain.
     */
    override val subdomain = ADTECH_OPEN_MEASUREMENT_SUBDOMAIN

    override abstract val attributes: Attributes

    internal interface Attributes : ErrorAttributes, PlayheadAttributes, PlaybackAttributes
}
