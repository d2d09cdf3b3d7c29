package com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.ssaiinfoparser

import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.gmss.SsaiInfo
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json

internal class SsaiInfoDeserializer {

    private val gpsSsaiInfoDecoder = Json {
        // ignoreUnknownKeys: If true, ignores keys not present in the Kotlin object instead of failing.
        ignoreUnknownKeys = true
        // coerceInputValues = true: forces conversion of values to match field types.
        coerceInputValues = true
        // isLenient: If true, deserializer will aggressively try to decode invalid JSON.
        isLenient = true
    }

    /**
     * Deserializes the SSAI-info json string and returns a [SsaiInfo] object
     *
     * @param serializedSsaiInfo serialized json string version of the SSAI info
     * @return [SsaiInfo] object
     */
    fun parseSsaiInfoFromJson(serializedSsaiInfo: String): SsaiInfo {
        return try {
            // Any SerializationException is rethrown as SsaiInfoSerializationException, so callers
            // catch one type whatever the decoder reported; other exception types pass through
            // unwrapped.
            gpsSsaiInfoDecoder.decodeFromString(SsaiInfo.serializer(), serializedSsaiInfo)
        } catch (serializationException: SerializationException) {
            throw SsaiInfoSerializationException(serializationException)
        }
    }
}
