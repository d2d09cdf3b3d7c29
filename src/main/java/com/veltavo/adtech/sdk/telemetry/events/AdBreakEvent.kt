/*
 * Sealed base for ad break lifecycle events: subclasses pass a short name, which becomes the event
 * name once at construction.
 */
package com.veltavo.adtech.sdk.telemetry.events

import com.veltavo.adtech.sdk.telemetry.AdBreakAttributes
import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes
import com.veltavo.adtech.sdk.telemetry.PlayheadAttributes
import com.veltavo.adtech.sdk.telemetry.TelemetryEvent

sealed class AdBreakEvent(shortName: String) : TelemetryEvent {

    /**
     * Example: "started" gives com.ralranex.adtech.core.started.
     */
    override val name: String = "com.ralranex.adtech.$ADTECH_CORE_SUBDOMAIN.$shortName"
    override val subdomain = ADTECH_CORE_SUBDOMAIN

    /**
     * Narrowed so every subclass carries ad break, playhead and playback attributes.
     */
    abstract override val attributes: Attributes

    interface Attributes : AdBreakAttributes, PlayheadAttributes, PlaybackAttributes
}
