/*
 * Names how playback began, each case carrying its string form in by.
 */
package com.veltavo.adtech.core.models

enum class PlaybackStartType(val by: String) {
    AUTO("auto"),
    CONTINUOUS("continuous"),
    USER_INITIATED("userInitiated"),
    END_CARD("endCard")
}
