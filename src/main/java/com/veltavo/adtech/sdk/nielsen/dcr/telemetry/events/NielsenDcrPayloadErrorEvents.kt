/*
 * Defines the two error events that are logged when the collector rejects a DCR payload, one for
 * an ad payload and one for a content payload. Both report under NIELSEN_DCR_TELEMETRY_NAME and
 * NIELSEN_DCR_TELEMETRY_SUBDOMAIN, and they differ only in whether their attributes include
 * AdAttributes.
 */
package com.veltavo.adtech.sdk.nielsen.dcr.telemetry.events

import com.veltavo.adtech.sdk.nielsen.dcr.telemetry.NIELSEN_DCR_TELEMETRY_SUBDOMAIN
import com.veltavo.adtech.sdk.telemetry.AdAttributes
import com.veltavo.adtech.sdk.telemetry.ErrorAttributes
import com.veltavo.adtech.sdk.telemetry.HttpResultAttributes
import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes
import com.veltavo.adtech.sdk.telemetry.PlayheadAttributes
import com.veltavo.adtech.sdk.telemetry.TelemetryErrorEvent

/** A Nielsen DCR payload of an ad that the collector rejected. */
internal data class NielsenDcrAdPayloadErrorEvent(
    override val attributes: Attributes,
    override val message: String,
) : NielsenDCRErrorEvent {
    override val name: String = NIELSEN_DCR_TELEMETRY_NAME
    override val subdomain: String = NIELSEN_DCR_TELEMETRY_SUBDOMAIN

    /**
     * Combines playback, playhead, ad, error and HTTP result attributes, so an implementation must
     * supply every one of them.
     */
    interface Attributes : PlaybackAttributes, PlayheadAttributes, AdAttributes, ErrorAttributes, HttpResultAttributes
}

/** A Nielsen DCR payload of content that the collector rejected. */
internal data class NielsenDcrContentPayloadErrorEvent(
    override val attributes: Attributes,
    override val message: String,
) : NielsenDCRErrorEvent {
    override val name: String = NIELSEN_DCR_TELEMETRY_NAME
    override val subdomain: String = NIELSEN_DCR_TELEMETRY_SUBDOMAIN

    /**
     * Matches the ad variant without AdAttributes, since a content payload has no ad to describe.
     */
    interface Attributes : PlaybackAttributes, PlayheadAttributes, ErrorAttributes, HttpResultAttributes
}
