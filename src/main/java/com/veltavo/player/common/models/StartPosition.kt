package com.veltavo.player.common.models

import java.io.Serializable


sealed class StartPosition : Serializable {
    object StartOver : StartPosition()

    object LiveEdge : StartPosition()

    /**
     * A position relative to the start of the main content rather than the stream.
     * Not necessarily the same as [Position].
     */
    data class MainContentRelativePosition(val startPositionMs: Long) : StartPosition()

    data class Position(val startPositionMs: Long) : StartPosition()

    /**
     * LiveEdge reads as 0 here, the same as StartOver; use getStartPositionInMsOrNull to tell them
     * apart.
     */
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
