/*
 * Names the track kinds a network request can belong to, OTHER included.
 */
package com.veltavo.player.common.models

enum class NetworkRequestTrackType {
    VIDEO,
    AUDIO,
    SUBTITLE,
    OTHER
}
