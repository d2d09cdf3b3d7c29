/*
 * Enumerates playback operations; sets of them mark which APIs are prohibited.
 */
package com.veltavo.player.ui.common

enum class PlaybackApis {
    LOAD,
    PLAY,
    PAUSE,
    STOP,
    SEEK,
    SKIP,
    CONDITIONAL_SEEK,
    TRACK_SELECTION,
    METADATA,
    MORE_EPISODES
}
