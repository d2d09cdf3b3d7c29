/*
 * Defines the three roles the overlay wires together: a view that is bound to a view model plus
 * data bindings, and later unbound from those same bindings.
 */
package com.ralranex.player.overlay.beam.playeractivityindicator

import androidx.lifecycle.LiveData

interface PlayerActivityIndicatorOverlayContract {

    interface View {
        fun initPlayerActivityIndicatorOverlayView(
            viewModel: ViewModel,
            dataBindings: DataBindings
        )

        /**
         * Must undo the observation set up in initPlayerActivityIndicatorOverlayView for the same
         * bindings.
         */
        fun removeObservers(dataBindings: DataBindings)
    }

    interface ViewModel {
        fun release()
    }

    interface DataBindings {
        /**
         * Drives whether the indicator is shown, alongside the spoken announcement below.
         */
        val activityIndicatorVisibility: LiveData<Boolean>
        val activityIndicatorAccessibilityAnnouncement: LiveData<String>
    }
}
