package serialization

import kotlinx.serialization.KSerializer
import serializers.KeyValueSerializer
import serializers.ListSerializer
import serializers.OptionalSerializer

public fun <T : Any> listSerializer(elementSerializer: KSerializer<T>): ListSerializer<T> =
    ListSerializer(elementSerializer)

public fun <K : Any, V : Any> mapSerializer(
    keySerializer: KSerializer<K>,
    valueSerializer: KSerializer<V>,
): KeyValueSerializer<K, V> = KeyValueSerializer(keySerializer, valueSerializer)

/**
 * When descriptor.b() holds, this serializer is reused through a cast. Otherwise it is wrapped in
 * OptionalSerializer.
 */
public fun <T : Any> KSerializer<T>.nullableSerializer(): KSerializer<T?> = if (this.descriptor.b()) {
    this as KSerializer<T?>
} else {
    OptionalSerializer(this)
}
