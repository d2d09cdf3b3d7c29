package com.veltavo.player.common.core

import kotlinx.serialization.Serializable

@Serializable
data class PlayerId(
    val sequenceNumber: Int,
    val playerGlobalScopeId: String,
    val timestampMs: Long,
    val playerIndex: Int,
) {
    /**
     * Leaves out playerIndex, so ids differing only by index print alike.
     */
    override fun toString(): String {
        return "$playerGlobalScopeId:$sequenceNumber:$timestampMs"
    }

    companion object {
        /**
         * Sentinel for "no player": -1 numbers and an empty scope id.
         */
        val emptyId = PlayerId(-1, "", -1, -1)
    }
}

/**
 * This id, or null for [PlayerId.emptyId] (an event or component not yet bound to a player).
 */
fun PlayerId.getIfValid(): PlayerId? = takeIf { it != PlayerId.emptyId }
