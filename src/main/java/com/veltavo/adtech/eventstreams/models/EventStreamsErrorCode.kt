/*
 * Enumerates event stream error codes, each carrying its code as a string.
 */
package com.veltavo.adtech.eventstreams.models

internal enum class EventStreamsErrorCode(val value: String) {

    PLAYER("1010"),
    PING("1030"),
    PAUSE_AD("1040"),
    BRIGHT_LINE("1041"),
    INTERACTIVE_AD("1050")
}
