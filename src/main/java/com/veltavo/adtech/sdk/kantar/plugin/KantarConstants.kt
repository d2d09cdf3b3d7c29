/*
 * Shared string constants: attribute keys, the fallback ids, the discovery_online channel id that
 * changes Norwegian stream naming, and paid/free and package type values.
 */
package com.veltavo.adtech.sdk.kantar.plugin

internal object KantarConstants {
    // Kantar values
    const val NORWAY_AD_ID_FALLBACK = "UKJENT9999N1"
    const val DISCOVERY_ONLINE = "discovery_online"
    const val STREAM_KEY = "stream"
    const val CONTENT_ID_KEY = "cq"
    const val CONTENT_TYPE_KEY = "ct"
    const val UNKNOWN_PROGRAM = "UNKNOWNPROGRAM"
    const val AD_VALUE = "ad"

    // Domain Diff Values
    const val NULL_STRING = "NULL"
    const val PAID = "paid"
    const val FREE = "free"
    const val PACKAGE_TYPE_REGISTERED = "REGISTERED"
    const val PACKAGE_TYPE_FREE = "FREE"
}
