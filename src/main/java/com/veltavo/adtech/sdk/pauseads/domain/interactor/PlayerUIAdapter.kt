/*
 * Lets pause-ad logic drive the player UI: toggling controls, showing or hiding the ad image with
 * an optional shoppable overlay, and announcing it.
 */
package com.veltavo.adtech.sdk.pauseads.domain.interactor

import android.graphics.Bitmap

interface PlayerUIAdapter {
    suspend fun showPlayerControls()
    suspend fun hidePlayerControls()

    suspend fun showPauseAd(image: Bitmap, overlayData: ShoppablePauseAdOverlayData?): Boolean
    suspend fun hidePauseAd(): Boolean
    suspend fun announcePauseAd(title: String, overlayData: ShoppablePauseAdOverlayData?)
}
