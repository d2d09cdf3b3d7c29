package com.veltavo.player

/**
 * The share of the player container, in percent from the bottom, that the video keeps clear (for
 * the app's own controls).
 */
data class SafeZoneConfig(val bottomMarginPercentage: Float)
