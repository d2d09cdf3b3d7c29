/*
 * Builds a W3C traceparent value: version 00, random lowercase hex trace and parent ids of 32 and
 * 16 characters, and flag 01.
 */
package com.veltavo.player.utils

object TraceGenerator {
    private const val TRACE_ID_LENGTH = 32
    private const val PARENT_ID_LENGTH = 16
    private val hexChars = ('0'..'9') + ('a'..'f')

    private fun createHEXDIGLC(length: Int): String {
        return (1..length)
            .map { hexChars.random() }
            .joinToString(separator = "")
    }

    fun generateTraceparent(): String {
        return "00-${createHEXDIGLC(TRACE_ID_LENGTH)}-${createHEXDIGLC(PARENT_ID_LENGTH)}-01"
    }
}
