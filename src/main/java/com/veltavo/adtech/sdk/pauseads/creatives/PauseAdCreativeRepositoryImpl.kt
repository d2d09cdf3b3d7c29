/*
 * Loads an ad creative as a Bitmap through Glide and blocks on an IO thread until the image is
 * decoded.
 */
package com.veltavo.adtech.sdk.pauseads.creatives

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.veltavo.adtech.sdk.pauseads.domain.interactor.PauseAdsImageRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class PauseAdCreativeRepositoryImpl(
    appContext: Context,
    private val getGlideBitmapRequestBuilder: () -> RequestBuilder<Bitmap> = { Glide.with(appContext).asBitmap() }
) : PauseAdsImageRepository {

    override suspend fun getCreative(creativeUri: String): Bitmap {
        // Glide's future blocks until the bitmap is loaded, so it runs off the caller's thread
        return withContext(Dispatchers.IO) {
            // Each call takes a new builder, and a failed load surfaces as the exception thrown by
            // get().
            getGlideBitmapRequestBuilder()
                .load(creativeUri)
                .submit()
                .get()
        }
    }
}
