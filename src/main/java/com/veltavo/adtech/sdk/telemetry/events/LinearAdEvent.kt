/*
 * Sealed base for linear ad lifecycle events: subclasses pass a short name, which becomes the
 * event name once at construction.
 */
package com.veltavo.adtech.sdk.telemetry.events

import com.veltavo.adtech.sdk.telemetry.LinearAdAttributes
import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes
import com.veltavo.adtech.sdk.telemetry.PlayheadAttributes
import com.veltavo.adtech.sdk.telemetry.TelemetryEvent

sealed class LinearAdEvent(shortName: String) : TelemetryEvent {

    /**
     * Example: "exited" gives com.ralranex.adtech.core.exited.
     */
    override val name: String = "com.ralranex.adtech.$ADTECH_CORE_SUBDOMAIN.$shortName"
    override val subdomain = ADTECH_CORE_SUBDOMAIN

    /**
     * Narrowed so every subclass carries linear ad, playhead and playback attributes.
     */
    abstract override val attributes: Attributes

    interface Attributes : LinearAdAttributes, PlayheadAttributes, PlaybackAttributes
}
