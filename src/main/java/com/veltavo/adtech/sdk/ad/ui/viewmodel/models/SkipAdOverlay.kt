/*
 * Immutable skip-ad overlay state whose companion extensions switch between a visible countdown
 * label and a visible skip button, never both at once.
 */
package com.veltavo.adtech.sdk.ad.ui.viewmodel.models

data class SkipAdOverlay(
    val isSkipButtonVisible: Boolean = false,
    val isSkipCountDownVisible: Boolean = false,
    val skipCountDownTime: String = ""
) {
    companion object {
        val initialValue = SkipAdOverlay()

        fun SkipAdOverlay.showSkipButton(): SkipAdOverlay =
            copy(isSkipButtonVisible = true, isSkipCountDownVisible = false)

        /**
         * Stores the latest countdown text; showSkipButton hides that text but leaves it in place.
         */
        fun SkipAdOverlay.updateCountdown(remainingTime: String): SkipAdOverlay =
            copy(
                isSkipButtonVisible = false,
                isSkipCountDownVisible = true,
                skipCountDownTime = remainingTime
            )
    }
}
