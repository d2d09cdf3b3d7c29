package com.veltavo.player.cast

import io.reactivex.rxjava3.core.Observable as l_2

/**
 * Does nothing: initialize and releaseCastEventObserver are no-ops, so they may be called any
 * number of times in any order. Every observe method returns l_2.empty(), with no shared state
 * between calls.
 */
class CastEventObserverStub : CastEventObserver {
    override fun initialize() = Unit

    override fun releaseCastEventObserver() = Unit

    override fun observeIsCasting(): l_2<Boolean> =
        l_2.empty()

    override fun observeCastDeviceName(): l_2<CastEventObserver.CastData.DeviceName> =
        l_2.empty()

    override fun observePlaybackLoading(): l_2<CastEventObserver.CastData> =
        l_2.empty()

    override fun observePlaybackStart(): l_2<CastEventObserver.CastData> =
        l_2.empty()

    override fun observePlaybackPosition(): l_2<CastEventObserver.CastData.Position> =
        l_2.empty()

    override fun observePlaybackComplete(): l_2<CastEventObserver.CastData> =
        l_2.empty()

    override fun observePlayEvent(): l_2<CastEventObserver.CastData> =
        l_2.empty()

    override fun observePauseEvent(): l_2<CastEventObserver.CastData> =
        l_2.empty()

    override fun observeBufferStart(): l_2<CastEventObserver.CastData> =
        l_2.empty()

    override fun observeBufferStop(): l_2<CastEventObserver.CastData> =
        l_2.empty()

    override fun observeCastStarted(): l_2<CastEventObserver.CastData> =
        l_2.empty()

    override fun observeCastTerminated(): l_2<CastEventObserver.CastData> =
        l_2.empty()
}
