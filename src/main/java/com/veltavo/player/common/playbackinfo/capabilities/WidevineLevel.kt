/*
 * Lists the levels L1, L2 and L3 plus UNKNOWN, each constant passing a text label to the
 * constructor.
 */
package com.veltavo.player.common.playbackinfo.capabilities

enum class WidevineLevel(level: String) {
    L1("L1"),
    L2("L2"),
    L3("L3"),
    UNKNOWN("")
}
