package com.veltavo.player.manifest.metadata

import androidx.media3.exoplayer.dash.manifest.EventStream as f_2

/**
 * A class that wraps an event stream with the start time (in milliseconds) of its period.
 *
 */
data class EventStreamWithStartTime(val eventStream: f_2,
                                             val periodStartTimeMs: Long)
