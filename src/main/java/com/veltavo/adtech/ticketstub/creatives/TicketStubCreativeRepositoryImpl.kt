/*
 * Loads an ad creative from a URI into a Bitmap through Glide, using a request builder made lazily
 * on first use by an injectable factory that defaults to application-context Glide.
 */
package com.veltavo.adtech.ticketstub.creatives

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.veltavo.adtech.ticketstub.domain.interactor.TicketStubImageRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class TicketStubCreativeRepositoryImpl(
    appContext: Context,
    private val getGlideBitmapRequestBuilder: () -> RequestBuilder<Bitmap> = {
        Glide
            .with(appContext)
            .asBitmap()
    }
) : TicketStubImageRepository {

    private val glideBitmapRequestBuilder: RequestBuilder<Bitmap> by lazy {
        getGlideBitmapRequestBuilder.invoke()
    }

    override suspend fun getCreative(creativeUri: String): Bitmap = withContext(Dispatchers.IO) {
        // submit().get() blocks the thread until the bitmap decodes, which is why this runs on the
        // IO dispatcher.
        glideBitmapRequestBuilder.load(creativeUri).submit().get()
    }
}
