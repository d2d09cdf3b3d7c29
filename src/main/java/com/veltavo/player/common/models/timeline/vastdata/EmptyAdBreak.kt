/*
 * Pairs a StreamTime value with the AdBreakData describing one ad break.
 */
package com.veltavo.player.common.models.timeline.vastdata

import com.veltavo.player.common.core.StreamTime

data class EmptyAdBreak(val timeMs: StreamTime, val adBreakData: AdBreakData)
