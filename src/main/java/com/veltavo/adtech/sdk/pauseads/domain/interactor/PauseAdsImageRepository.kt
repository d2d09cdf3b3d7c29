/*
 * Loads a pause ad creative image as a Bitmap from its URL.
 */
package com.veltavo.adtech.sdk.pauseads.domain.interactor

import android.graphics.Bitmap

interface PauseAdsImageRepository {
    suspend fun getCreative(url: String): Bitmap
}
