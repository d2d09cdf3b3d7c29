package com.veltavo.player.utils

import com.veltavo.player.common.models.ContentMetadata

import kotlin.ranges.LongRange

/**
 * A utility object for handling time-related operations within the player.
 */
object PlayerTimeUtilities {

    /**
     * Calculates the stream seekable range in UTC milliseconds, limiting it to the specified range.
     *
     * @param windowStartMs The start timestamp of the window in milliseconds.
     * @param windowEndMs The end timestamp of the window in milliseconds.
     * @param rangeStartMs The optional start timestamp of the specific range in milliseconds.
     * @param rangeEndMs The optional end timestamp of the specific range in milliseconds.
     * @return The calculated seekable range.
     */
    fun getStreamSeekableRangeInUtcMs(
        windowStartMs: Long,
        windowEndMs: Long,
        rangeStartMs: Long? = null,
        rangeEndMs: Long? = null,
    ): LongRange {
        // Modify the start of the window only when rangeStartMs is set.
        val seekableWindowStartMs = windowStartMs.coerceAtLeast(rangeStartMs ?: 0)
        // Modify the end of the window only when rangeEndMs is set.
        val seekableWindowEndMs = windowEndMs.coerceAtMost(rangeEndMs ?: Long.MAX_VALUE)
        // Example: window 1000..9000 with rangeStartMs 2000 and no rangeEndMs gives 2000..9000.
        // The range only narrows the window. Even with rangeStartMs null the start coerces to at
        // least 0, so a negative windowStartMs comes back as 0. A range starting after windowEndMs
        // gives a start greater than the end.
        return LongRange(seekableWindowStartMs, seekableWindowEndMs)
    }

    /**
     * Calculates the seekable range relative to [offsetMs], with its end limited to [limitMs].
     */
    fun getStreamSeekableRangeRelativeToScheduledStart(
        windowStartMs: Long,
        windowEndMs: Long,
        offsetMs: Long = 0L,
        limitMs: Long = Long.MAX_VALUE,
    ): LongRange {
        // Clamping to offsetMs before subtracting keeps the start at 0 or above: window 500..10000
        // with offset 1000 gives start 0.
        val adjustedWindowStartMs = windowStartMs.coerceAtLeast(offsetMs) - offsetMs
        // The end is clamped to limitMs, then shifted, but not floored at 0: with limit 8000 the
        // example ends at 7000, and a window ending before offsetMs gives a negative end.
        val adjustedWindowEndMs = windowEndMs.coerceAtMost(limitMs) - offsetMs
        // With the defaults, offset 0 and no limit, a non-negative window comes back unchanged,
        // while a negative start becomes 0.
        return LongRange(adjustedWindowStartMs, adjustedWindowEndMs)
    }

    /**
     * Converts a relative position to a stream position.
     *
     * @param relativePositionMs The position relative to the start of the stream in milliseconds.
     * @param scheduledUtcStartTimeMs The scheduled UTC start time in milliseconds.
     * @param manifestUtcStartTimeMs The manifest UTC start time in milliseconds.
     * @return The adjusted stream position in milliseconds.
     */
    fun convertRelativePositionToStreamPosition(
        relativePositionMs: Long,
        scheduledUtcStartTimeMs: Long,
        manifestUtcStartTimeMs: Long,
    ): Long = scheduledUtcStartTimeMs + relativePositionMs - manifestUtcStartTimeMs

    /**
     * Converts a relative position to a UTC position.
     *
     * @param relativePositionMs The position relative to the start of the stream in milliseconds.
     * @param windowStartTimeInUtc The start time of the window in UTC milliseconds.
     * @return The position in UTC milliseconds.
     */
    fun convertRelativePositionToUtcPosition(
        relativePositionMs: Long,
        windowStartTimeInUtc: Long,
    ): Long = relativePositionMs + windowStartTimeInUtc

    /**
     * Converts a UTC position to a relative position.
     *
     * @param utcPosition The position in UTC milliseconds.
     * @param windowStartTimeInUtc The start time of the window in UTC milliseconds.
     * @return The relative position in milliseconds.
     */
    fun convertUtcPositionToRelativePosition(
        utcPosition: Long,
        windowStartTimeInUtc: Long,
    ): Long = utcPosition - windowStartTimeInUtc

    /**
     * Retrieves the program's end time from the content metadata.
     *
     * @param contentMetadata The content metadata.
     * @return The program's end time in milliseconds, or null if not available.
     */
    fun getProgramEndTime(contentMetadata: ContentMetadata?): Long? =
        getRequestedProgramTime(contentMetadata, "AIRING_END_TIME_MS") ?: getRequestedProgramTime(contentMetadata, "PROGRAM_END_TIME_MS")

    /**
     * Retrieves the program's start time from the content metadata.
     *
     * @param contentMetadata The content metadata.
     * @return The program's start time in milliseconds, or null if not available.
     */
    fun getProgramStartTime(contentMetadata: ContentMetadata?): Long? =
        getRequestedProgramTime(contentMetadata, "AIRING_START_TIME_MS")
            ?: getRequestedProgramTime(contentMetadata, "PROGRAM_START_TIME_MS")

    /**
     * Retrieves a requested program time from the content metadata.
     *
     * @param contentMetadata The content metadata.
     * @param programTime The program time to retrieve.
     * @return The program time in milliseconds, or null if not available.
     */
    fun getRequestedProgramTime(contentMetadata: ContentMetadata?, programTime: String): Long? =
        contentMetadata?.extras?.get(programTime) as? Long
}
