/*
 * Turns a map key string into a UByte by letting the standard key deserializer parse it as a
 * Short, then applying the same 0 to 255 check as the value deserializer.
 */
package app.json

import com.fasterxml.jackson.databind.DeserializationContext as ReadContext
import com.fasterxml.jackson.databind.deser.std.StdKeyDeserializer as BaseKeyDeserializer
import com.fasterxml.jackson.core.exc.InputCoercionException as CoercionException
import com.fasterxml.jackson.core.JsonToken

object UByteKeyDeserializer : BaseKeyDeserializer(3, UByte::class.java, null) {
    override fun deserializeKey(key: String?, ctxt: ReadContext): Any? {
        // A null result from the base parse gives a null key rather than an error; negative shorts
        // become large unsigned values and fail the check.
        val int = (super.deserializeKey(key, ctxt) as Short?)?.toUInt() ?: return null
        return int.takeIf { it <= UByte.MAX_VALUE }?.toUByte()
            ?: throw CoercionException(
                null,
                "Numeric value ($key) out of range of UByte (${UByte.MIN_VALUE} - ${UByte.MAX_VALUE}).",
                JsonToken.VALUE_NUMBER_INT,
                UByte::class.java
            )
    }
}
