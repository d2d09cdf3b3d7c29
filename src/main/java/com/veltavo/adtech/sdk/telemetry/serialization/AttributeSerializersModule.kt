package com.veltavo.adtech.sdk.telemetry.serialization

import com.veltavo.adtech.sdk.telemetry.TelemetryAttributes
import com.veltavo.adtech.sdk.telemetry.attributes.PlaybackAttributesImpl
import com.veltavo.adtech.sdk.telemetry.attributes.PlayheadAttributesImpl
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.polymorphic

/**
 * A [SerializersModule] used in Telemetry that registers the Attributes implementation types
 * as polymorphic subclasses of `com.veltavo.adtech.sdk.telemetry.TelemetryAttributes`,
 * so that the real Attributes types get serialized.
 */
internal val attributeSerializersModule = SerializersModule {
    // Only these two implementations are registered. Any other TelemetryAttributes subtype that
    // reaches NoDiscriminatorPolymorphicSerializer fails with SerializationException, and the
    // module must be installed on the Json in use.
    polymorphic(TelemetryAttributes::class) {
        subclass(PlaybackAttributesImpl::class, PlaybackAttributesImpl.serializer())
        subclass(PlayheadAttributesImpl::class, PlayheadAttributesImpl.serializer())
    }
}
