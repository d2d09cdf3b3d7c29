/*
 * Loads an icon bitmap through Glide on the IO dispatcher, blocking that thread until the request
 * finishes. Any failure is reported to the event streams, when callbacks are present, before it
 * propagates to the caller.
 */
package com.veltavo.adtech.sdk.ad.ui

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.veltavo.adtech.eventstreams.AdTechEventStreamsCallbacks
import com.veltavo.adtech.sdk.ad.ui.eventstreams.GoogleIconsImageFailedToDownloadError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads icon images with Glide. A failed download is reported to the event streams as
 * [GoogleIconsImageFailedToDownloadError] and rethrown.
 */
class IconCreativeRepositoryImpl(
    private val appContext: Context,
    private val eventStreamsCallbacks: AdTechEventStreamsCallbacks?,
) : IconCreativeRepository {

    override suspend fun getCreative(creativeUrl: String?): Bitmap? = withContext(Dispatchers.IO) {
        try {
            // submit().get() blocks until Glide finishes, which is why the call runs inside
            // withContext(Dispatchers.IO).
            Glide.with(appContext).asBitmap().load(creativeUrl).submit().get()
        } catch (e: Exception) {
            // Reported only when callbacks were given; the exception still reaches the caller
            // through the rethrow.
            eventStreamsCallbacks?.emitErrorSchema(GoogleIconsImageFailedToDownloadError)
            throw e
        }
    }
}
