package com.veltavo.adtech.sdk.ad.ui

import android.graphics.Bitmap

/**
 * Loads the image of an ad's icon (or of its click fallback).
 */
interface IconCreativeRepository {
    /** The image at [creativeUrl]; throws when it cannot be loaded. */
    suspend fun getCreative(creativeUrl: String?): Bitmap?
}
