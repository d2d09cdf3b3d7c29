package app.json

import binding.ReadContext
import deser.BaseDeserializer
import stream.Parser

object ListDeserializer : BaseDeserializer<Sequence<*>>(Sequence::class.java) {
    override fun deserialize(p: Parser, ctxt: ReadContext): Sequence<*> {
        // This reads a plain List first. Because the sequence wraps a list, it can be iterated
        // more than once.
        val delegate = ctxt.readValue(List::class.java, p) as List<*>
        return delegate.asSequence()
    }
}
