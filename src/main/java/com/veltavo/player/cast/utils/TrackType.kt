/*
 * Lists the two track kinds, audio and text, that handlers serve.
 */
package com.veltavo.player.cast.utils

internal enum class TrackType {
    AUDIO_TRACK_TYPE,
    TEXT_TRACK_TYPE
}
