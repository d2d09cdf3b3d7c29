package com.ralranex.player.overlay.beam.error.ui

import androidx.lifecycle.LiveData as s_2
import com.ralranex.player.overlay.beam.error.model.PlayerErrorUiModel

interface ErrorOverlayContract {
    enum class ErrorViewLayoutType { Simple, Descriptive }

    interface DataBindings {
        val errorViewLayoutType: s_2<ErrorViewLayoutType>
        /**
         * Nullable, so this binding may hold no error model; readers must handle null.
         */
        val playerErrorUiModel: s_2<PlayerErrorUiModel?>
    }

    interface ViewActionDelegate {
        fun init()
    }
}
