/*
 * Sets the contract between the multiview overlay view and its view model. At init the view
 * receives two action delegates, two sets of LiveData bindings and styling. It then observes
 * feed-box data, the selected content id and the selected audio track. It reports size changes,
 * focus and clicks back through the delegates.
 */
package com.ralranex.player.overlay.beam.multiview

import androidx.lifecycle.LiveData
import com.veltavo.player.multiview.MultiviewMetadata
import com.veltavo.player.tracks.Track
import com.veltavo.player.ui.common.styling.StylingOverrides
import com.veltavo.player.ui.common.ui.Size
import com.ralranex.player.overlay.beam.multiview.feedbox.FeedBoxData

internal interface MultiviewOverlayContract {

    interface View {
        /**
         * MultiviewOverlay calls this once, right after its factory builds the view, and passes
         * one view model for all four delegate and binding parameters.
         */
        fun initMultiviewOverlayView(
            actionDelegate: ViewActionDelegate,
            feedBoxActionDelegate: FeedBoxViewActionDelegate,
            dataBindings: DataBindings,
            feedBoxDataBindings: FeedBoxDataBindings,
            stylingOverrides: StylingOverrides,
        )
    }

    interface ViewActionDelegate {

        fun onParentViewSizeChanged(size: Size)

        fun onContentDiscoveryFocusTargetSelected()
    }

    interface DataBindings {

        val feedBoxesData: LiveData<List<FeedBoxData>>

        val selectedFeedBoxContentId: LiveData<String>
    }

    interface FeedBoxDataBindings {

        val selectedAudioTrack: LiveData<Track.AudioTrack>
    }

    interface FeedBoxViewActionDelegate {

        fun onFeedBoxClicked(multiviewMetadata: MultiviewMetadata)

        /**
         * Reports focus both gained and lost, with the metadata of the feed box concerned.
         */
        fun onFeedBoxFocusChanged(multiviewMetadata: MultiviewMetadata, hasFocus: Boolean)

        fun onFeedBoxFocusDebounceTimerEnded(trackTag: String)
    }

    interface ViewModel {
        /**
         * Called by the overlay to request a view model safely turn-down its operations
         */
        fun release()
    }
}
