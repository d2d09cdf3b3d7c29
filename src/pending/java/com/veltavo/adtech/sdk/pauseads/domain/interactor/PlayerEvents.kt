package com.veltavo.adtech.sdk.pauseads.domain.interactor

import rz.w0_2

/**
 * Each input kind is exposed as its own separate w0_2 property.
 */
interface PlayerEvents {
    val streams: w0_2<StreamStates>
    val playbackStates: w0_2<PlaybackStates>
    val activeRegionIsChapter: w0_2<Boolean>
    val playerUiEvents: w0_2<PlayerUiEvents>
}
