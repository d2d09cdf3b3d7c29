package com.ralranex.player.overlay.beam.playerdebug

import androidx.lifecycle.LiveData
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.DynamicRangeType
import com.veltavo.player.common.models.PlayheadData
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.tracks.Track
import com.veltavo.player.ui.common.ui.Size
import com.ralranex.player.overlay.beam.playerdebug.instrumentation.InstrumentationItemAdapter

/**
 * PlayerDebugOverlayContract defines the View, ViewModel and DataBindings interfaces for
 * PlayerDebugOverlay implementation
 */
internal class PlayerDebugOverlayContract {
    /**
     * View is responsible for displaying the player debug ui overlay and handling user interactions with the displayed ui.
     */
    interface View {
        /**
         * Perform initialization of the view.
         *
         * @param dataBindings the view's data bindings whose updates the view observes and updates the ui accordingly.
         * @param viewActionsDelegate the view's actions that are implemented elsewhere and called by the view.
         */
        fun initPlayerDebugOverlayView(
            dataBindings: PlayerDebugOverlayContract.DataBindings,
            viewActionsDelegate: PlayerDebugOverlayContract.ViewActionDelegate
        )
    }

    /**
     * DataBindings represent the data bindings that are used to update the ui displayed in the corresponding view.
     *
     * Feel free to extend or modify the interface by adding and removing the [View] LiveData depending on the
     * needs of your desired PlayerDebugOverlay implementation.
     */
    interface DataBindings {
        /**
         * Only playbackSessionId and instrumentationItemAdapter are non-nullable. Every other
         * binding may emit null, and the view must render that case.
         */
        val playbackSessionId: LiveData<String>
        val streamInfo: LiveData<StreamInfo?>
        val contentMetadata: LiveData<ContentMetadata?>
        val videoResolution: LiveData<Size?>
        val videoDynamicRange: LiveData<DynamicRangeType?>
        val videoFrameRate: LiveData<Float?>
        val videoBitrate: LiveData<Int?>
        val videoCodec: LiveData<String?>
        val audioBitrate: LiveData<Int?>
        val audioCodec: LiveData<String?>
        /**
         * This is kept separate from videoResolution. The view receives both and must not assume
         * they match.
         */
        val playerDimensions: LiveData<Size?>
        val audioTrack: LiveData<Track.AudioTrack?>
        val textTrack: LiveData<Track.TextTrack?>
        val instrumentationItemAdapter: LiveData<InstrumentationItemAdapter>
        val error: LiveData<PlaybackStateEvent.ErrorEvent?>
        val playhead: LiveData<PlayheadData?>
    }

    /**
     * ViewModel represents the connection between the view's data bindings that represent the state of the displayed
     * ui, and the events triggered within the data bindings in use by the components.
     *
     * The viewmodel processes events that it wants to handle and triggers properties defined in the view data bindings if they need to be
     * observed and reflected in the ui.
     */
    interface ViewModel {
        /**
         * Release the resources that are held by the ViewModel
         */
        fun release()
    }

    /**
     * These are actions the view reports outward. PlayerDebugOverlay wires this to the view model,
     * so size changes reach the view model rather than being handled in the view.
     */
    interface ViewActionDelegate {
        /**
         * This is called by the view with the new size of its parent view whenever that size
         * changes.
         */
        fun onParentViewSizeChanged(size: Size)
    }
}
