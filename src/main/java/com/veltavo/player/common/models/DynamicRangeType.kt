package com.veltavo.player.common.models

/**
 * Defines the color dynamic range of the stream being played.
 */
enum class DynamicRangeType(val value: String) {
    SDR("sdr"),
    HLG("hlg"),
    /**
     * The value is "hdr10", not "hdr", so it differs from the entry name.
     */
    HDR("hdr10"),
    DOLBY_VISION("dolbyvision"),
    UNKNOWN("unknown");

}
