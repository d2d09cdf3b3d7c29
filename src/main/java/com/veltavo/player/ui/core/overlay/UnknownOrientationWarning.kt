package com.veltavo.player.ui.core.overlay

/**
 * Internal exception for an unknown orientation.
 */
internal class UnknownOrientationWarning(message: String) : Exception(message)
