/*
 * Defines the PIR telemetry subdomain and event names, and registers
 * PlaybackInfoRequestAttributesImpl as a polymorphic subclass of TelemetryAttributes. This lets
 * kotlinx.serialization encode it wherever attributes are declared as that base type.
 */
package com.veltavo.adtech.sdk.bolt.telemetry

import com.veltavo.adtech.sdk.telemetry.TelemetryAttributes
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.polymorphic

const val PIR_TELEMETRY_SUBDOMAIN = "pir"
const val TRACE_EVENT_PIR_AD_PARAMS = "playbackInfoRequestAdParameters"

/**
 * Serializer module registering [PlaybackInfoRequestAttributesImpl] as a polymorphic [TelemetryAttributes].
 */
val playbackInfoRequestTraceSerializersModule: SerializersModule = SerializersModule {
    polymorphic(TelemetryAttributes::class) {
        subclass(
            PlaybackInfoRequestAttributesImpl::class,
            PlaybackInfoRequestAttributesImpl.serializer(),
        )
    }
}
