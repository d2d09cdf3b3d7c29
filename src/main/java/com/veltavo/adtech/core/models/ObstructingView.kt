/*
 * Identifies a view that covers the ad by its id, tagged with why it is there.
 */
package com.veltavo.adtech.core.models

data class ObstructingView(
    val id: Int,
    val purpose: ObstructingViewPurpose,
) {
    enum class ObstructingViewPurpose {
        VIDEO_CONTROLS,
        CLOSE_AD,
        OTHER,
    }
}
