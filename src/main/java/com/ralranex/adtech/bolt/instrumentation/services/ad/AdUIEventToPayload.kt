/*
 * Turns ad UI telemetry into instrumentation payloads: interactions become ad click payloads, and
 * asset load errors become version 2 ad playback error payloads classified as asset load failures.
 * None of the whens has an else branch, so a new event subtype must get a branch here before the
 * code compiles.
 */
package com.ralranex.adtech.bolt.instrumentation.services.ad

import com.veltavo.adtech.sdk.ad.ui.telemetry.events.AdUIAssetLoadErrorEvent
import com.veltavo.adtech.sdk.ad.ui.telemetry.events.AdUISdkEvent
import com.veltavo.adtech.sdk.ad.ui.telemetry.events.AdUITelemetryEvent
import com.veltavo.adtech.sdk.ad.ui.telemetry.events.AdUInteractionEvent
import com.ralranex.adtech.bolt.instrumentation.payloads.toAdClickPayload
import com.ralranex.adtech.bolt.instrumentation.payloads.toAdPlaybackErrorV2Payload
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.playback.AdPlaybackErrorV2Classification

/**
 * Inside each branch, this is smart-cast, so toPayload() calls the narrower overload below rather
 * than recursing.
 */
fun AdUITelemetryEvent.toPayload(): EventPayload<*> = when (this) {
    is AdUInteractionEvent -> toPayload()
    is AdUIAssetLoadErrorEvent -> toPayload()
}

fun AdUInteractionEvent.toPayload(): EventPayload<*> = when (this) {
    is AdUISdkEvent -> attributes.toAdClickPayload()
}

fun AdUIAssetLoadErrorEvent.toPayload(): EventPayload<*> =
    toAdPlaybackErrorV2Payload(attributes, AdPlaybackErrorV2Classification.AD_ASSET_LOAD, message)
