/*
 * Enumerates event stream error types, each carrying the string identifier used as its value.
 */
package com.veltavo.adtech.eventstreams.models

internal enum class EventStreamsErrorType(val value: String) {

    PING("adtech-adPing"),
    PAUSE_AD("adtech-pauseAd"),
    BRIGHT_LINE("adtech-brightline"),
    INTERACTIVE_AD("adtech-interactiveAd"),
    PLAYBACK_ERROR("player-playbackError")
}
