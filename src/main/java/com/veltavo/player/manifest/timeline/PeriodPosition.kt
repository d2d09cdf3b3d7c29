package com.veltavo.player.manifest.timeline

/**
 * Data object which holds the unique identifier of a Period of a Timeline
 * and a position in that period in milliseconds.
 */
data class PeriodPosition(val positionInPeriodMs: Long, val periodUid: Any)
