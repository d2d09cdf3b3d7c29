/*
 * Contract between the caption button view and its view model. The view receives a click delegate
 * and two LiveData flags to observe, while a separate delegate lets other code request the
 * button's visibility.
 */
package com.ralranex.player.overlay.beam.playercontrols.common.ccbutton.viewmodel

import androidx.lifecycle.LiveData

interface PlayerControlClosedCaptionContract {
    interface CaptionButtonVisibilityDelegate {
        fun setCaptionButtonVisibility(isVisible: Boolean)
    }

    interface ViewActionDelegate {
        fun captionButtonAction()
    }

    interface DataBindings {
        val isCaptionButtonVisibility: LiveData<Boolean>
        val isCaptionButtonSelected: LiveData<Boolean>
    }

    interface View {
        fun initClosedCaptionControls(
            viewDelegate: ViewActionDelegate,
            dataBinding: DataBindings
        )

        fun removeObservers(dataBinding: DataBindings)
    }
}
