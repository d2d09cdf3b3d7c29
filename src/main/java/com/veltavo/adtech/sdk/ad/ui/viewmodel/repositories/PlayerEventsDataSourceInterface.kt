package com.veltavo.adtech.sdk.ad.ui.viewmodel.repositories

/**
 * What the ad overlay reads from the player: the playhead within an ad, and whether the stream is
 * live. [startObservers] starts following the player.
 */
internal interface PlayerEventsDataSourceInterface {
    fun currentPlayheadPosition(adEndTimeMs: Long, adStartTime: Long): Long
    fun isLiveStream(): Boolean
    fun startObservers()
}
