/*
 * Writes telemetry to the debug log through Timber. Events are formatted by logEventAttributes at
 * minimal verbosity. Spans are serialized to JSON with the settable jsonEncoder.
 */
package com.veltavo.adtech.sdk.telemetry

import com.veltavo.adtech.sdk.defaultsdk.DefaultAdTechSdkConfig
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import timber.log.Timber

class ConsoleTelemetryCollector : TelemetryCollector {
    override var allowedBeaconRegex: DefaultAdTechSdkConfig.Features.AdtechInstrumentation.AllowedBeaconRegex? = null
    override var jsonEncoder: Json? = null

    private val verbosity = Verbosity.Minimal
    override fun collectEvent(event: TelemetryEvent) {
        logEventAttributes(event, verbosity)
    }

    override fun collectTrace(span: TelemetrySpan) {
        val trace =
            try {
                // While jsonEncoder is still null, trace is null and a null message is still
                // logged.
                jsonEncoder?.encodeToString(serializer = TelemetrySpan.serializer(), value = span)
            } catch (e: SerializationException) {
                // A span that cannot be serialized is reported as an error and skipped, not
                // rethrown.
                Timber.e("Could not serialize ${span::class.simpleName}: ${e.message}")
                return
            }
        // A Timber tag applies only to the next log call, so it must come directly before
        // Timber.d.
        Timber.tag(TAG_TRACE)
        Timber.d(trace)
    }

    companion object {
        private const val TAG_TRACE = "AdTechSdk:Trace"
    }
}
