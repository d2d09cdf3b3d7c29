package com.veltavo.adtech.sdk.comscore.plugin

import com.veltavo.player.common.events.PlaybackStateEvent

/**
 * A playing event after the first one of its range, which resumes the measured media.
 */
class MediaPlaying internal constructor(
    val playback: PlaybackStateEvent,
)
