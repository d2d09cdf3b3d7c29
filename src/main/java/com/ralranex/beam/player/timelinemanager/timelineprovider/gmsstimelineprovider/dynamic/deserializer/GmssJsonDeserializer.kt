package com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.dynamic.deserializer

import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.gmss.timedmetadata.TimedMetadataMessageData
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json

/**
 * A deserializer for obtaining the ssai information delivered from GMSS.
 */
internal class GmssJsonDeserializer {

    /**
     * Unknown keys are skipped. With coerceInputValues, a null or unknown enum value for a
     * non-nullable field that has a default takes that default instead of failing.
     */
    private val gpsSsaiInfoDecoder = Json {
        ignoreUnknownKeys = true
        encodeDefaults = true
        coerceInputValues = true
    }

    /**
     * Parse the timed metadata json string into a [TimedMetadataMessageData] instance.
     *
     * @param serializedTimedMetadata The json string representing [TimedMetadataMessageData].
     * @throws GmssJsonSerializationException if the information can't be deserialized.
     */
    fun parseTimedMetadataFromJson(serializedTimedMetadata: String): TimedMetadataMessageData {
        return try {
            gpsSsaiInfoDecoder.decodeFromString(
                TimedMetadataMessageData.serializer(),
                serializedTimedMetadata
            )
        } catch (exp: SerializationException) {
            // Only a SerializationException is wrapped, and its message is carried into the new
            // message.
            throw GmssJsonSerializationException(exp)
        }
    }
}
