/*
 * Maps a stream time to a playback position, stream-relative unless dynamic, where only the raw
 * value is kept, and shifts a stream time by an offset.
 */
package com.veltavo.player.common.models.timeline.extensions

import com.veltavo.player.common.core.Duration
import com.veltavo.player.common.core.StreamTime
import com.veltavo.player.common.models.PlaybackPosition

fun StreamTime.getPlaybackPosition(isDynamic: Boolean): PlaybackPosition =
    when {
        // Non-dynamic streams keep the StreamTime object itself.
        isDynamic.not() -> PlaybackPosition.StreamPlaybackPosition(this)
        else -> PlaybackPosition.LiveStreamPositionUtc(value)
    }

/**
 * The result comes from StreamTime's plus operator applied with utcConverter.
 */
fun StreamTime.toUTCTime(utcConverter: StreamTime): StreamTime = this + utcConverter
