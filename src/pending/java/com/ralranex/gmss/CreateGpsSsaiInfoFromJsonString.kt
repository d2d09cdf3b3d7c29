package com.ralranex.gmss

import b00.SerializationException
import com.ralranex.gmss.models.GpsSsaiInfo
import g00.Json

/**
 * Throws GpsSsaiInfoSerializationException instead of the library exception when the string cannot
 * be decoded.
 */
fun createGpsSsaiInfoFromJsonString(serializedSsaiInfo: String) =
  try {
    gpsSsaiInfoDecoder.decodeFromString<GpsSsaiInfo>(GpsSsaiInfo.serializer(), serializedSsaiInfo)
  } catch (e: SerializationException) {
    throw GpsSsaiInfoSerializationException(e)
  }

// Json decoder for GpsSsaiInfo, created on first use
private val gpsSsaiInfoDecoder: Json by lazy {
  Json {
    c = true
    e = true
    d = true
  }
}
