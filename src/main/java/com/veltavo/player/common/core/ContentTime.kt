package com.veltavo.player.common.core

import kotlinx.serialization.Serializable
import kotlin.jvm.JvmInline

/**
 * Represents a time without a specific reference point
 * ContentTime(30) indicates the content is 30ms in, not that the time is 30ms
 */
@Serializable
@JvmInline
value class ContentTime(val timeMs: Long) : Comparable<ContentTime> {
    /**
     * Seconds are turned into ms and cut toward zero, so 2.5 gives 2500 and 0.0019 gives 1.
     */
    constructor(seconds: Double) : this((seconds * 1000).toLong())

    operator fun plus(durationMs: Duration) = ContentTime(timeMs = timeMs + durationMs.durationMs)

    operator fun minus(other: Duration) = ContentTime(timeMs = timeMs - other.durationMs)

    /**
     * The result is negative when other is later, for example 1000 minus 3000 gives -2000 ms.
     */
    operator fun minus(other: ContentTime) = Duration(durationMs = timeMs - other.timeMs)

    override fun compareTo(other: ContentTime): Int = timeMs.compareTo(other.timeMs)

    /** The same as [timeMs]. */
    val value: Long get() = timeMs
}
