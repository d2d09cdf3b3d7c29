package com.ralranex.player.overlay.beam.trackselection

import androidx.lifecycle.LiveData
import com.veltavo.player.ui.common.styling.StylingOverrides
import com.ralranex.player.overlay.beam.trackselection.model.TrackUiModel

/**
 * The TrackSelectionOverlayContract for providing Interface methods to be implemented by the view and viewModel.
 */
internal interface TrackSelectionOverlayContract {

    /**
     * Defines the functionality of the View layer.
     */
    interface View {

        /**
         * The viewModel is passed down from the [TrackSelectionOverlay] to the view.
         *
         * @param viewModel
         */
        fun initTrackSelectionOverlayView(viewModel: ViewModel)

        /**
         * Call this when viewModel no longer needs to observe events from the view.
         *
         * @param viewModel
         */
        fun removeObservers(viewModel: ViewModel)

        /**
         * Sets the styling overrides on the View of this overlay.
         *
         * @param stylingOverrides
         */
        fun setStylingOverrides(stylingOverrides: StylingOverrides)
    }

    /**
     * Defines the functionality of the ViewModel.
     */
    interface ViewModel {
        /**
         * The selection actions take the id strings of the tracks the view shows.
         */
        fun audioTrackSelectionAction(audioTrackId: String)
        fun textTrackSelectionAction(textTrackId: String)
        fun trackSelectionCloseAction()
        /**
         * TrackSelectionOverlay.release calls this once, after the current view is detached. The
         * same view model serves every view built on orientation change.
         */
        fun release()
        val availableAudioTracks: LiveData<List<TrackUiModel>>
        val selectedAudioTrack: LiveData<TrackUiModel?>
        val availableTextTracks: LiveData<List<TrackUiModel>>
        val selectedTextTrack: LiveData<TrackUiModel?>
        /**
         * Text track selection has its own on or off state, apart from the audio tracks.
         */
        val isTextTrackSelectionEnabled: LiveData<Boolean>
    }
}
