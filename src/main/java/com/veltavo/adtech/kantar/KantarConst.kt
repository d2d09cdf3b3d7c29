/*
 * Holds the string keys and values for Kantar tracking attributes, along with placeholders for an
 * unknown program, a Norway fallback id and both spellings of null.
 */
package com.veltavo.adtech.kantar

internal object KantarConst {
    const val STREAM_KEY = "stream"
    const val AD_VALUE = "ad"
    const val DISCOVERY_ONLINE = "discovery_online"
    const val FREE = "free"
    const val PAID = "paid"

    const val CONTENT_TYPE_KEY = "ct"
    const val CONTENT_ID_KEY = "cq"
    const val UNKNOWN_PROGRAM = "UNKNOWNPROGRAM"
    internal const val NORWAY_AD_ID_FALLBACK = "UKJENT9999N1"
    internal const val NULL_STRING = "NULL"
    internal const val NULL_STRING_LOW_CASE = "null"
}
