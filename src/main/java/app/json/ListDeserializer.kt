/*
 * Reads a JSON value as a List and hands it back as a Sequence view over that list, so the
 * Sequence type deserializes.
 */
package app.json

import com.fasterxml.jackson.databind.DeserializationContext as ReadContext
import com.fasterxml.jackson.databind.deser.std.StdDeserializer as BaseDeserializer
import com.fasterxml.jackson.core.JsonParser as Parser

object ListDeserializer : BaseDeserializer<Sequence<*>>(Sequence::class.java) {
    override fun deserialize(p: Parser, ctxt: ReadContext): Sequence<*> {
        // The raw List target leaves element types to the context's defaults for untyped content.
        val delegate = ctxt.readValue(p, List::class.java) as List<*>
        return delegate.asSequence()
    }
}
