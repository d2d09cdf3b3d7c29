/*
 * Builds an error event for a failed resolution by choosing the reported code, wrapping the
 * ResolverResult.Error in a MediaItemResolverException with its API error name, message, cause and
 * HTTP context, and then attaching whatever classification ResolverResultErrorClassificationMapper
 * returns for it.
 */
package com.veltavo.player.preload

import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.models.ErrorClassification
import com.veltavo.player.common.models.ResolverResult
import com.veltavo.player.errors.ResolverResultErrorClassificationMapper
import com.veltavo.player.playbackinfo.MediaItemResolverException

/**
 * Helper methods for building playback error events from failed playback info resolution.
 */
object PlaybackInfoResolutionHelpers {
    fun createErrorEventWithClassification(
        errorCode: Int,
        result: ResolverResult.Error,
        isConnectedToNetwork: Boolean? = null,
    ): PlaybackStateEvent.ErrorEvent {
        // Only an explicit false overrides the caller's code, so a null (unknown) or true
        // connectivity keeps errorCode.
        val errorCodeToUse = if (isConnectedToNetwork == false) {
            // Report a network error code when the device is known to be offline.
            39998
        } else {
            errorCode
        }

        val errorEvent = PlaybackStateEvent.ErrorEvent(
            errorCode = errorCodeToUse,
            exception = MediaItemResolverException(
                resolverError = result,
                message = "Failed to resolve content errorCode [${result.apiErrorCode.name}] message [${result.error?.message}]",
                cause = result.error,
            ),
            httpContext = result.httpErrorContext,
        )

        // The mapper sees the event before any classification is set, along with the raw result.
        val classification: ErrorClassification? = ResolverResultErrorClassificationMapper.map(errorEvent, result)

        // A null classification returns the event unchanged, and copy otherwise keeps every other
        // field as built above.
        return classification?.let {
            errorEvent.copy(classification = it)
        } ?: errorEvent
    }
}
