/*
 * Provides serializer modules so Nielsen operation modes and telemetry attribute classes can be
 * encoded polymorphically; the attribute module includes the config module, so one module covers
 * both.
 */
@file:JvmName("NielsenTraceEventKt")

package com.veltavo.adtech.sdk.nielsen.dcr.telemetry.events

import com.veltavo.adtech.sdk.nielsen.dcr.NielsenDcrPluginConfig
import com.veltavo.adtech.sdk.telemetry.TelemetryAttributes
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.polymorphic
import kotlinx.serialization.modules.subclass

internal val nielsenDcrConfigSerializersModule = SerializersModule {
    // Only these two OperationMode subclasses are registered for polymorphic encoding.
    polymorphic(NielsenDcrPluginConfig.OperationMode::class) {
        subclass(NielsenDcrPluginConfig.OperationMode.Production::class)
        subclass(NielsenDcrPluginConfig.OperationMode.Certification::class)
    }
}

internal val nielsenDCRAttributeSerializersModule = SerializersModule {
    include(nielsenDcrConfigSerializersModule)
    // TelemetryAttributes implementations missing from this list cannot be serialized
    // polymorphically with this module.
    polymorphic(TelemetryAttributes::class) {
        subclass(NielsenDCRPlaybackSessionAttributes::class)
        subclass(NielsenTrackingConsent.Attributes::class)
        subclass(NielsenChannelDelineation.Attributes::class)
        subclass(NielsenInitializationError.Attributes::class)
    }
}
