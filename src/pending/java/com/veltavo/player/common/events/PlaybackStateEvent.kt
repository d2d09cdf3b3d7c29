package com.veltavo.player.common.events

import java.io.PrintWriter
import java.io.StringWriter

/**
 * Captures printStackTrace output, causes included, as a String instead of stderr.
 */
internal fun Exception.stackTraceToString(): String {
    val stringWriter = StringWriter()
    this.printStackTrace(PrintWriter(stringWriter))
    return stringWriter.toString()
}
