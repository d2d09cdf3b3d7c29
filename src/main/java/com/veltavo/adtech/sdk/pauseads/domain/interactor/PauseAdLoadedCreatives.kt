/*
 * Holds the bitmaps loaded for a pause ad: one background image, plus a product and QR image pair
 * that may be null.
 */
package com.veltavo.adtech.sdk.pauseads.domain.interactor

import android.graphics.Bitmap

internal data class PauseAdLoadedCreatives(
    val backgroundBitmap: Bitmap,
    val shoppablePauseAdLoadedCreatives: ShoppablePauseAdLoadedCreatives?
) {
    data class ShoppablePauseAdLoadedCreatives(
        val productImageBitmap: Bitmap,
        val qrCodeBitmap: Bitmap
    )
}
