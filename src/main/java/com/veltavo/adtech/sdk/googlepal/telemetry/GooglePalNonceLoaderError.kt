/*
 * Wraps a nonce loader failure as a telemetry error event with a fixed name and subdomain, the
 * given playback and content ids, a static manifest type and a background impact scope.
 */
package com.veltavo.adtech.sdk.googlepal.telemetry

import com.veltavo.adtech.sdk.telemetry.ErrorScope
import com.veltavo.adtech.sdk.telemetry.GooglePALErrorEvents
import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes

class GooglePalNonceLoaderError(
    val mPlaybackId: String,
    val mContentId: String,
    val exception: Exception
) : GooglePALErrorEvents {
    override val name = "com.ralranex.adtech.googlepal.NonceLoaderError"
    override val subdomain = "googlepal"
    override val attributes: GooglePALErrorEvents.Attributes = object : GooglePALErrorEvents.Attributes {
        override val contentId: String = mContentId
        override val playbackId: String = mPlaybackId
        override val streamingManifestType: PlaybackAttributes.StreamingManifestType = PlaybackAttributes.StreamingManifestType.STATIC
        override val userImpactScope: ErrorScope = ErrorScope.BACKGROUND
        // Rendered once, when the event is constructed, so later reads return the same text.
        override val stackTrace: String = exception.stackTraceToString()
    }
}
