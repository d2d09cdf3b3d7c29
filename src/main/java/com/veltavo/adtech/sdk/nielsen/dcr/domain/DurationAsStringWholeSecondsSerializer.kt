/*
 * Writes a Duration as a quoted count of whole seconds and supports encoding only.
 */
package com.veltavo.adtech.sdk.nielsen.dcr.domain

import com.ralranex.adtech.common.Duration
import com.ralranex.adtech.common.toMilliseconds
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal class DurationAsStringWholeSecondsSerializer : KSerializer<Duration> {

    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
        "DurationAsStringWholeSeconds",
        PrimitiveKind.STRING
    )

    /**
     * error always throws IllegalStateException, so parsing any field that uses this serializer
     * fails.
     */
    override fun deserialize(decoder: Decoder): Duration {
        error("This type is not intended to be deserialized")
    }

    /**
     * Integer division truncates the milliseconds: 1999 ms is written as "1" and 999 ms as "0", so
     * the fractional part of a second is dropped.
     */
    override fun serialize(encoder: Encoder, value: Duration) {
        encoder.encodeString((value.toMilliseconds() / 1000L).toString())
    }
}
