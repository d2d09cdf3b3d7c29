package com.veltavo.adtech.sdk.nielsen.dcr.plugin

import com.veltavo.adtech.common.extensions.orNullIfBlank
import com.veltavo.adtech.sdk.nielsen.dcr.domain.NielsenVideoMetadata
import com.veltavo.adtech.sdk.nielsen.dcr.domain.NielsenVideoMetadata.VideoPackage
import com.veltavo.adtech.sdk.nielsen.dcr.domain.NielsenVideoMetadata.VideoType
import com.veltavo.adtech.sdk.nielsen.dcr.domain.roundToWholeSeconds
import com.veltavo.adtech.sdk.nielsen.dcr.domain.toWholeSeconds
import com.veltavo.adtech.sdk.nielsen.dcr.plugin.NielsenPluginEvent.EventType.PAUSE
import com.veltavo.adtech.sdk.nielsen.dcr.plugin.NielsenPluginEvent.EventType.RESUME
import com.veltavo.adtech.sdk.nielsen.dcr.plugin.NielsenPluginEvent.EventType.SEEK_END
import com.veltavo.adtech.sdk.nielsen.dcr.plugin.NielsenPluginEvent.EventType.SEEK_START
import com.veltavo.adtech.sdk.nielsen.dcr.plugin.NielsenPluginEvent.EventType.STREAM_COMPLETE
import com.veltavo.adtech.sdk.playerservices.getAiringEndTimeMs
import com.veltavo.adtech.sdk.playerservices.getAiringStartTimeMs
import com.veltavo.adtech.sdk.playerservices.getAirDate
import com.veltavo.adtech.sdk.playerservices.getAnalyticsId
import com.veltavo.adtech.sdk.playerservices.getChannelAlternateId
import com.veltavo.adtech.sdk.playerservices.getChannelAnalyticsId
import com.veltavo.adtech.sdk.playerservices.getContentPosition
import com.veltavo.adtech.sdk.playerservices.getDelineationId
import com.veltavo.adtech.sdk.playerservices.getProgramEndTimeMs
import com.veltavo.adtech.sdk.playerservices.getProgramStartTimeMs
import com.veltavo.adtech.sdk.playerservices.getStreamPosition
import com.veltavo.adtech.sdk.playerservices.getVideoPackages
import com.veltavo.adtech.sdk.playerservices.getVideoType
import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes.StreamingManifestType
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.StreamMode
import com.veltavo.player.common.models.timeline.ChapterRange
import com.ralranex.adtech.common.Duration
import com.ralranex.adtech.common.Position
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlin.random.Random

/**
 * distinctUntilChanged compares each event with the last emitted one, not the last received one,
 * so a run of filtered events cannot let a later duplicate through.
 */
internal fun Flow<NielsenPluginEvent>.deduplicateEvents(streamMode: StreamMode): Flow<NielsenPluginEvent> =
    distinctUntilChanged { previousEvent, event ->
        val previousPlayhead = getNielsenPlayheadPosition(streamMode, previousEvent)
        val playhead = getNielsenPlayheadPosition(streamMode, event)
        val playheadDidNotChange = playhead == previousPlayhead
        when {
            // Checked first so a STREAM_COMPLETE is never dropped, even after another
            // STREAM_COMPLETE or at an unchanged playhead.
            event.type == STREAM_COMPLETE -> {
                // Always pass through STREAM_COMPLETE events.
                false
            }
            previousEvent.type == event.type &&
                event.type in NielsenPluginEvent.DEDUPLICATE_EVENTS -> {
                // Filter adjacent duplicate events that are in the set of events to deduplicate.
                true
            }
            // A PAUSE→RESUME or SEEK_START→SEEK_END pair at the same playhead is kept. Two
            // destination events at the same playhead are dropped even if they form such a pair.
            playheadDidNotChange -> {
                // Filter if playhead did not change, unless the pair is an allowed pair;
                // pairs of destination events are always filtered.
                isDestinationPair(previousEvent, event) || !isAllowedSamePlayheadPair(previousEvent, event)
            }
            else -> {
                false
            }
        }
    }

fun getNielsenPlayheadPosition(streamMode: StreamMode, nielsenPluginEvent: NielsenPluginEvent): Position {
    val playheadData = nielsenPluginEvent.playheadData
    val currentRange = nielsenPluginEvent.currentRange
    val isStreamComplete = nielsenPluginEvent.type == STREAM_COMPLETE
    return if (streamMode.isLiveContent) {
        // Live playhead comes from the PDT data, so on live streams equal positions reflect equal
        // PDT values.
        Position(playheadData.pdtData)
    } else if (currentRange is ChapterRange || isStreamComplete) {
        // STREAM_COMPLETE uses content position even outside a chapter range, so its playhead does
        // not depend on the current range.
        getContentPosition(playheadData).toWholeSeconds()
    } else {
        // On-demand, outside a chapter: the playhead is relative to the current range's start,
        // clamped at zero. For example, a stream position of 95,400 ms in a range starting at
        // 90,000 ms gives 5,400 ms, which rounds to about 5 s. A position before the range start
        // gives 0.
        getStreamPosition(playheadData).let { position ->
            val rangeDuration = Position(currentRange.startTimeMs) - Position(0)
            val rangedPosition = position - rangeDuration
            rangedPosition.coerceAtLeast(Position(0)).roundToWholeSeconds()
        }
    }
}

