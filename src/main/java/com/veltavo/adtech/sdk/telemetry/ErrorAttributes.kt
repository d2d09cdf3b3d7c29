/*
 * Marks telemetry attributes as an error, with a scope and an optional stack trace.
 */
package com.veltavo.adtech.sdk.telemetry

interface ErrorAttributes : TelemetryAttributes {
    val userImpactScope : ErrorScope
    val stackTrace: String? get() = null
}
