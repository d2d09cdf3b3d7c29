package com.veltavo.player.manifest.metadata

import androidx.media3.exoplayer.dash.manifest.EventStream

/**
 * A class that wraps an event stream with the start time (in milliseconds) of its period.
 *
 */
data class EventStreamWithStartTime(val eventStream: EventStream,
                                             val periodStartTimeMs: Long)
