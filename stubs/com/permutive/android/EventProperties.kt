// Stand-in for the audience-segmentation SDK's public EventProperties (vendor SDK, not served by a
// registry): an immutable map of event property names to values, with a builder.
package com.permutive.android

class EventProperties(val properties: Map<String, Any?>) {

    fun toBuilder(): Builder = Builder().also { it.values.putAll(properties) }

    class Builder {
        internal val values = LinkedHashMap<String, Any?>()

        fun with(key: String, value: Any?): Builder = apply { values[key] = value }

        fun build(): EventProperties = EventProperties(LinkedHashMap(values))
    }

    override fun equals(other: Any?) = other is EventProperties && other.properties == properties
    override fun hashCode() = properties.hashCode()
    override fun toString() = "EventProperties($properties)"

    companion object {
        @JvmStatic
        fun from(vararg pairs: Pair<String, Any?>): EventProperties = EventProperties(linkedMapOf(*pairs))
    }
}
