/*
 * Carries a pause ad's creative failure to telemetry, with a message and attributes that place the
 * error at a playback, a playhead and an ad. Its name is prefixed with ADTECH_CORE_SUBDOMAIN, and
 * it reports under that core subdomain rather than a subdomain of its own.
 */
package com.veltavo.adtech.sdk.pauseads.telemetry.events

import com.veltavo.adtech.sdk.telemetry.AdAttributes
import com.veltavo.adtech.sdk.telemetry.ErrorAttributes
import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes
import com.veltavo.adtech.sdk.telemetry.PlayheadAttributes
import com.veltavo.adtech.sdk.telemetry.TelemetryErrorEvent
import com.veltavo.adtech.sdk.telemetry.events.ADTECH_CORE_SUBDOMAIN

/**
 * Logged when a pause ad's creative could not be loaded or rendered.
 */
data class PauseAdAssetLoadErrorEvent(
    override val message: String,
    override val attributes: Attributes,
) : PauseAdErrorEvent {

    override val name: String = "com.ralranex.adtech.$ADTECH_CORE_SUBDOMAIN.PauseAdAssetLoadError"
    override val subdomain: String = ADTECH_CORE_SUBDOMAIN

    interface Attributes : PlaybackAttributes, PlayheadAttributes, AdAttributes, ErrorAttributes
}
