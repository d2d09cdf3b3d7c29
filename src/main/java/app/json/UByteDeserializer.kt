/*
 * Reads a JSON integer into a UByte, accepting 0 to 255 and raising an input coercion error that
 * quotes the parsed text for anything else.
 */
package app.json

import com.fasterxml.jackson.databind.DeserializationContext as ReadContext
import com.fasterxml.jackson.databind.deser.std.StdDeserializer as BaseDeserializer
import com.fasterxml.jackson.core.exc.InputCoercionException as CoercionException
import com.fasterxml.jackson.core.JsonParser as Parser
import com.fasterxml.jackson.core.JsonToken

object UByteDeserializer : BaseDeserializer<UByte>(UByte::class.java) {
    override fun deserialize(p: Parser, ctxt: ReadContext): UByte {
        // shortValue fails for numbers outside the Short range; toUInt turns negatives into large
        // values, so -1 becomes 4294967295 and fails the check below.
        val int = p.shortValue.toUInt()
        // Example: 200 passes and becomes 200u, while 300 fails and throws.
        return int.takeIf { it <= UByte.MAX_VALUE }?.toUByte()
            ?: throw CoercionException(
                p,
                "Numeric value (${p.text}) out of range of UByte (${UByte.MIN_VALUE} - ${UByte.MAX_VALUE}).",
                JsonToken.VALUE_NUMBER_INT,
                UByte::class.java
            )
    }
}
