/*
 * Builds one ExoTrackSelection per renderer definition for ExoPlayer. Null or empty definitions
 * yield null, and single-track groups get a FixedTrackSelection. Video groups get a
 * HybridTrackSelection combining adaptive and BOLA selection when the ABR config for the current
 * stream mode says HYBRID. Every other group gets an AdaptiveTrackSelection. setStreamMode should
 * be called before selections are created, because otherwise the Vod config is used.
 */
package com.veltavo.player.tracks

import androidx.media3.common.C
import androidx.media3.common.Timeline
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.trackselection.AdaptiveTrackSelection
import androidx.media3.exoplayer.trackselection.ExoTrackSelection
import androidx.media3.exoplayer.trackselection.FixedTrackSelection
import androidx.media3.exoplayer.upstream.BandwidthMeter
import com.veltavo.player.common.models.ABRType
import com.veltavo.player.common.models.StreamMode
import com.veltavo.player.featureconfig.FeatureConfigProvider
import com.veltavo.player.utils.log.PLogger

/**
 * A [ExoTrackSelection.Factory] which supports HYBRID track selection for video tracks.
 * The other tracks use ExoPlayer's default track selection.
 */
internal class TrackSelectionFactory() : ExoTrackSelection.Factory {

    /**
     * Stays null until setStreamMode is called; createTrackSelections then falls back to
     * StreamMode.Vod.
     */
    private var streamMode: StreamMode? = null

    override fun createTrackSelections(
        definitions: Array<ExoTrackSelection.Definition?>,
        bandwidthMeter: BandwidthMeter,
        mediaPeriodId: MediaSource.MediaPeriodId,
        timeline: Timeline,
    ): Array<ExoTrackSelection?> {
        // The config is read on every call, so a stream mode change applies to the next set of
        // selections.
        val abrConfig = FeatureConfigProvider.getABRConfig(streamMode ?: StreamMode.Vod)
        // The result must match definitions in length and order, since each slot answers the
        // definition at the same index. For this reason nulls are added rather than skipped.
        val trackSelections = ArrayList<ExoTrackSelection?>(definitions.size)

        for (index in definitions.indices) {
            val definition = definitions[index]
            val selection = if (definition == null) {
                PLogger.w(LOG_TAG, "Skipping definition at index $index: empty or null")
                null
            } else {
                val group = definition.group
                val tracks = definition.tracks

                when {
                    tracks.isEmpty() -> {
                        PLogger.w(LOG_TAG, "Skipping definition at index $index: empty or null")
                        null
                    }

                    // With one track there is nothing to adapt between, so the selection is fixed
                    // to tracks[0], an index into the group.
                    tracks.size == 1 -> FixedTrackSelection(group, tracks[0])

                    else -> {
                        // For video tracks, the ABR config decides which selection strategy to use.
                        val trackType = group.type
                        val isVideo = trackType == C.TRACK_TYPE_VIDEO
                        // For example, a three-track video group with abrType HYBRID gets the
                        // hybrid selection. The same group under another ABR type, or a
                        // three-track audio group, falls through to AdaptiveTrackSelection.
                        if (isVideo && abrConfig.abrType == ABRType.HYBRID) {
                            // The adaptive and BOLA delegates are built over the same group and
                            // track indices.
                            trackSelections.add(
                                HybridTrackSelection(
                                    trackGroup = definition.group,
                                    tracks = definition.tracks,
                                    type = 0,
                                    adaptiveTrackSelection = AdaptiveTrackSelection(group, tracks, bandwidthMeter),
                                    bolaTrackSelection = BolaTrackSelection(group, tracks, 0, abrConfig),
                                    abrConfig = abrConfig,
                                ),
                            )
                            // The hybrid selection was already added here. Falling through to the
                            // shared add below would insert a second entry and shift every later
                            // index.
                            continue
                        }

                        // Otherwise use ExoPlayer's default adaptive selection.
                        AdaptiveTrackSelection(group, tracks, bandwidthMeter)
                    }
                }
            }
            trackSelections.add(selection)
        }
        return trackSelections.toTypedArray()
    }

    /**
     * Takes effect at the next createTrackSelections call, which reads the ABR config for this
     * mode.
     */
    fun setStreamMode(streamMode: StreamMode) {
        this.streamMode = streamMode
    }

    companion object {
        private const val LOG_TAG = "TrackSelectionFactory"
    }
}
