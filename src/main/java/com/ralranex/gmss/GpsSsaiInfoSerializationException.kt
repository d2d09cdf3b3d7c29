/*
 * Wraps a kotlinx SerializationException from GpsSsaiInfo decoding and adds a prefix to its
 * message.
 */
package com.ralranex.gmss

import kotlinx.serialization.SerializationException

class GpsSsaiInfoSerializationException(
  override val message: String,
  override val cause: Throwable?,
): SerializationException() {
  constructor(serializationException: SerializationException) : this(
    "Failed to to deserialize ssai info: ${serializationException.message}",
    serializationException.cause,
  )
}
