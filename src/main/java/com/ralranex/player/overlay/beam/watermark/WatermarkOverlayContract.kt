package com.ralranex.player.overlay.beam.watermark

import androidx.lifecycle.LiveData
import com.ralranex.player.overlay.beam.watermark.model.WatermarkImageState

/**
 * What the watermark view, its view model and the data they share offer each other.
 */
internal interface WatermarkOverlayContract {
    interface View {
        fun init(dataBindings: DataBindings)
        fun removeObservers(dataBindings: DataBindings)
    }

    interface ViewModel {
        fun release()
    }

    interface DataBindings {
        val watermarkImageState: LiveData<WatermarkImageState>
    }
}
