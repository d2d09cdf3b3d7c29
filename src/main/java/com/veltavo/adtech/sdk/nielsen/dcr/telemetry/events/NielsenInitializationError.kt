/*
 * Models a failed initialization as a telemetry event whose attributes carry only an error
 * message.
 */
package com.veltavo.adtech.sdk.nielsen.dcr.telemetry.events

import com.veltavo.adtech.sdk.telemetry.TelemetryAttributes
import kotlinx.serialization.Serializable

/**
 * Event emitted when Nielsen DCR initialization fails.
 */
internal data class NielsenInitializationError(override val attributes: Attributes) :
    NielsenTraceEvent("initializationError") {

    /**
     * Serializable so the polymorphic TelemetryAttributes module can encode it.
     */
    @Serializable
    data class Attributes(val errorMessage: String) : TelemetryAttributes
}
