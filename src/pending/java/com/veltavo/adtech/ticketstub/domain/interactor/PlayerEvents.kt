package com.veltavo.adtech.ticketstub.domain.interactor

import kotlinx.coroutines.flow.StateFlow

interface PlayerEvents {
    /**
     * A StateFlow always holds a value, so new collectors get the latest state immediately.
     */
    val playbackStates: StateFlow<PlaybackStates>
    val streams: StateFlow<StreamStates>
    val activeRegionIsChapter: StateFlow<Boolean>
}
