/*
 * Carries a pause ad's background image URL plus shoppable product image and QR code URLs, which
 * may be null.
 */
package com.veltavo.adtech.sdk.pauseads.domain.interactor

internal data class PauseAdCreativeUrlData(
    val backgroundImageUrl: String,
    val shoppablePauseAdCreativeUrls: ShoppablePauseAdCreativeUrlData?
) {
    data class ShoppablePauseAdCreativeUrlData(
        val productImageUrl: String,
        val productQRCodeUrl: String
    )
}
