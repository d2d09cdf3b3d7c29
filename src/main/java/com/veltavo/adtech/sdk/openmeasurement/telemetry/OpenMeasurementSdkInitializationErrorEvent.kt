package com.veltavo.adtech.sdk.openmeasurement.telemetry

/**
 * Reported under the name "com.ralranex.adtech.openMeasurement.sdkInitializationError"; the message may
 * be null.
 */
internal data class OpenMeasurementSdkInitializationErrorEvent(
    override val message: String?,
    override val attributes: OpenMeasurementErrorEvent.Attributes,
) : OpenMeasurementErrorEvent("sdkInitializationError")
