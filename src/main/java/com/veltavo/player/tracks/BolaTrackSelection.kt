package com.veltavo.player.tracks

import android.os.SystemClock
import androidx.annotation.OptIn
import androidx.media3.common.C
import androidx.media3.common.TrackGroup
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.source.chunk.Chunk
import androidx.media3.exoplayer.source.chunk.MediaChunk
import androidx.media3.exoplayer.source.chunk.MediaChunkIterator
import androidx.media3.exoplayer.trackselection.BaseTrackSelection
import com.veltavo.player.extension.fromBitsPerSecToMegabitPerSec
import com.veltavo.player.extension.fromMicrosecondsToSeconds
import com.veltavo.player.extension.fromMillisecondsToSeconds
import com.veltavo.player.featureconfig.AbrConfig
import com.veltavo.player.utils.LoadControlProvider
import kotlin.math.ln

/**
 * BOLA (Buffer Occupancy Lyapunov Algorithm) track selection.
 *
 * BOLA is a buffer-based ABR algorithm that makes metric-free decisions solely from the current
 * buffer length. The control parameter V is proportional to the buffer capacity:
 *
 *   V = (bufferCapacitySec / chunkFrameDurationSec - 1) / (u_max(current) + priorityParameter)
 *
 * A larger V pushes the algorithm towards higher quality.
 *
 * The Lyapunov score for each representation is computed and the one with the highest score wins.
 * The score is: G(m) = (V * (v_m + v_p) - B / chunkFrameDurationSec) / S_m
 *   where v_m = ln(bitrate_m / bitrate_0), S_m = chunkFrameDurationSec * bitrate_m (segment size),
 *   B = available buffer stored as playout wall-clock-time (seconds).
 */
/**
 * @param abrConfig The ABR feature-config in effect. Provides the BOLA tunables:
 *   «bolaControlParameter» (V starting seed) and «bolaSegmentAbandonmentConfig» (nested segment-
 *   abandonment policy). «LoadControlProvider.maxBufferMs» is read for the upper bound of
 *   the playout buffer.
 */
