/*
 * Combines an adaptive selection and a BOLA selection over the same track group, reporting the
 * choice of whichever is active. It starts on the adaptive one and switches to BOLA once the
 * buffer limit is large enough and BOLA's pick is not below the adaptive pick. After that it stays
 * on BOLA until a discontinuity resets it. Enable, disable and speed changes reach both; the
 * index, reason, data and chunk-cancel decisions come from the active one only.
 */
package com.veltavo.player.tracks

import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.trackselection.AdaptiveTrackSelection
import androidx.media3.exoplayer.trackselection.BaseTrackSelection

import com.veltavo.player.featureconfig.AbrConfig
import com.veltavo.player.utils.LoadControlProvider
import com.veltavo.player.utils.log.PLogger

import androidx.media3.exoplayer.source.chunk.Chunk
import androidx.media3.exoplayer.source.chunk.MediaChunk
import androidx.media3.exoplayer.source.chunk.MediaChunkIterator

import androidx.media3.common.TrackGroup

@OptIn(UnstableApi::class)
class HybridTrackSelection(
    trackGroup: TrackGroup,
    tracks: IntArray,
    type: Int,
    private val adaptiveTrackSelection: AdaptiveTrackSelection,
    private val bolaTrackSelection: BolaTrackSelection,
    private val abrConfig: AbrConfig
) : BaseTrackSelection(trackGroup, tracks, type) {

    companion object {
        private const val LOG_TAG = "HybridTrackSelection"
        /**
         * Used when the config leaves the minimum unset; 30000 ms is 30 seconds.
         */
        private const val DEFAULT_MIN_BUFFER_CAPACITY_MS = 30000L
    }

    private var activeTrackSelection: BaseTrackSelection = adaptiveTrackSelection

    /**
     * True when the buffer can hold enough media for BOLA and BOLA's choice is not
     * below the adaptive one (or BOLA picked the first track).
     */
    private fun isPrimed(): Boolean {
        val minBufferCapacityMs =
            abrConfig.bolaMinBufferCapacityMs ?: DEFAULT_MIN_BUFFER_CAPACITY_MS

        // Example: a 20000 ms maximum buffer against the 30000 ms default returns false whatever
        // the bitrates.
        if (LoadControlProvider.maxBufferMs < minBufferCapacityMs) {
            return false
        }

        // Both indices are looked up through this selection's getFormat. Example: BOLA at 2 Mbps
        // against adaptive at 3 Mbps gives false unless BOLA's index is 0.
        return getFormat(bolaTrackSelection.selectedIndex).bitrate >=
            getFormat(adaptiveTrackSelection.selectedIndex).bitrate ||
            bolaTrackSelection.selectedIndex == 0
    }

    override fun onPlaybackSpeed(playbackSpeed: Float) {
        adaptiveTrackSelection.onPlaybackSpeed(playbackSpeed)
        bolaTrackSelection.onPlaybackSpeed(playbackSpeed)
    }

    override fun onRebuffer() {
        // Intentionally ignored.
    }

    override fun getLatestBitrateEstimate(): Long {
        // A fixed value; neither sub-selection's estimate is consulted.
        return -2147483647L
    }

    override fun onDiscontinuity() {
        // Fall back to adaptive selection after a discontinuity.
        activeTrackSelection = adaptiveTrackSelection
    }

    override fun shouldCancelChunkLoad(
        playbackPositionUs: Long,
        loadingChunk: Chunk,
        queue: List<MediaChunk>
    ) = activeTrackSelection.shouldCancelChunkLoad(playbackPositionUs, loadingChunk, queue)

    override fun updateSelectedTrack(
        playbackPositionUs: Long,
        bufferedDurationUs: Long,
        availableDurationUs: Long,
        queue: List<MediaChunk>,
        mediaChunkIterators: Array<MediaChunkIterator>
    ) {
        // BOLA is updated on every call, even while the adaptive selection is active, so its
        // selectedIndex is current when isPrimed compares it.
        bolaTrackSelection.updateSelectedTrack(
            playbackPositionUs, bufferedDurationUs, availableDurationUs, queue, mediaChunkIterators
        )

        // Once BOLA is active, the adaptive selection is not updated and priming is not rechecked;
        // only onDiscontinuity switches back.
        if (activeTrackSelection == bolaTrackSelection) {
            PLogger.i(
                LOG_TAG,
                "Buffer is primed. Using bolaTrackSelection.selectedIndex = ${bolaTrackSelection.selectedIndex}"
            )
            return
        }

        adaptiveTrackSelection.updateSelectedTrack(
            playbackPositionUs, bufferedDurationUs, availableDurationUs, queue, mediaChunkIterators
        )

        // Evaluated after both updates, so the comparison uses this round's picks.
        if (isPrimed()) {
            PLogger.i(
                LOG_TAG,
                "Buffer is primed. Using bolaTrackSelection.selectedIndex = ${bolaTrackSelection.selectedIndex}"
            )
            activeTrackSelection = bolaTrackSelection
        } else {
            PLogger.i(
                LOG_TAG,
                "Buffer is not primed. Using adaptiveTrackSelection.selectedIndex = ${adaptiveTrackSelection.selectedIndex}"
            )
            activeTrackSelection = adaptiveTrackSelection
        }
    }

    override fun enable() {
        // The wrapper is enabled first, then both sub-selections, so either can become active
        // without a separate enable.
        super.enable()
        bolaTrackSelection.enable()
        adaptiveTrackSelection.enable()
    }

    override fun disable() {
        super.disable()
        bolaTrackSelection.disable()
        adaptiveTrackSelection.disable()
    }

    /**
     * Follows the active selection, so the reported index can jump when the switch to BOLA
     * happens.
     */
    override fun getSelectedIndex(): Int = activeTrackSelection.selectedIndex

    override fun getSelectionReason(): Int = activeTrackSelection.selectionReason

    override fun getSelectionData(): Any? = activeTrackSelection.selectionData
}
