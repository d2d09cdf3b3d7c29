/*
 * Product details for a shoppable overlay; title and price may be null, but both images are
 * required.
 */
package com.veltavo.adtech.sdk.pauseads.domain.interactor

import android.graphics.Bitmap

data class ShoppablePauseAdOverlayData(
    val productTitle: String?,
    val productPrice: String?,
    val productImage: Bitmap,
    val productQRCode: Bitmap,
)
