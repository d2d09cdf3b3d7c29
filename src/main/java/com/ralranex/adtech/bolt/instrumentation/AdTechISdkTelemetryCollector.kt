/*
 * Turns ad SDK telemetry into instrumentation events. Each known event type is mapped to a schema
 * payload by its own `toPayload` extension, and every non-null payload is forwarded to
 * `InstrumentationAPI`. Trace spans that come with forensics settings become forensics payloads;
 * these are logged as JSON and emitted only when forensics is enabled. The two mutable properties,
 * the beacon regex settings and the JSON encoder, start as null and are read at each call. So
 * whatever value was assigned last is used by beacon mapping and by forensics.
 */
package com.ralranex.adtech.bolt.instrumentation

import com.veltavo.adtech.sdk.ad.ui.telemetry.events.AdUITelemetryEvent
import com.veltavo.adtech.sdk.brightline.telemetry.BrightLineTelemetryEvent
import com.veltavo.adtech.sdk.defaultsdk.DefaultAdTechSdkConfig
import com.veltavo.adtech.sdk.googlepal.telemetry.GooglePalNonceLoaderError
import com.veltavo.adtech.sdk.kantar.telemetry.events.KantarErrorEvent
import com.veltavo.adtech.sdk.nielsen.dcr.telemetry.events.NielsenDCRErrorEvent
import com.veltavo.adtech.sdk.openmeasurement.telemetry.OpenMeasurementErrorEvent
import com.veltavo.adtech.sdk.pauseads.telemetry.events.PauseAdErrorEvent
import com.veltavo.adtech.sdk.telemetry.TelemetryCollector
import com.veltavo.adtech.sdk.telemetry.TelemetryEvent
import com.veltavo.adtech.sdk.telemetry.TelemetrySpan
import com.veltavo.adtech.sdk.telemetry.events.AdBreakBeaconErrorEvent
import com.veltavo.adtech.sdk.telemetry.events.AdBreakBeaconEvent
import com.veltavo.adtech.sdk.telemetry.events.AdBreakEvent
import com.veltavo.adtech.sdk.telemetry.events.LinearAdBeaconErrorEvent
import com.veltavo.adtech.sdk.telemetry.events.LinearAdBeaconEvent
import com.veltavo.adtech.sdk.telemetry.events.LinearAdEvent
import com.veltavo.adtech.sdk.telemetry.events.NonLinearAdBeaconErrorEvent
import com.veltavo.adtech.sdk.telemetry.events.NonLinearAdBeaconEvent
import com.veltavo.adtech.sdk.videoview.telemetry.events.VideoViewEvent
import com.veltavo.adtech.sdk.viewability.telemetry.events.ViewableImpressionErrorEvent
import com.ralranex.adtech.bolt.instrumentation.payloads.toForensicsPayload
import com.ralranex.adtech.bolt.instrumentation.services.ad.toPayload
import com.ralranex.adtech.bolt.instrumentation.services.adbreak.toPayload
import com.ralranex.adtech.bolt.instrumentation.services.brightline.toPayload
import com.ralranex.adtech.bolt.instrumentation.services.googlepal.toPayload
import com.ralranex.adtech.bolt.instrumentation.services.kantar.toPayload
import com.ralranex.adtech.bolt.instrumentation.services.linearad.toPayload
import com.ralranex.adtech.bolt.instrumentation.services.nielsendcr.toPayload
import com.ralranex.adtech.bolt.instrumentation.services.nonlinearad.toPayload
import com.ralranex.adtech.bolt.instrumentation.services.openmeasurement.toPayload
import com.ralranex.adtech.bolt.instrumentation.services.videoview.toPayload
import com.ralranex.adtech.bolt.instrumentation.services.viewability.toPayload
import com.ralranex.beam.libs.instrumentationsdk.api.InstrumentationAPI
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import kotlinx.serialization.SerializationException
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import timber.log.Timber