class BolaTrackSelection(
    group: TrackGroup,
    tracks: IntArray,
    type: Int,
    private val abrConfig: AbrConfig,
) : BaseTrackSelection(group, tracks, type) {

    private var selectedIndex: Int = 0

    private var selectionReason: Int = C.SELECTION_REASON_UNKNOWN

    // BOLA control parameter (dynamically updated).
    private var controlParameter: Double

    // Pre-calculated v_m values: Math.log(bitrate_m / bitrate_0).
    private val formatLogarithmicUtilityScores: List<Double?>?

    // Tracks the chunk currently downloading so we can reset timing when it changes.
    private var currentLoadingChunk: Chunk? = null

    // Wall-clock time (SystemClock.elapsedRealtime) when currentLoadingChunk started loading.
    private var loadingChunkStartTimeMs: Long = 0L

    // -1 = no pending re-selection; otherwise the track index BOLA wants to switch to.
    // Set in shouldCancelChunkLoad, consumed in the next updateSelectedTrack call.
    private var cancelledChunkOptimalIndex: Int = -1

    override fun getSelectedIndex(): Int = selectedIndex

    override fun getSelectionReason(): Int = selectionReason

    override fun getSelectionData(): Any? = null

    override fun onRebuffer() = Unit

    override fun onDiscontinuity() = Unit

    /**
     * Working out how much data has been buffered. extrapolating the segment
     * download progress to get the current buffer level, check if it's ok based on BOLA's optimal size
     */
    @OptIn(UnstableApi::class)
    override fun shouldCancelChunkLoad(
        playbackPositionUs: Long,
        loadingChunk: Chunk,
        queue: MutableList<out MediaChunk>,
    ): Boolean {
        // A new chunk object restarts the abandonment timer, so cancelThresholdMs is measured per
        // chunk and not from the first call.
        if (loadingChunk !== currentLoadingChunk) {
            currentLoadingChunk = loadingChunk
            loadingChunkStartTimeMs = SystemClock.elapsedRealtime()
        }
        // Abandonment is only considered once the current chunk has been loading longer than the
        // configured threshold.
        if (!shouldStartSegmentAbandonment()) return false

        val nowMs = SystemClock.elapsedRealtime()
        val segmentDurationUs = loadingChunk.endTimeUs - loadingChunk.startTimeUs
        // A zero-length chunk or an unset selection gives no segment size to compare against, so
        // the load continues.
        if (segmentDurationUs == 0L || selectedIndex == -1) return false
        val plannedTrack = selectedIndex

        val segmentDurationSec = segmentDurationUs.fromMicrosecondsToSeconds()
        val segmentSizeMb =
            segmentDurationSec * plannedTrack
                .let(::getFormat)
                .bitrate.fromBitsPerSecToMegabitPerSec()
        // One byte is 8e-6 megabits, e.g. 1,250,000 bytes loaded is 10 Mb.
        val downloadedMb = loadingChunk.bytesLoaded() * BYTES_TO_MEGABITS_CONVERSION
        val remainingSizeMb = segmentSizeMb - downloadedMb

        val segmentAbandonmentConfig = abrConfig.bolaSegmentAbandonmentConfig
        // Once enough of the segment has arrived, it is always finished. Example: 4 s at 5 Mbps is
        // 20 Mb, and with the 0.5 default, 10 Mb downloaded stops the check.
        if (downloadedMb >= segmentSizeMb * (segmentAbandonmentConfig?.minCompletionFraction ?: DEFAULT_MIN_COMPLETION_FRACTION)) return false

        val availableBufferSec = getAvailableBufferDurationSecFromQueue(queue, segmentDurationUs, playbackPositionUs)

        // The planned track is scored on what is left to download, while each alternative is
        // scored on its full segment size.
        val plannedScore = getLyapunovScore(plannedTrack, availableBufferSec, segmentDurationSec, remainingSizeMb)
        var bestAbandonTrackIndex = -1
        // Media3 orders formats by decreasing bitrate, so indices after plannedTrack are
        // lower-bitrate tracks. The loop keeps the last non-excluded one that beats the planned
        // score.
        formatLogarithmicUtilityScores?.forEachIndexed { index, _ ->
            if (index > plannedTrack) {
                val sMbForIndex = segmentDurationSec * getFormat(index).bitrate.fromBitsPerSecToMegabitPerSec()
                val scoreAtIndex = getLyapunovScore(index, availableBufferSec, segmentDurationSec, sMbForIndex)
                if (scoreAtIndex > plannedScore && !isTrackExcluded(index, nowMs)) {
                    bestAbandonTrackIndex = index
                }
            }
        }

        return if (bestAbandonTrackIndex != -1) {
            // The next updateSelectedTrack call switches to this index.
            cancelledChunkOptimalIndex = bestAbandonTrackIndex
            true
        } else {
            false
        }
    }

    /**
     * Int.MIN_VALUE + 1 is Media3's C.RATE_UNSET_INT, meaning no bandwidth estimate, because BOLA
     * uses none.
     */
    override fun getLatestBitrateEstimate(): Long = (Int.MIN_VALUE + 1).toLong()

    /**
     * The object calculates BOLA Lyapunov scores from the buffered media and chooses between
     * media formats based on those scores.
     *
     * Metric-free: uses buffer duration as the sole signal for quality decisions.
     */
    @OptIn(UnstableApi::class)
    override fun updateSelectedTrack(
        playbackPositionUs: Long,
        bufferedDurationUs: Long,
        availableDurationUs: Long,
        queue: List<MediaChunk>,
        mediaChunkIterators: Array<MediaChunkIterator>,
    ) {
        val nowMs = SystemClock.elapsedRealtime()
        // A pending abandonment choice wins over scoring and is cleared after one use.
        if (cancelledChunkOptimalIndex != -1) {
            selectedIndex = cancelledChunkOptimalIndex
            selectionReason = C.SELECTION_REASON_ADAPTIVE
            resetCancelledChunkState()
            return
        }

        // First decision: always select lowest quality.
        if (selectionReason == C.SELECTION_REASON_UNKNOWN) {
            selectionReason = C.SELECTION_REASON_INITIAL
            // Index length - 1 is the lowest bitrate because formats are ordered highest first.
            selectedIndex = length - 1
            return
        }

        val nextChunkDurationUs = getNextChunkDurationUs(mediaChunkIterators, queue)

        // If chunk duration is unknown, use lowest quality.
        if (nextChunkDurationUs == C.TIME_UNSET) {
            // selectionReason is left unchanged here.
            selectedIndex = length - 1
            return
        }

        val nextChunkDurationSec = nextChunkDurationUs.fromMicrosecondsToSeconds()
        val maxBufferDurationSec = LoadControlProvider.maxBufferMs.fromMillisecondsToSeconds()

        // formatLogarithmicUtilityScores[0] is ln(1) = 0, so V = (maxBuffer / chunk - 1) / 5.
        // Example: a 50 s buffer with 4 s chunks gives (12.5 - 1) / 5 = 2.3.
        updateControlParameterIfRequired(
            formatLogarithmicUtilityScores?.get(0),
            maxBufferDurationSec,
            nextChunkDurationSec,
        )

        var bestIndex = C.INDEX_UNSET
        var bestScore = Double.NEGATIVE_INFINITY

        formatLogarithmicUtilityScores?.forEachIndexed { index, _ ->
            val candidateSizeMb =
                nextChunkDurationSec * getFormat(index).bitrate.fromBitsPerSecToMegabitPerSec()
            val lyapunovScore =
                getLyapunovScore(
                    index,
                    bufferedDurationUs.fromMicrosecondsToSeconds(),
                    nextChunkDurationSec,
                    candidateSizeMb,
                )

            // The strict comparison lets the earlier, higher-bitrate index win ties.
            if (lyapunovScore > bestScore && !isTrackExcluded(index, nowMs)) {
                bestScore = lyapunovScore
                bestIndex = index
            }
        }

        // The reason becomes ADAPTIVE only on an actual change, so a repeat pick keeps INITIAL.
        if (bestIndex != C.INDEX_UNSET && bestIndex != selectedIndex) {
            selectionReason = C.SELECTION_REASON_ADAPTIVE
        }

        // With no utilities, or with every track excluded, the choice falls back to the lowest
        // bitrate.
        selectedIndex = if (bestIndex == C.INDEX_UNSET) length - 1 else bestIndex
    }

    /**
     * Calculates the Lyapunov score for the given track index using the BOLA formula:
     * G(m) = (V * (v_m + PRIORITY_PARAMETER_AND_CHUNK_DURATION_PRODUCT) - B / chunkDurationSec) / S_m
     * where chunk sizes are in Megabits and buffer levels in seconds.
     */
    private fun getLyapunovScore(
        index: Int,
        availableBufferDurationSec: Double,
        chunkDurationSec: Double,
        chunkSizeMb: Double,
    ): Double {
        // Invalid inputs score negative infinity so the track can never be chosen. A track with
        // unknown bitrate has a null utility and scores the same way.
        return if (chunkDurationSec <= 0.0 || availableBufferDurationSec < 0.0) {
            Double.NEGATIVE_INFINITY
        } else {
            formatLogarithmicUtilityScores
                ?.get(index)
                ?.let { v_m ->
                    ((controlParameter * (v_m + PRIORITY_PARAMETER_AND_CHUNK_DURATION_PRODUCT)) -
                        (availableBufferDurationSec / chunkDurationSec)) / chunkSizeMb
                } ?: Double.NEGATIVE_INFINITY
        }
    }

    /**
     * Returns the duration of the next chunk, from one of the media chunk iterators (preferred),
     * or using the duration of the last chunk in the queue.
     * The chunk iterator preferred is the one of the currently selected track.
     */
    private fun getNextChunkDurationUs(mediaChunkIterators: Array<MediaChunkIterator>, queue: List<MediaChunk>): Long {
        // next() moves the iterator onto the following chunk. The selected track's iterator is
        // tried first, and the size check keeps the index in range.
        if (selectedIndex < mediaChunkIterators.size && mediaChunkIterators[selectedIndex].next()) {
            return mediaChunkIterators[selectedIndex].let { it.chunkEndTimeUs - it.chunkStartTimeUs }
        } else {
            for (chunkIterator in mediaChunkIterators) {
                if (chunkIterator.next()) {
                    return chunkIterator.let { it.chunkEndTimeUs - it.chunkStartTimeUs }
                }
            }
        }
        // Returns C.TIME_UNSET for an empty queue or for unset chunk times.
        return queue.getLastChunkDurationUs()
    }

    private fun getAvailableBufferDurationSecFromQueue(
        queue: MutableList<out MediaChunk>,
        segmentDurationUs: Long,
        playbackPositionUs: Long,
    ): Double {
        // Example: the last chunk ends at 12 s, the segment is 4 s and the playhead is at 5 s,
        // giving 3 s. An empty queue clamps to 0.
        val lastChunkEndTimeUs = queue.lastOrNull()?.endTimeUs ?: 0L
        val dataEndUs = lastChunkEndTimeUs - segmentDurationUs
        val aheadOfPlayheadUs = dataEndUs - playbackPositionUs
        return aheadOfPlayheadUs.fromMicrosecondsToSeconds().coerceAtLeast(0.0)
    }

    /**
     * Computes the duration of the last chunk in the specified queue.
     */
    private fun List<MediaChunk>.getLastChunkDurationUs(): Long {
        return when {
            isNotEmpty() -> last().let { lastChunk ->
                when {
                    lastChunk.startTimeUs != C.TIME_UNSET && lastChunk.endTimeUs != C.TIME_UNSET -> {
                        lastChunk.endTimeUs - lastChunk.startTimeUs
                    }

                    else -> C.TIME_UNSET
                }
            }

            else -> C.TIME_UNSET
        }
    }

    private fun shouldStartSegmentAbandonment(): Boolean {
        // With no config, or with the feature disabled, chunks are never abandoned.
        val segmentAbandonmentConfig = abrConfig.bolaSegmentAbandonmentConfig ?: return false
        if (!segmentAbandonmentConfig.isEnabled) return false
        val loadingTimeMs = SystemClock.elapsedRealtime() - loadingChunkStartTimeMs
        return loadingTimeMs > segmentAbandonmentConfig.cancelThresholdMs
    }

    /**
     *  The BOLA control parameter V is only recalculated while it still holds the default value
     */
    private fun updateControlParameterIfRequired(
        v_1: Double?,
        maximumArtificialBufferSec: Double,
        segmentFrameDuration: Double,
    ) {
        // Only a V still at the default is derived. A non-default seed from abrConfig, or a value
        // already computed, stays fixed.
        if (controlParameter == DEFAULT_CONTROL_PARAMETER) {
            controlParameter = if (segmentFrameDuration > 0 && v_1 != null) {
                (maximumArtificialBufferSec / segmentFrameDuration - 1) / (v_1 + PRIORITY_PARAMETER_AND_CHUNK_DURATION_PRODUCT)
            } else {
                DEFAULT_CONTROL_PARAMETER
            }
        }
    }

    private fun resetCancelledChunkState() {
        cancelledChunkOptimalIndex = -1
    }

    init {
        controlParameter = abrConfig.bolaControlParameter ?: DEFAULT_CONTROL_PARAMETER
        cancelledChunkOptimalIndex = -1

        // Utilities: the natural log of (bitrate / first track's bitrate). v = [0, ln(b1/b0), ln(b2/b0), ln(b3/b0), ...]
        val bitrateList: List<Int?> = (0 until length).map { i ->
            getFormat(i).bitrate.let { if (it > 0) it else null }
        }
        // If the first track's bitrate is unknown, or the list is empty, the utilities are null
        // and every score becomes negative infinity.
        formatLogarithmicUtilityScores = bitrateList.firstOrNull()?.let { bmin ->
            bitrateList.map { bi -> bi?.let { ln(it.toDouble() / bmin.toDouble()) } }
        }
    }

    companion object {
        private const val DEFAULT_MIN_COMPLETION_FRACTION = 0.5F
        private const val PRIORITY_PARAMETER_AND_CHUNK_DURATION_PRODUCT = 5.0

        // Megabits per byte conversion.
        private const val BYTES_TO_MEGABITS_CONVERSION = 8e-6

        private const val DEFAULT_CONTROL_PARAMETER = 0.93
    }
}
