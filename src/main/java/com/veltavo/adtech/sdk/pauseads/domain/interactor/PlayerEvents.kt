package com.veltavo.adtech.sdk.pauseads.domain.interactor

import kotlinx.coroutines.flow.SharedFlow

/**
 * Each input kind is exposed as its own separate SharedFlow property.
 */
interface PlayerEvents {
    val streams: SharedFlow<StreamStates>
    val playbackStates: SharedFlow<PlaybackStates>
    val activeRegionIsChapter: SharedFlow<Boolean>
    val playerUiEvents: SharedFlow<PlayerUiEvents>
}
