/*
 * Writes a UByte as a JSON number through its Short value, so 255u comes out as 255 and not as the
 * signed byte -1.
 */
package app.json

import com.fasterxml.jackson.databind.SerializerProvider as WriteContext
import com.fasterxml.jackson.databind.ser.std.StdSerializer as BaseSerializer
import com.fasterxml.jackson.core.JsonGenerator as Generator

object UByteSerializer : BaseSerializer<UByte>(UByte::class.java) {
    override fun serialize(value: UByte, gen: Generator, provider: WriteContext) {
        gen.writeNumber(value.toShort())
    }
}
