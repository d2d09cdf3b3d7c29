package com.ralranex.player.bolt.pir.model.response

import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.JsonTransformingSerializer

/**
 * A JSON string "x" becomes the text "x" with its quotes kept; serializing writes it back as a
 * plain string.
 */
internal object JsonAsStringSerializer : JsonTransformingSerializer<String>(String.serializer()) {
    // Reads any JSON element as a string primitive holding its JSON text.
    override fun transformDeserialize(element: JsonElement): JsonElement = JsonPrimitive(element.toString())
}
