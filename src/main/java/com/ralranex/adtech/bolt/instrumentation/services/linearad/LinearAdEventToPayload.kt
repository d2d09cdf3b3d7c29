package com.ralranex.adtech.bolt.instrumentation.services.linearad

import com.veltavo.adtech.sdk.telemetry.events.LinearAdCompletedEvent
import com.veltavo.adtech.sdk.telemetry.events.LinearAdEvent
import com.veltavo.adtech.sdk.telemetry.events.LinearAdExitedEvent
import com.veltavo.adtech.sdk.telemetry.events.LinearAdHeartbeatEvent
import com.veltavo.adtech.sdk.telemetry.events.LinearAdPausedEvent
import com.veltavo.adtech.sdk.telemetry.events.LinearAdResumedEvent
import com.veltavo.adtech.sdk.telemetry.events.LinearAdSkippedEvent
import com.veltavo.adtech.sdk.telemetry.events.LinearAdStartedEvent
import com.ralranex.adtech.bolt.instrumentation.payloads.toAdInitiatedPayload
import com.ralranex.adtech.bolt.instrumentation.payloads.toAdStateChangePayload
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.statechange.AdStateChangeV1Action

/**
 * Maps LinearAdEvent to an instrumentation payload.
 */
fun LinearAdEvent.toPayload(): EventPayload<*>? = when (this) {
    is LinearAdStartedEvent -> attributes.toAdInitiatedPayload()
    is LinearAdCompletedEvent ->
        attributes.toAdStateChangePayload(action = AdStateChangeV1Action.COMPLETE)
    is LinearAdSkippedEvent ->
        attributes.toAdStateChangePayload(action = AdStateChangeV1Action.SKIP)
    is LinearAdPausedEvent ->
        attributes.toAdStateChangePayload(action = AdStateChangeV1Action.PAUSE)
    is LinearAdResumedEvent ->
        attributes.toAdStateChangePayload(action = AdStateChangeV1Action.PLAY)
    is LinearAdExitedEvent ->
        attributes.toAdStateChangePayload(action = AdStateChangeV1Action.SESSION_END)
    is LinearAdHeartbeatEvent -> null
}
