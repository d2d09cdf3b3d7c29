package app.json

import binding.WriteContext
import ser.BaseSerializer
import stream.Generator

object ListSerializer : BaseSerializer<Sequence<*>>(Sequence::class.java) {
    override fun serialize(value: Sequence<*>, gen: Generator, provider: WriteContext) {
        // toList drains the sequence, so a one-shot sequence cannot be serialized a second time.
        val items = value.toList()
        if (items == null) {
            if (provider.useStandardNull) {
                gen.writeNull()
                return
            }
            provider.nullSerializer.serialize(null, gen, provider)
            return
        }
        // The serializer is looked up by the list's runtime class, so the existing list handling
        // is reused.
        provider.findSerializer(items.javaClass).serialize(items, gen, provider)
    }
}
