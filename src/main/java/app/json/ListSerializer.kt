/*
 * Writes a Sequence as a JSON array by collecting it into a List and delegating to whatever
 * serializer the provider finds for that list.
 */
package app.json

import com.fasterxml.jackson.databind.SerializerProvider as WriteContext
import com.fasterxml.jackson.databind.ser.std.StdSerializer as BaseSerializer
import com.fasterxml.jackson.core.JsonGenerator as Generator

object ListSerializer : BaseSerializer<Sequence<*>>(Sequence::class.java) {
    override fun serialize(value: Sequence<*>, gen: Generator, provider: WriteContext) {
        // Collecting consumes the sequence, so a sequence that can only be iterated once cannot be
        // read again after this.
        val items = value.toList()
        if (items == null) {
            provider.defaultSerializeNull(gen)
            return
        }
        // The serializer is looked up by the list's runtime class, with caching requested.
        provider.findTypedValueSerializer(items.javaClass, true, null).serialize(items, gen, provider)
    }
}
