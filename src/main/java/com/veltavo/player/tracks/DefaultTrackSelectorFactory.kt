/*
 * Builds the player's track selector around the given track-selection factory, limiting video
 * choices to the physical display size.
 */
package com.veltavo.player.tracks

import android.content.Context
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import com.veltavo.player.extension.isTelevision
import com.veltavo.player.utils.DeviceSizeUtil
import com.veltavo.player.utils.log.PLogger

@UnstableApi
internal object DefaultTrackSelectorFactory {
    fun newDefaultTrackSelector(context: Context, trackSelectionFactory: TrackSelectionFactory): ExoPlayerDefaultTrackSelector {
        val screenSize = DeviceSizeUtil.getPhysicalDisplaySize(context)

        val trackSelectorParameters: DefaultTrackSelector.Parameters.Builder = with(DefaultTrackSelector.Parameters.Builder()) {
            // Televisions keep a fixed orientation, so only other devices let width and height
            // swap when tracks are matched to the viewport.
            val viewPortOrientationMayChange = !context.isTelevision()
            setViewportSize(screenSize.x, screenSize.y, viewPortOrientationMayChange)
        }

        PLogger.d("4K- Track selector viewport size ${screenSize.x}, ${screenSize.y}")
        return ExoPlayerDefaultTrackSelector(context, trackSelectionFactory).apply {
            // Parameters are set before the selector is returned, so its first selection already
            // uses this viewport.
            setParameters(trackSelectorParameters)
        }
    }
}
