/*
 * Pairs a layout view ID with the role that view plays.
 */
package com.veltavo.adtech.sdk.ad.ui.event

data class ObstructingView(val id: Int, val purpose: ObstructingViewPurpose) {
    enum class ObstructingViewPurpose {
        VIDEO_CONTROLS, CLOSE_AD, OTHER
    }
}
