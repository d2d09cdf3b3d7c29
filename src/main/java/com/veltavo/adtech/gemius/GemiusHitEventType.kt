/*
 * Event types, each with the string sent as the et parameter.
 */
package com.veltavo.adtech.gemius

enum class GemiusHitEventType(val strValue: String) {
    DATA("data"),
    STREAM("stream")
}
