package com.veltavo.player.tracks

import com.veltavo.player.common.core.ContentTime

/**
 * Holds one image track's id, size limits, start time and duration; every field is a mutable var.
 */
public data class ImageTrack(
    public var id: String,
    public var maxWidth: Int,
    public var maxHeight: Int,
    public var startTimeMs: ContentTime,
    public var durationMs: Long
)
