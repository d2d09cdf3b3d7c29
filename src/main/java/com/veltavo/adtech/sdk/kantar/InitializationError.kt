/*
 * Trace event carrying the message of an initialization failure; unlike the delineation
 * attributes, this message is never null.
 */
package com.veltavo.adtech.sdk.kantar

import com.veltavo.adtech.sdk.telemetry.TelemetryAttributes
import kotlinx.serialization.Serializable

internal data class InitializationError(
    override val attributes: Attributes
) : KantarTraceEvent("initializationError") {
    @Serializable
    internal data class Attributes(
        val errorMessage: String
    ) : TelemetryAttributes
}
