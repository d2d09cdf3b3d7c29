/*
 * Pairs hide and show transitions; each defaults to OverlayTransition.None when omitted.
 */
package com.veltavo.player.ui.common.overlay

data class OverlayTransitions(
    val hide: OverlayTransition = OverlayTransition.None,
    val show: OverlayTransition = OverlayTransition.None
)
