/*
 * Exposes internal kotlinx.serialization serializers for lists, maps and nullable values through
 * public factory functions, so callers never name the internal classes; the file-level
 * suppressions let these functions return internal types.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_FUNCTION_RETURN_TYPE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package serialization

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ArrayListSerializer as ListSerializer
import kotlinx.serialization.internal.LinkedHashMapSerializer as KeyValueSerializer
import kotlinx.serialization.internal.NullableSerializer as OptionalSerializer

public fun <T : Any> listSerializer(elementSerializer: KSerializer<T>): ListSerializer<T> =
    ListSerializer(elementSerializer)

public fun <K : Any, V : Any> mapSerializer(
    keySerializer: KSerializer<K>,
    valueSerializer: KSerializer<V>,
): KeyValueSerializer<K, V> = KeyValueSerializer(keySerializer, valueSerializer)

/**
 * A serializer whose descriptor is already nullable is returned as is, so it is never wrapped
 * twice.
 */
public fun <T : Any> KSerializer<T>.nullableSerializer(): KSerializer<T?> = if (this.descriptor.isNullable) {
    this as KSerializer<T?>
} else {
    OptionalSerializer(this)
}
