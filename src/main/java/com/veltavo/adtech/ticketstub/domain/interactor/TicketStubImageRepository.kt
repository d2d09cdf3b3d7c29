/*
 * Loads a creative as a Bitmap by its id, suspending while it does.
 */
package com.veltavo.adtech.ticketstub.domain.interactor

import android.graphics.Bitmap

internal interface TicketStubImageRepository {
    suspend fun getCreative(creativeId: String): Bitmap
}
