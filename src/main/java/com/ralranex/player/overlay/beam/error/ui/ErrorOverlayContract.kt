/*
 * Groups the overlay's contract types: a two-value layout choice, LiveData bindings for the layout
 * and error model, and an init hook.
 */
package com.ralranex.player.overlay.beam.error.ui

import androidx.lifecycle.LiveData
import com.ralranex.player.overlay.beam.error.model.PlayerErrorUiModel

interface ErrorOverlayContract {
    enum class ErrorViewLayoutType { Simple, Descriptive }

    interface DataBindings {
        val errorViewLayoutType: LiveData<ErrorViewLayoutType>
        /**
         * The value type is nullable, so observers must handle null.
         */
        val playerErrorUiModel: LiveData<PlayerErrorUiModel?>
    }

    interface ViewActionDelegate {
        fun init()
    }
}
