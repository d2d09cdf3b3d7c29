/*
 * Maps ad break start and completion events to the same ad break payload; the two differ only in
 * the action value.
 */
package com.ralranex.adtech.bolt.instrumentation.services.adbreak

import com.veltavo.adtech.sdk.telemetry.events.AdBreakCompletedEvent
import com.veltavo.adtech.sdk.telemetry.events.AdBreakEvent
import com.veltavo.adtech.sdk.telemetry.events.AdBreakStartedEvent
import com.ralranex.adtech.bolt.instrumentation.payloads.toAdAdBreakPayload
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.adbreak.AdAdBreakV1Action

/**
 * Any other ad break event yields null, so callers must treat null as nothing to report.
 */
fun AdBreakEvent.toPayload(): EventPayload<*>? = when (this) {
    is AdBreakStartedEvent -> attributes.toAdAdBreakPayload(AdAdBreakV1Action.START)
    is AdBreakCompletedEvent -> attributes.toAdAdBreakPayload(AdAdBreakV1Action.COMPLETE)
    else -> null
}
