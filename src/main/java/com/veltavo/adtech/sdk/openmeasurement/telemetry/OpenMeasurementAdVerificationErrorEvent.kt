package com.veltavo.adtech.sdk.openmeasurement.telemetry

/**
 * Reported under the name "com.ralranex.adtech.openMeasurement.adVerification"; the message may be
 * null.
 */
internal data class OpenMeasurementAdVerificationErrorEvent(
    override val message: String?,
    override val attributes: OpenMeasurementErrorEvent.Attributes,
) : OpenMeasurementErrorEvent("adVerification")
