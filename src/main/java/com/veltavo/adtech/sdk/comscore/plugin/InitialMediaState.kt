/*
 * Holds an optional progress event, an optional active range change and two flags, all defaulted;
 * only this module can construct it.
 */
package com.veltavo.adtech.sdk.comscore.plugin

import com.veltavo.player.common.events.PlaybackProgressEvent
import com.veltavo.player.common.events.RangeChangeEvent

class InitialMediaState internal constructor(
    val progress: PlaybackProgressEvent? = null,
    val change: RangeChangeEvent.ActiveRangeChangeEvent? = null,
    val isProgressingBackward: Boolean = false,
    val chapterToChapter: Boolean = false,
)
