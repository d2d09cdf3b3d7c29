/*
 * Decodes a JSON string into GpsSsaiInfo with a Json instance built lazily on first use, and
 * rethrows decode failures as GpsSsaiInfoSerializationException.
 */
package com.ralranex.gmss

import kotlinx.serialization.SerializationException
import com.ralranex.gmss.models.GpsSsaiInfo
import kotlinx.serialization.json.Json

fun createGpsSsaiInfoFromJsonString(serializedSsaiInfo: String) =
  try {
    gpsSsaiInfoDecoder.decodeFromString<GpsSsaiInfo>(GpsSsaiInfo.serializer(), serializedSsaiInfo)
  } catch (e: SerializationException) {
    throw GpsSsaiInfoSerializationException(e)
  }

// Json decoder for GpsSsaiInfo, created on first use
private val gpsSsaiInfoDecoder: Json by lazy {
  // Unknown keys are skipped, nulls or unknown enum values take property defaults, and lenient
  // syntax is accepted.
  Json {
    ignoreUnknownKeys = true
    coerceInputValues = true
    isLenient = true
  }
}
