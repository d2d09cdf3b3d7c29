package com.veltavo.adtech.kantar

internal object KantarNullStringHandlerImpl : KantarNullStringHandler {
    /**
     * Inside, this?.toString() resolves to Int's own member, so there is no recursion. Null
     * becomes "NULL".
     */
    override fun Int?.toString(): String = this?.toString() ?: KantarConst.NULL_STRING

    // Null, empty and "null" values from the adapter are replaced with "NULL"
    override fun String?.toString(): String = this.takeUnless {
        it.isNullOrEmpty() || it == KantarConst.NULL_STRING_LOW_CASE
    }?.toString() ?: KantarConst.NULL_STRING
}
