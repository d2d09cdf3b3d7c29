/*
 * Converts BrightLine telemetry into instrumentation payloads. SDK events become ad click
 * payloads, and error events become version 1 ad playback error payloads that carry a
 * classification and the event message. The top-level toPayload separates errors from SDK events,
 * and the narrower overloads pick the payload. None of the whens has an else branch, so each new
 * subtype must get a branch here.
 */
package com.ralranex.adtech.bolt.instrumentation.services.brightline

import com.veltavo.adtech.sdk.brightline.telemetry.BrightLineAdLoadTimeErrorEvent
import com.veltavo.adtech.sdk.brightline.telemetry.BrightLineAdUnavailableErrorEvent
import com.veltavo.adtech.sdk.brightline.telemetry.BrightLineErrorEvent
import com.veltavo.adtech.sdk.brightline.telemetry.BrightLineInteractionEvent
import com.veltavo.adtech.sdk.brightline.telemetry.BrightLineManifestUnavailableErrorEvent
import com.veltavo.adtech.sdk.brightline.telemetry.BrightLineSdkErrorEvent
import com.veltavo.adtech.sdk.brightline.telemetry.BrightLineSdkEvent
import com.veltavo.adtech.sdk.brightline.telemetry.BrightLineTelemetryEvent
import com.veltavo.adtech.sdk.brightline.telemetry.BrightLineWebViewErrorEvent
import com.ralranex.adtech.bolt.instrumentation.payloads.toAdClickPayload
import com.ralranex.adtech.bolt.instrumentation.payloads.toAdPlaybackErrorPayload
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.playback.AdPlaybackErrorV1Classification

/**
 * Smart casts make each branch call the narrower toPayload overload rather than this one.
 */
fun BrightLineTelemetryEvent.toPayload(): EventPayload<*> = when (this) {
    is BrightLineErrorEvent -> toPayload()
    is BrightLineSdkEvent -> toPayload()
}

fun BrightLineInteractionEvent.toPayload(): EventPayload<*> = when (this) {
    is BrightLineSdkEvent -> attributes.toAdClickPayload()
}

/**
 * Only SDK errors are classified as load failures. Ad unavailable, manifest unavailable, web view
 * and load time errors all count as interaction failures.
 */
fun BrightLineErrorEvent.toPayload(): EventPayload<*> = when (this) {
    is BrightLineSdkErrorEvent -> attributes.toAdPlaybackErrorPayload(
        AdPlaybackErrorV1Classification.BRIGHTLINE_SDK_LOAD,
        message,
    )
    is BrightLineAdUnavailableErrorEvent -> attributes.toAdPlaybackErrorPayload(
        AdPlaybackErrorV1Classification.BRIGHTLINE_SDK_INTERACTION,
        message,
    )
    is BrightLineManifestUnavailableErrorEvent -> attributes.toAdPlaybackErrorPayload(
        AdPlaybackErrorV1Classification.BRIGHTLINE_SDK_INTERACTION,
        message,
    )
    is BrightLineWebViewErrorEvent -> attributes.toAdPlaybackErrorPayload(
        AdPlaybackErrorV1Classification.BRIGHTLINE_SDK_INTERACTION,
        message,
    )
    is BrightLineAdLoadTimeErrorEvent -> attributes.toAdPlaybackErrorPayload(
        AdPlaybackErrorV1Classification.BRIGHTLINE_SDK_INTERACTION,
        message,
    )
}
