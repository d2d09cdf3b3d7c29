/*
 * Turns a decoded playback API error into an ApiErrorCode by reading only the first entry. A code
 * equal to the not-found value gives NotFound, any other code gives Unexpected with that code, and
 * an empty list gives Unexpected with no code.
 */
package com.veltavo.player.multiview.mapper

import com.veltavo.player.common.errors.ApiErrorCode
import com.veltavo.player.model.response.BoltPlaybackApiError
import com.veltavo.player.multiview.model.MultiviewMetadataError

internal object MultiviewMetadataErrorMapper {
    fun map(boltPlaybackApiError: BoltPlaybackApiError): ApiErrorCode {
        return boltPlaybackApiError.errors.firstOrNull()?.let { error ->
            when (error.code) {
                MultiviewMetadataError.NOT_FOUND.value -> ApiErrorCode.NotFound(error.code)
                else -> ApiErrorCode.Unexpected(error.code)
            }
        } ?: ApiErrorCode.Unexpected()
    }
}
