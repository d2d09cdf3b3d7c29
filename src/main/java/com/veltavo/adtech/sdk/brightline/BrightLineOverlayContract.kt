package com.veltavo.adtech.sdk.brightline

import android.view.ViewGroup
import androidx.lifecycle.LiveData

interface BrightLineOverlayContract {
    /**
     * [View] of the Overlay that displays the BrightLine ad badge and labels
     */
    interface View {
        val brightLineHostingView: ViewGroup
        /**
         * BrightLineOverlay calls this again on each orientation change, so implementations must
         * handle repeated calls with the same view model.
         */
        fun initBrightLineOverlayView(viewModel: ViewModel)
        fun showAdBadge()
        fun hideAdBadge()
        fun showAdLabelPlusCounterOnly()
        fun showAdLabelOnly()
    }

    /**
     * Intermediary between View and Adapter containing BrightLine Ad specific observables as Ad count and its duration left
     */
    interface ViewModel {
        val adCounter: LiveData<Pair<String, String>>
        val adDurationLeft: LiveData<String>
        val screenOrientationModeChange: LiveData<Int>
        fun release()
    }
}
