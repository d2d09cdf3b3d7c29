package com.veltavo.player.common.models

import java.io.Serializable

import wv.e_2

@e_2
sealed class StartPosition : Serializable {
    @e_2
    object StartOver : StartPosition()

    @e_2
    object LiveEdge : StartPosition()

    /**
     * A position relative to the start of the main content rather than the stream.
     * Not necessarily the same as [Position].
     */
    @e_2
    data class MainContentRelativePosition(val startPositionMs: Long) : StartPosition()

    @e_2
    data class Position(val startPositionMs: Long) : StartPosition()

    /**
     * LiveEdge reads as 0 here, the same as StartOver; use getStartPositionInMsOrNull to tell them
     * apart.
     */
    @get:e_2
    val startPositionInMs: Long
        get() = getStartPositionInMsOrNull() ?: 0L

    /**
     * Returns null only for LiveEdge.
     */
    fun getStartPositionInMsOrNull(): Long? {
        return when (this) {
            is StartOver -> 0L
            is LiveEdge -> null
            is Position -> startPositionMs

            is MainContentRelativePosition -> startPositionMs
        }
    }

}
