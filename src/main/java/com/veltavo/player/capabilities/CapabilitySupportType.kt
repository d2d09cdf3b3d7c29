/*
 * Names three kinds of capability support: width, height and frame rates.
 */
package com.veltavo.player.capabilities

enum class CapabilitySupportType {
    SUPPORT_WIDTH,
    SUPPORT_HEIGHT,
    SUPPORT_FRAME_RATES
}
