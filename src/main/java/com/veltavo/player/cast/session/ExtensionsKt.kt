/*
 * Classifies what a CastSession was playing from its remote media client's status. The listener
 * calls it when a session is ending or suspended.
 */
package com.veltavo.player.cast.session

import com.veltavo.player.cast.data.InterruptedContentType
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.common.internal.Preconditions

private const val DEFAULT_PROGRESS = 0L

fun CastSession.getInterruptedContentType(): InterruptedContentType {
    Preconditions.checkMainThread()
    // A null content id becomes empty, so it yields Unknown like a missing entry.
    val mediaId = this.remoteMediaClient.mediaStatus?.mediaInfo?.let { it.contentId ?: "" }

    return if (mediaId.isNullOrEmpty()) InterruptedContentType.Unknown
    else {
        Preconditions.checkMainThread()
        val progress = (this.remoteMediaClient.approximateStreamPosition ?: DEFAULT_PROGRESS)
        Preconditions.checkMainThread()
        // Stream type 1 yields VOD with the position read above, 2 yields Live, and any other
        // value, or missing media info, yields Unknown.
        when (this.remoteMediaClient.mediaStatus?.mediaInfo?.streamType) {
            1 -> InterruptedContentType.VOD(progress)
            2 -> InterruptedContentType.Live
            else -> InterruptedContentType.Unknown
        }
    }
}
