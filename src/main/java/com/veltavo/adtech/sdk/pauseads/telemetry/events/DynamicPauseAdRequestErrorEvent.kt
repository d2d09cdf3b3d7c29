/*
 * Defines the telemetry error event logged when a pause gives no usable pause ad. It carries a
 * message plus attributes that combine playback, playhead and error data.
 */
package com.veltavo.adtech.sdk.pauseads.telemetry.events

import com.veltavo.adtech.sdk.telemetry.ErrorAttributes
import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes
import com.veltavo.adtech.sdk.telemetry.PlayheadAttributes
import com.veltavo.adtech.sdk.telemetry.TelemetryErrorEvent
import com.veltavo.adtech.sdk.telemetry.events.ADTECH_CORE_SUBDOMAIN

internal const val NON_LINEAR_AD = "NonLinearError"

/**
 * Logged when a pause produced no usable pause ad (none available or the request failed).
 */
data class DynamicPauseAdRequestErrorEvent(
    override val message: String,
    override val attributes: Attributes,
) : PauseAdErrorEvent {

    /**
     * The event name joins a fixed prefix, the shared core subdomain and NON_LINEAR_AD with dots,
     * so changing either constant changes the logged name.
     */
    override val name: String = "com.ralranex.adtech.$ADTECH_CORE_SUBDOMAIN.$NON_LINEAR_AD"
    override val subdomain: String = ADTECH_CORE_SUBDOMAIN

    interface Attributes : PlaybackAttributes, PlayheadAttributes, ErrorAttributes
}
