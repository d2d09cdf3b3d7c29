/*
 * Declares the view and view-model sides of the skip-section overlay. The view exposes a
 * ViewGroup, takes styling and a view model, and can drop its observers. The view model publishes
 * margin resource ids, a nullable skip UI model and focus state as LiveData. It also takes attach,
 * click, ratings-button visibility and release calls.
 */
package com.ralranex.player.overlay.beam.skipsection

import android.view.ViewGroup
import androidx.lifecycle.LiveData
import com.veltavo.player.common.models.TimedVideoMarker
import com.veltavo.player.ui.common.styling.StylingOverrides
import com.ralranex.player.overlay.beam.skipsection.model.SkipSectionFocusModel
import com.ralranex.player.overlay.beam.skipsection.model.SkipSectionUiModel

internal interface SkipSectionContract {

    interface View {
        val view: ViewGroup

        fun setStylingOverrides(stylingOverrides: StylingOverrides)

        fun initViewModel(skipSectionOverlayViewModel: SkipSectionOverlayViewModel)

        /**
         * The overlay calls this before discarding a view and on release, so the old view stops
         * observing the shared view model.
         */
        fun removeObservers(viewModel: ViewModel)
    }

    interface ViewModel {
        val skipSectionButtonEndMarginResourceId: LiveData<Int>
        val skipSectionButtonBottomMarginResourceId: LiveData<Int>
        val skipSectionUiModel: LiveData<SkipSectionUiModel?>
        val focusState: LiveData<SkipSectionFocusModel>

        fun onAttachedToWindow()

        fun onClickSkipSection(timedMarker: TimedVideoMarker)

        fun onRatingsAndAdvisoriesButtonVisibilityChanged(isVisible: Boolean)

        fun release()
    }
}
