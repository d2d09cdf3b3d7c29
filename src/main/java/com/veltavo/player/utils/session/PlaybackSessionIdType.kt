/*
 * Kinds of playback session: ACTIVE, which the provider keeps unique, or PRELOAD.
 */
package com.veltavo.player.utils.session

enum class PlaybackSessionIdType {
    ACTIVE, PRELOAD
}
