/*
 * Default id, stacking index and policy used to build the multiview overlay.
 */
package com.ralranex.player.overlay.beam.multiview

import com.veltavo.player.ui.common.overlay.OverlayPolicy

data class MultiviewOverlayConfig(
    val id: String = "multiview_overlay",
    val zOrderIndex: UInt = 3u,
    val policy: OverlayPolicy = MultiviewOverlayPolicy(),
)
