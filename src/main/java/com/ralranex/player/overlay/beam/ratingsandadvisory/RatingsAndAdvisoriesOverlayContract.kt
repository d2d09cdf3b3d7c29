package com.ralranex.player.overlay.beam.ratingsandadvisory

import androidx.lifecycle.LiveData

import com.veltavo.player.ui.common.styling.StylingOverrides
import com.ralranex.player.overlay.beam.ratingsandadvisory.ui.RatingsAndAdvisoriewDisplayMode

/**
 * Contract shared by the ratings and advisories overlay's view and view model. The view reads data
 * only through DataBindings and reports back only through ViewActionDelegate.
 */
interface RatingsAndAdvisoriesOverlayContract {

    interface View {
        fun initRatingsAndAdvisoriesOverlayView(viewActionDelegate: ViewActionDelegate, dataBindings: DataBindings)
        /**
         * Takes the same DataBindings given to initRatingsAndAdvisoriesOverlayView, so the
         * observers added there can be removed.
         */
        fun removeObservers(dataBindings: DataBindings)
        fun setStylingOverrides(stylingOverrides: StylingOverrides)
    }

    interface ViewModel {
        fun onRatingsAndAdvisoriesButtonAction()
        fun release()
    }

    /** View action binding delegate between ViewModel & View, used to delegate view actions. */
    interface ViewActionDelegate {
        fun onRatingsAndAdvisoriesViewHidden()
        fun onAllViewsHidden()
    }

    /** View data binding between ViewModel & View, used to share data from view model to the view. */
    interface DataBindings {
        val overlayViewState: LiveData<RatingsAndAdvisoriewDisplayMode>
        val ratingsAndAdvisoriesMetadata: LiveData<RatingsAndAdvisoriesMetadata>
        val ratingsAndAdvisoriesViews: LiveData<RatingsAndAdvisoriesClientProvidedViews>
        /**
         * Holds a display mode as its value, separate from overlayViewState, so accessibility
         * announcements are published as their own stream.
         */
        val announceAccessibility: LiveData<RatingsAndAdvisoriewDisplayMode>
    }
}
