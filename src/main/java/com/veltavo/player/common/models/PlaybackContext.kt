/*
 * Names two playback contexts, each carrying a lowercase string value.
 */
package com.veltavo.player.common.models

enum class PlaybackContext(val value: String) {
    BROWSE("browse"),
    WATCH("watch");
}
