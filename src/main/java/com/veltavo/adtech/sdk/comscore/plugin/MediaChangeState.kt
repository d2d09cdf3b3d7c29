/*
 * Pairs an active range change with three flags that default to false; only this module can
 * construct it.
 */
package com.veltavo.adtech.sdk.comscore.plugin

import com.veltavo.player.common.events.RangeChangeEvent

class MediaChangeState internal constructor(
    val activeRangeChangeEvent: RangeChangeEvent.ActiveRangeChangeEvent,
    val isStartingFromAdBreak: Boolean = false,
    val isProgressingBackward: Boolean = false,
    val isChapterToChapter: Boolean = false,
)
