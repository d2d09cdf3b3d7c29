/*
 * Forwards the module's output events to the Permutive SDK. initialize subscribes to the
 * publisher; a Start event stores the stream duration, and each Event is turned into Permutive
 * properties and tracked. The schema objects are encoded to JSON with kotlinx.serialization, then
 * unpacked into plain maps, with nested objects as nested maps. videoDuration is shared between
 * successive events, so Start must arrive before the events it should fill in.
 */
package com.veltavo.adtech.permutive.adapter

import com.permutive.android.EventProperties
import com.permutive.android.Permutive
import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.permutive.models.SerializableAdSchema
import com.veltavo.adtech.permutive.models.SerializablePermutiveSchema
import com.veltavo.adtech.permutive.models.SerializableTimeSchema
import com.veltavo.adtech.permutive.module.PermutiveAdapter
import com.veltavo.adtech.permutive.module.PermutiveModuleOutputEvent
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.longOrNull

/**
 * Tracks the module's events with Permutive, identifies the user with it and reads the user's
 * segments from it.
 */
class PermutiveAdapterImpl(private val permutive: Permutive) : PermutiveAdapter {

    /**
     * Holds the publisher subscription so release can drop it; clear, unlike dispose, leaves the
     * container usable, so initialize can subscribe again.
     */
    private val disposables = CompositeDisposable()

    /** Duration of the stream being tracked, from its Start event. */
    private var videoDuration: Playback.Duration? = null

    /**
     * Read from the SDK on every access; nothing is cached here.
     */
    override val segments: List<Int>
        get() = permutive.currentSegments

    /**
     * Each call adds one more subscription, and events are handled on whatever thread the
     * publisher emits on.
     */
    override fun initialize(publisher: Observable<PermutiveModuleOutputEvent>) {
        disposables.add(publisher.subscribe { handleModuleOutputEvent(this, it) })
    }

    override fun setIdentity(identity: String) {
        permutive.setIdentity(identity)
    }

    override fun release() {
        disposables.clear()
    }

    companion object {
        /**
         * With explicitNulls = false, null properties are left out of the encoded JSON, so they
         * never become map entries.
         */
        private val json = Json { explicitNulls = false }

        /**
         * JvmStatic makes this a static method for Java callers; it takes the adapter explicitly
         * because it both reads and writes that adapter's videoDuration.
         */
        @JvmStatic
        fun handleModuleOutputEvent(adapter: PermutiveAdapterImpl, event: PermutiveModuleOutputEvent) {
            when (event) {
                is PermutiveModuleOutputEvent.Start -> adapter.videoDuration = event.duration
                is PermutiveModuleOutputEvent.Event -> {
                    // Events without a duration of their own (content, seek, pause) carry the stream's.
                    val schema = if (event.properties.duration == null) {
                        // For example, a Start duration of 1800 seconds becomes 1800.0 here. With
                        // no Start seen yet, duration stays null and is dropped from the JSON.
                        event.properties.copy(duration = adapter.videoDuration?.time?.toSeconds()?.toFloat())
                    } else event.properties
                    // The top-level schema fields become flat properties, each JSON key added as
                    // it is.
                    val builder = EventProperties.Builder()
                    properties(json.encodeToJsonElement(SerializablePermutiveSchema.serializer(), schema))
                        .forEach { (key, value) -> builder.with(key, value) }
                    // Time goes in as one nested map under "time", not flattened beside the schema
                    // fields.
                    builder.with("time", properties(json.encodeToJsonElement(SerializableTimeSchema.serializer(), event.time)))
                    // The "ad" map is added only for events that carry an ad; other events have no
                    // "ad" key.
                    event.ad?.let {
                        builder.with("ad", properties(json.encodeToJsonElement(SerializableAdSchema.serializer(), it)))
                    }
                    // event.event.value is the name the event is tracked under; a fresh properties
                    // object is built for each event.
                    adapter.permutive.track(event.event.value, builder.build())
                }
            }
        }

        /**
         * The cast expects the encoded value to be a JSON object; any other element throws a
         * ClassCastException.
         */
        private fun properties(element: JsonElement): Map<String, Any?> =
            (element as JsonObject).mapValues { (_, value) -> valueOf(value) }

        /**
         * Strings stay strings even when they look numeric. Other primitives are tried as boolean,
         * then Long, then Double, so 3 becomes a Long and 3.5 a Double. Arrays fall to the else
         * branch and become their JSON text.
         */
        private fun valueOf(value: JsonElement): Any? = when (value) {
            is JsonNull -> null
            is JsonPrimitive -> if (value.isString) value.content
                else value.booleanOrNull ?: value.longOrNull ?: value.doubleOrNull
            is JsonObject -> properties(value)
            else -> value.toString()
        }
    }
}
