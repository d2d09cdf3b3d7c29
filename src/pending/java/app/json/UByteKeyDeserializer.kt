package app.json

import binding.ReadContext
import deser.BaseKeyDeserializer
import exceptions.CoercionException

object UByteKeyDeserializer : BaseKeyDeserializer(3, UByte::class.java, null) {
    override fun deserializeKey(ctxt: ReadContext, key: String?): Any? {
        // A null parsed key gives null, not an exception. -1 becomes 4294967295 and is rejected.
        val int = (super.deserializeKey(ctxt, key) as Short?)?.toUInt() ?: return null
        return int.takeIf { it <= UByte.MAX_VALUE }?.toUByte()
            ?: throw CoercionException(
                null,
                "Numeric value ($key) out of range of UByte (${UByte.MIN_VALUE} - ${UByte.MAX_VALUE})."
            )
    }
}
