package com.veltavo.player.ui.common.util

/**
 * Scale types for image requests
 */
sealed class ScalePolicy {
    /**
     * Sealed, so the when in toCoilScale must cover any new subclass.
     */
    data object Fill : ScalePolicy()
    data object Fit : ScalePolicy()
}
