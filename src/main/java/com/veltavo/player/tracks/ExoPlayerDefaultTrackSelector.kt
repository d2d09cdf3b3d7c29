package com.veltavo.player.tracks

import android.content.Context
import android.util.Pair
import androidx.media3.common.TrackGroup
import androidx.media3.exoplayer.ExoPlaybackException
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.trackselection.ExoTrackSelection
import androidx.media3.exoplayer.trackselection.MappingTrackSelector

/**
 * This class customizes the track selection logic of DefaultTrackSelector class to record the audio TrackGroup
 * selected by the audio track selection in the selectedAudioTrackGroup variable.
 */
class ExoPlayerDefaultTrackSelector(context: Context, trackSelectionFactory: ExoTrackSelection.Factory) : DefaultTrackSelector(context, trackSelectionFactory) {

    /**
     * Holds the group from the most recent audio selection. It is null when no audio track was
     * selected.
     */
    var selectedAudioTrackGroup: TrackGroup? = null

    @Throws(ExoPlaybackException::class)
    public override fun selectAudioTrack(
        mappedTrackInfo: MappingTrackSelector.MappedTrackInfo,
        rendererFormatSupports: Array<Array<IntArray>>,
        rendererMixedMimeTypeAdaptationSupports: IntArray,
        params: DefaultTrackSelector.Parameters,
    ): Pair<ExoTrackSelection.Definition, Int>? {
        val pair = super.selectAudioTrack(mappedTrackInfo, rendererFormatSupports, rendererMixedMimeTypeAdaptationSupports, params)
        // This is overwritten on every selection pass, so it always reflects the latest result,
        // while the super result is returned unchanged.
        selectedAudioTrackGroup = pair?.first?.group
        return pair
    }
}
