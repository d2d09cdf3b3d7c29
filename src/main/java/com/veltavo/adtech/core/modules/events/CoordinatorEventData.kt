/*
 * Holds the stream identity shared by coordinator events; ChapterEventData delegates its
 * CoordinatorEvent members to an instance, and clientStreamType is null unless given.
 */
package com.veltavo.adtech.core.modules.events

import com.veltavo.adtech.core.models.PlaybackStartType
import com.veltavo.adtech.core.models.StreamType

data class CoordinatorEventData(
    override val playbackStartedBy: PlaybackStartType,
    override val streamProviderSessionId: String?,
    override val playbackId: String,
    override val streamType: StreamType,
    override val videoId: String,
    override val playlistId: String?,
    override val clientStreamType: String? = null
) : CoordinatorEvent
