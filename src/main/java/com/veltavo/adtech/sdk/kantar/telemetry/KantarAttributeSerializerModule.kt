/*
 * Registers the Kantar attribute classes as polymorphic subclasses of TelemetryAttributes. This
 * lets kotlinx.serialization encode them where only the base type is declared. A subclass that is
 * not registered here fails to serialize in that position.
 */
package com.veltavo.adtech.sdk.kantar.telemetry

import com.veltavo.adtech.sdk.kantar.ChannelDelineation
import com.veltavo.adtech.sdk.kantar.InitializationError
import com.veltavo.adtech.sdk.kantar.TrackingConsent
import com.veltavo.adtech.sdk.telemetry.TelemetryAttributes
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.polymorphic

internal val kantarAttributeSerializersModule = SerializersModule {
  polymorphic(TelemetryAttributes::class) {
    subclass(KantarAttributesImpl::class, KantarAttributesImpl.serializer())
    subclass(TrackingConsent.Attributes::class, TrackingConsent.Attributes.serializer())
    subclass(ChannelDelineation.Attributes::class, ChannelDelineation.Attributes.serializer())
    subclass(InitializationError.Attributes::class, InitializationError.Attributes.serializer())
  }
}
