package com.veltavo.player.common.models

/**
 * Defines adaptive bitrate algorithm options.
 */
enum class ABRType {
    /**
     * Choose rendition based solely on available bandwidth
     */
    BANDWIDTH,

    /**
     * Other metrics, such as buffer size, may influence rendition selection
     */
    HYBRID,
}
