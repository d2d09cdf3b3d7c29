/*
 * Registers both attribute classes as polymorphic subtypes of TelemetryAttributes, so a serializer
 * configured with this module can encode and decode them through the base type. The subdomain
 * constant is the category shared by spans and events.
 */
@file:JvmName("ComscoreTraceEventKt")

package com.veltavo.adtech.sdk.comscore.telemetry

import com.veltavo.adtech.sdk.telemetry.TelemetryAttributes
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.polymorphic

const val COMSCORE_TELEMETRY_SUBDOMAIN = "comscore"

val comscoreTraceSerializersModule = SerializersModule {
    polymorphic(TelemetryAttributes::class) {
        subclass(
            ComscoreTrackingConsent.Attributes::class,
            ComscoreTrackingConsent.Attributes.serializer()
        )
        subclass(
            ComscoreInitializationAttributes::class,
            ComscoreInitializationAttributes.serializer()
        )
    }
}
