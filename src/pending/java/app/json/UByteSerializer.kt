package app.json

import binding.WriteContext
import ser.BaseSerializer
import stream.Generator

object UByteSerializer : BaseSerializer<UByte>(UByte::class.java) {
    override fun serialize(value: UByte, gen: Generator, provider: WriteContext) {
        // Writing a Short keeps 128..255 positive, whereas 200 as a Byte would wrap to -56.
        gen.writeNumber(value.toShort())
    }
}
