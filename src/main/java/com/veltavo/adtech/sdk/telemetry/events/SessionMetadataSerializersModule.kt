@file:JvmName("SessionMetadataErrorEventKt")

package com.veltavo.adtech.sdk.telemetry.events

import com.veltavo.adtech.sdk.telemetry.TelemetryAttributes
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.polymorphic

/**
 * Append this to your own data-model's serializer module so that they can include the [TelemetryAttributes]
 * models from this adtech sdk.
 *
 */
public val sessionMetaDataSerializersModule: SerializersModule = SerializersModule {
    // Without this registration, encoding these attributes through a TelemetryAttributes-typed
    // value fails, because polymorphic serialization accepts only registered subclasses.
    polymorphic(TelemetryAttributes::class) {
        subclass(SessionMetadataErrorEvent.Attributes::class, SessionMetadataErrorEvent.Attributes.serializer())
    }
}
