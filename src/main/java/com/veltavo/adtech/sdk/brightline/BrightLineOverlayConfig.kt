/*
 * Holds the id, z-order and policy one BrightLine overlay uses. Default is built lazily, once,
 * from the constructor defaults.
 */
package com.veltavo.adtech.sdk.brightline

import com.veltavo.player.ui.common.overlay.OverlayPolicy

data class BrightLineOverlayConfig(
    val id: String = "bright_line",
    val zOrderIndex: UInt = DEFAULT_BRIGHT_LINE_Z_ORDER,
    val policy: OverlayPolicy = BrightLineOverlayPolicy.Default,
) {
    companion object {
        val Default by lazy {
            BrightLineOverlayConfig()
        }
    }
}
