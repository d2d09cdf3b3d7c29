/*
 * Fixes the generic discriminator-free serializer to the `TelemetryAttributes` hierarchy so it can
 * be named as a singleton serializer, forwarding every call to one shared delegate.
 */
package com.veltavo.adtech.sdk.telemetry.serialization

import com.veltavo.adtech.sdk.telemetry.TelemetryAttributes
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * A serializer for the polymorphic [TelemetryAttributes] hierarchy.
 * The type discriminator field is excluded.
 */
internal object NoDiscriminatorTelemetryAttributesSerializer : KSerializer<TelemetryAttributes> {

    /**
     * The delegate resolves subclasses through the encoder's serializers module, so each
     * implementation must be registered there, as `attributeSerializersModule` does for the
     * playback and playhead types.
     */
    private val delegate: NoDiscriminatorPolymorphicSerializer<TelemetryAttributes> = NoDiscriminatorPolymorphicSerializer(TelemetryAttributes::class)

    /**
     * Forwards to the delegate, which always throws `UnsupportedOperationException`.
     */
    override fun deserialize(decoder: Decoder): TelemetryAttributes {
        return delegate.deserialize(decoder)
    }

    override val descriptor: SerialDescriptor
        get() = delegate.descriptor

    override fun serialize(encoder: Encoder, value: TelemetryAttributes) {
        return delegate.serialize(encoder, value)
    }
}
