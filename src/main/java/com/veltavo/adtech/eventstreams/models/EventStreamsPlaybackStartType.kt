package com.veltavo.adtech.eventstreams.models

/**
 * The value is the camel-case text for each start type, not the enum name.
 */
enum class EventStreamsPlaybackStartType(val value: String) {

    AUTO("auto"),
    CONTINUOUS("continuous"),
    USER_INITIATED("userInitiated"),
    CONFIRMED_CONTINUOUS("confirmedContinuous"),
    END_CARD("endCard"),
    INLINE("inline")
}
