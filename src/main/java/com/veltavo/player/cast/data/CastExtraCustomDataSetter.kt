package com.veltavo.player.cast.data

/**
 * Adds entries to the custom data sent with the next load on the receiver.
 */
interface CastExtraCustomDataSetter {
    fun addExtraCustomData(extraCustomData: Map<String, Any>)
}
