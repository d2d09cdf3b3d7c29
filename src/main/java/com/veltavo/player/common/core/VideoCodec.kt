/*
 * Lists video codecs, each with a lowercase string value, plus UNKNOWN.
 */
package com.veltavo.player.common.core

enum class VideoCodec(val value: kotlin.String) {
    AVC("avc"),
    HEVC("hevc"),
    UNKNOWN("unknown"),
}
