package com.veltavo.player.cast.data

/**
 * The app's cast settings: the receiver application the sender connects to.
 */
data class CastConfig(val receiverId: String? = null)
