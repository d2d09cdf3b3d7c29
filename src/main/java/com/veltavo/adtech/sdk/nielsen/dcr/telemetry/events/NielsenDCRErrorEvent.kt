package com.veltavo.adtech.sdk.nielsen.dcr.telemetry.events

import com.veltavo.adtech.sdk.telemetry.HttpResultAttributes
import com.veltavo.adtech.sdk.telemetry.TelemetryErrorEvent

/**
 * Event name for Nielsen DCR API payload errors.
 */
@Suppress("MaxLineLength")
internal const val NIELSEN_DCR_TELEMETRY_NAME = "com.adtech.nielsendcr.apierror"

/**
 * A Nielsen DCR payload (of an ad or of the content) that the collector rejected, with the HTTP result.
 */
internal sealed interface NielsenDCRErrorEvent : TelemetryErrorEvent {
    override val attributes: HttpResultAttributes
}
