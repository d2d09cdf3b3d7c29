/*
 * Declares a cast observer with initialize and releaseCastEventObserver calls and one stream for
 * each casting state or playback signal, such as loading, position, buffering, play, pause and
 * cast start or end.
 */
package com.veltavo.player.cast

import io.reactivex.rxjava3.core.Observable

interface CastEventObserver {

    /**
     * Payload of those streams: Position carries positionMs, DeviceName carries the device name,
     * and Empty is used for signals that carry no data.
     */
    sealed class CastData {
        data class Position(val positionMs: Long) : CastData()
        data class DeviceName(val deviceName: String) : CastData()
        object Empty : CastData()
    }

    fun initialize()
    fun releaseCastEventObserver()

    fun observeIsCasting(): Observable<Boolean>
    fun observeCastDeviceName(): Observable<CastData.DeviceName>

    fun observePlaybackLoading(): Observable<CastData>
    fun observePlaybackStart(): Observable<CastData>
    fun observePlaybackPosition(): Observable<CastData.Position>
    fun observePlaybackComplete(): Observable<CastData>

    fun observePlayEvent(): Observable<CastData>
    fun observePauseEvent(): Observable<CastData>
    fun observeBufferStart(): Observable<CastData>
    fun observeBufferStop(): Observable<CastData>

    fun observeCastStarted(): Observable<CastData>
    fun observeCastTerminated(): Observable<CastData>
}