class AdTechISdkTelemetryCollector(
    private val instrumentationApi: InstrumentationAPI
) : TelemetryCollector {

    /**
     * Stays null until assigned from outside. Its `adBreak` part goes to break beacon mapping and
     * its `ad` part to linear ad beacon mapping; no other event mapping receives it.
     */
    override var allowedBeaconRegex: DefaultAdTechSdkConfig.Features.AdtechInstrumentation.AllowedBeaconRegex? = null

    /**
     * Passed to the forensics mapper and used to render the logged trace. While it is null,
     * `encodeToString` is skipped and the log line shows the trace as "null".
     */
    override var jsonEncoder: Json? = null

    override fun collectEvent(event: TelemetryEvent) {

        // `when` takes the first branch whose type matches, so if one listed event class extends
        // another, the branch higher up decides the mapping. Event types not listed here are
        // dropped without logging.
        when (event) {
            is AdUITelemetryEvent -> emit(event.toPayload())
            is LinearAdEvent -> emit(event.toPayload())
            is AdBreakEvent -> emit(event.toPayload())
            is AdBreakBeaconEvent -> emit(event.toPayload(allowedBeaconRegex?.adBreak))
            is LinearAdBeaconEvent -> emit(event.toPayload(allowedBeaconRegex?.ad))
            is AdBreakBeaconErrorEvent -> emit(event.toPayload())
            is LinearAdBeaconErrorEvent -> emit(event.toPayload())
            is NonLinearAdBeaconEvent -> emit(event.toPayload())
            is NonLinearAdBeaconErrorEvent -> emit(event.toPayload())
            is PauseAdErrorEvent -> emit(event.toPayload())
            is BrightLineTelemetryEvent -> emit(event.toPayload())
            is GooglePalNonceLoaderError -> emit(event.toPayload())
            is VideoViewEvent -> emit(event.toPayload())
            is OpenMeasurementErrorEvent -> emit(event.toPayload())
            is KantarErrorEvent -> emit(event.toPayload())
            is NielsenDCRErrorEvent -> emit(event.toPayload())
            is ViewableImpressionErrorEvent -> emit(event.toPayload())
            else -> return
        }
    }

    /**
     * Mappers return null for events they do not report; those are dropped. The payload's event
     * type is only known to the mapper, so it is handed on as a payload of any versioned event.
     */
    @Suppress("UNCHECKED_CAST")
    private fun emit(payload: EventPayload<*>?) {
        payload?.let { instrumentationApi.emit(it as EventPayload<VersionedEvent>) }
    }

    /**
     * Without forensics settings, tracing falls back to the default implementation from
     * `TelemetryCollector`.
     */
    override fun collectTrace(span: TelemetrySpan) {
        super.collectTrace(span)
    }

    override fun collectTrace(
        span: TelemetrySpan,
        forensics: DefaultAdTechSdkConfig.Features.AdtechInstrumentation.Forensics
    ) {
        // Only serialization failures are caught here; any other exception from mapping or
        // emitting reaches the caller.
        try {
            // A null forensics payload means this span is not reported, so nothing is logged or
            // emitted.
            span.toForensicsPayload(jsonEncoder, forensics.level)?.let {
                val trace = jsonEncoder?.encodeToString(it)
                // Timber applies this tag only to the next log call, so it must come right before
                // the debug line.
                Timber.tag("$ADTECH_INSTRUMENTATION_SDK_LOG_TAG:Trace")
                Timber.d("Forensics enabled - ${forensics.enabled} trace - $trace")

                // The trace is logged whether or not forensics is enabled; the enabled flag only
                // controls whether it is sent.
                if (forensics.enabled) {
                    instrumentationApi.emit(it)
                }
            }
        } catch (ex: SerializationException) {
            // On failure the span is dropped after this log line and nothing is emitted.
            Timber.e("Could not serialize payload: ${ex.message}")
        }
    }
}
