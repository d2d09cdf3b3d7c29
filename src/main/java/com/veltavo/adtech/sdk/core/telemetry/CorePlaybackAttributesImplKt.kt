/*
 * Registers CorePlaybackAttributesImpl as a polymorphic subtype of TelemetryAttributes, letting
 * kotlinx.serialization handle it through that interface type.
 */
@file:JvmName("CorePlaybackAttributesImplKt")

package com.veltavo.adtech.sdk.core.telemetry

import com.veltavo.adtech.sdk.telemetry.TelemetryAttributes
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.polymorphic
import kotlinx.serialization.modules.subclass

val corePlaybackAttributeSerializersModule: SerializersModule =
    SerializersModule {
        polymorphic(TelemetryAttributes::class) {
            // Uses the serializer generated from its @Serializable annotation.
            subclass(CorePlaybackAttributesImpl::class)
        }
    }
