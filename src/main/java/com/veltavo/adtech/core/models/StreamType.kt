/*
 * Maps each stream type to its string form and a live flag.
 */
package com.veltavo.adtech.core.models

enum class StreamType(val type: String, val isLive: Boolean) {
    SIMULCAST("simulcast", true),
    STARTOVER("startover", true),
    VOD("vod", false)
}
