/*
 * Picks two projections out of one raw JSON event: the fields named in the schema's context
 * property list and the fields named in its event property list. Both methods copy only keys that
 * are present in the input, so a key that appears in both lists ends up in both results.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.utility

import com.ralranex.beam.libs.instrumentationschemas.api.InstrumentationSchemasModels
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.JsonObject

object EventSerializerUtility {

    /**
     * The property-name collections are captured once, when the object initializes, and are reused
     * by every call.
     */
    private val contextProperties = InstrumentationSchemasModels.contextPropertyNames
    private val eventProperties = InstrumentationSchemasModels.eventPropertyNames

    // Helper function for extracting global context fields
    fun extractGlobalContext(rawEvent: JsonElement): JsonObject {
        // Throws if the element is not a JSON object, such as an array or a primitive.
        val rawObject = rawEvent.jsonObject
        val extractedContext = mutableMapOf<String, JsonElement>()

        // A missing key is skipped, but a key holding JSON null is copied, because only an absent
        // key yields Kotlin null.
        contextProperties.forEach { property ->
            rawObject[property]?.let { value ->
                extractedContext[property] = value
            }
        }

        return JsonObject(extractedContext)
    }

    // Helper function for projecting event fields
    fun projectEvent(rawEvent: JsonElement): JsonObject {
        val rawObject = rawEvent.jsonObject
        val eventMap = mutableMapOf<String, JsonElement>()

        eventProperties.forEach { property ->
            rawObject[property]?.let { value ->
                eventMap[property] = value
            }
        }

        return JsonObject(eventMap)
    }
}
