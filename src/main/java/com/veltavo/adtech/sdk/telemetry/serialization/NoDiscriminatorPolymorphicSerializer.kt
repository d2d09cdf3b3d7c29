/*
 * Serializes a value of a polymorphic base type without a type discriminator field. It looks up
 * the serializer registered for the value's runtime class in the encoder's serializers module and
 * writes with that serializer directly. Only encoding works, and decoding always throws.
 */
package com.veltavo.adtech.sdk.telemetry.serialization

import kotlin.reflect.KClass
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Serializer for polymorphic hierarchies that excludes the default *type* discriminator field.
 */
internal class NoDiscriminatorPolymorphicSerializer<T : Any>(
    private val baseClass: KClass<T>
) : KSerializer<T> {

    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("NoDiscriminatorPolymorphic")

    override fun deserialize(decoder: Decoder): T =
        throw UnsupportedOperationException("Deserialization not supported")

    override fun serialize(encoder: Encoder, value: T) {
        // The lookup uses the runtime class of value under `baseClass`, so a subclass not
        // registered in the module fails here instead of falling back.
        val serializer = encoder.serializersModule.getPolymorphic(baseClass, value)
            ?: throw SerializationException(
                "No registered serializer for ${value::class.simpleName}"
            )

        // Calling the concrete serializer directly skips the polymorphic wrapper that would
        // otherwise add the discriminator.
        encoder.encodeSerializableValue(serializer, value)
    }
}
