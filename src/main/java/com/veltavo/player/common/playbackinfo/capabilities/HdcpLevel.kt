/*
 * The HDCP versions a device can negotiate, plus the NONE and UNKNOWN cases.
 */
package com.veltavo.player.common.playbackinfo.capabilities

enum class HdcpLevel {
    NONE,
    V1,
    V2,
    V2_1,
    V2_2,
    V2_3,
    UNKNOWN
}