/**
 * Constructs a GUID as required by Nielsen.
 *
 * @param currentTimestampMs The current timestamp in milliseconds.
 * @param length The length of the random string to be generated as part of the GUID.
 * @return A String representing the GUID.
 */
fun buildNielsenGUID(currentTimestampMs: Long, length: Int = 29): String {
    // Pool of 62 characters. The GUID is `length` random characters followed by the timestamp
    // converted by toWholeSeconds.
    val charPool: List<Char> = ('0'..'9') + ('A'..'Z') + ('a'..'z')
    val randomString = (1..length)
        .map { Random.nextInt(charPool.size).let { index -> charPool[index] } }
        .joinToString("")
    return "$randomString${currentTimestampMs.toWholeSeconds()}"
}

val StreamMode.streamingManifestType: StreamingManifestType
    get() = if (isLiveContent) {
        StreamingManifestType.DYNAMIC
    } else {
        StreamingManifestType.STATIC
    }

private fun isAllowedSamePlayheadPair(
    previousEvent: NielsenPluginEvent,
    event: NielsenPluginEvent,
): Boolean =
    previousEvent.type == PAUSE && event.type == RESUME ||
        previousEvent.type == SEEK_START && event.type == SEEK_END

private fun isDestinationPair(
    previousEvent: NielsenPluginEvent,
    event: NielsenPluginEvent,
) = previousEvent.type in NielsenPluginEvent.DESTINATION_EVENTS &&
    event.type in NielsenPluginEvent.DESTINATION_EVENTS

/**
 * Matching is case-insensitive only because enum names are compared with the uppercased input.
 * Unknown names become OTHER.
 */
private fun mapVideoPackage(packageType: String): VideoPackage =
    VideoPackage.entries.find { it.name == packageType.uppercase() }
        ?: VideoPackage.OTHER

/**
 * Unknown video types become null rather than a default.
 */
private fun mapVideoType(videoType: String): VideoType? =
    VideoType.entries.find { it.name == videoType.uppercase() }

// Drops events while paused or seeking; pause, resume, seek and stream-complete events are handled separately.
internal fun Flow<NielsenPluginEvent>.suppressEventsWhenNotPlaying(): Flow<NielsenPluginEvent> = flow {
    var isPaused = false
    var isSeeking = false

    collect { event ->
        when (event.type) {
            STREAM_COMPLETE -> {
                emit(event)
                return@collect
            }
            PAUSE -> {
                isPaused = true
                emit(event)
                return@collect
            }
            RESUME -> {
                isPaused = false
                emit(event)
                return@collect
            }
            // Seeking state is tracked even while paused, so other events stay suppressed after
            // RESUME until SEEK_END arrives. The seek events themselves are not emitted while
            // paused.
            SEEK_START -> {
                isSeeking = true
                if (isPaused) {
                    return@collect
                } else {
                    emit(event)
                    return@collect
                }
            }
            SEEK_END -> {
                isSeeking = false
                if (isPaused) {
                    return@collect
                } else {
                    emit(event)
                    return@collect
                }
            }
            else -> {
                // Every event type not listed above is dropped while paused or seeking.
                if (!isPaused && !isSeeking) {
                    emit(event)
                }
                return@collect
            }
        }
    }
}

private fun ContentMetadata.toNielsenVideoMetadata(
    streamMode: StreamMode,
    playbackId: String,
    totalContentDuration: Duration,
): NielsenVideoMetadata = NielsenVideoMetadata(
    streamMode,
    playbackId,
    id,
    getAnalyticsId(),
    getChannelAnalyticsId(),
    getDelineationId(),
    getChannelAlternateId(),
    title.orNullIfBlank(),
    subtitle.orNullIfBlank(),
    (getAiringStartTimeMs() ?: getProgramStartTimeMs())?.let { Position(it.toLong()) },
    (getAiringEndTimeMs() ?: getProgramEndTimeMs())?.let { Position(it.toLong()) },
    getAirDate(),
    getVideoType()?.let { mapVideoType(it) },
    getVideoPackages()?.map { mapVideoPackage(it) } ?: emptyList(),
    playbackType,
    totalContentDuration,
)
