package com.veltavo.player.cast

import io.reactivex.rxjava3.core.Observable as l_2

interface CastEventObserver {

    /**
     * Position carries milliseconds; Empty marks events without data.
     */
    sealed class CastData {
        data class Position(val positionMs: Long) : CastData()
        data class DeviceName(val deviceName: String) : CastData()
        object Empty : CastData()
    }

    fun initialize()
    fun releaseCastEventObserver()

    fun observeIsCasting(): l_2<Boolean>
    fun observeCastDeviceName(): l_2<CastData.DeviceName>

    /**
     * Typed as CastData, so callers must handle every subtype, including Empty.
     */
    fun observePlaybackLoading(): l_2<CastData>
    fun observePlaybackStart(): l_2<CastData>
    fun observePlaybackPosition(): l_2<CastData.Position>
    fun observePlaybackComplete(): l_2<CastData>

    fun observePlayEvent(): l_2<CastData>
    fun observePauseEvent(): l_2<CastData>
    fun observeBufferStart(): l_2<CastData>
    fun observeBufferStop(): l_2<CastData>

    fun observeCastStarted(): l_2<CastData>
    fun observeCastTerminated(): l_2<CastData>
}
