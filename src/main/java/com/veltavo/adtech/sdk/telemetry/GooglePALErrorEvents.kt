package com.veltavo.adtech.sdk.telemetry

/**
 * An error of the Google PAL plugin (a nonce that could not be made), with the playback it belongs to.
 */
interface GooglePALErrorEvents : TelemetryErrorEvent {
    override val attributes: Attributes

    interface Attributes : PlaybackAttributes, ErrorAttributes
}
