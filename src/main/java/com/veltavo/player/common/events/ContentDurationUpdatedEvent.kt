package com.veltavo.player.common.events

import kotlin.time.Duration

/**
 * Signals the content item duration is updated.
 */
class ContentDurationUpdatedEvent internal constructor(
    /**
     * Contains the new duration value.
     */
    val duration: Duration
) : PlaybackEvent()
