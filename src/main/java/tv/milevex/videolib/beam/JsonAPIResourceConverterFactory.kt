/*
 * Builds a JSON:API ResourceConverter on a Kotlin-aware Jackson mapper that tolerates unknown
 * input.
 */
package tv.milevex.videolib.beam

import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.github.jasminb.jsonapi.ResourceConverter
import com.github.jasminb.jsonapi.DeserializationFeature as JsonApiFeature

class JsonAPIResourceConverterFactory {

    fun create(): ResourceConverter {

        val jsonApiMapper = jacksonObjectMapper()
        // JSON properties with no matching field are ignored instead of failing the read.
        jsonApiMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)

        val converter = ResourceConverter(jsonApiMapper)

        // Included resources and relationship types that are not registered are tolerated instead
        // of raising errors.
        converter.enableDeserializationOption(JsonApiFeature.ALLOW_UNKNOWN_INCLUSIONS)
        converter.enableDeserializationOption(JsonApiFeature.ALLOW_UNKNOWN_TYPE_IN_RELATIONSHIP)

        return converter
    }
}
